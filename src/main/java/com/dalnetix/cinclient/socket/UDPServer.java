/*
 * A non-blocking UDP endpoint that runs on its own thread. The constructor opens a datagram
 * channel, binds it and registers it with a selector for reads. run waits on the selector,
 * receives each datagram into one reused buffer and passes it to the current observer. send copies
 * a packet into a fresh buffer and writes it through the same channel. close stops the loop by
 * clearing the flag and closing the selector and the channel.
 */
package com.dalnetix.cinclient.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

/**
 * Description：UDPServer
 */
public class UDPServer extends Thread {
    public interface IUdpObserver {
        /**
         * 读到的数据
         */
        void onReceive(SocketAddress from, ByteBuffer bb);
    }

    private static UDPServer mUDPServer;
    /**
     * A no-op observer, so setObserver(null) falls back to it instead of leaving the field null.
     */
    private IUdpObserver defaultObs = new IUdpObserver() {
        @Override
        public void onReceive(SocketAddress from, ByteBuffer bb) {
        }
    };
    private IUdpObserver observer = defaultObs;
    private boolean isRunning = false;
    private int mPort;

    Selector selector = null;
    DatagramChannel channel = null;

    /**
     * 构造函数
     *
     * @param port 端口，0 表示任意端口
     */
    public UDPServer(int port) {
        super("UDPServer");
        mPort = port;
        // The first attempt binds the requested port. After any failure bind becomes false and
        // later attempts take any free port; the loop ends only once an attempt succeeds.
        boolean bind = true;
        boolean ok = false;
        while (!ok) {
            try {
                channel = DatagramChannel.open();
                DatagramSocket s = channel.socket();
                s.setReuseAddress(true);
                channel.configureBlocking(false);
                if (port == 0 || !bind) {
                    s.bind(null);
                } else {
                    s.bind(new InetSocketAddress(port));
                }
                // Only the local parameter takes the bound port; mPort keeps the requested one,
                // which is later used by obtainmSocket.
                port = s.getLocalPort();
                selector = Selector.open();
                channel.register(selector, SelectionKey.OP_READ);
                ok = true;
                isRunning = true;
            } catch (Exception ee) {
                bind = false;
            }
        }
    }

    /**
     * setObserver
     *
     * @param observer 观察者
     */
    public void setObserver(IUdpObserver observer) {
        if (observer == null) {
            this.observer = defaultObs;
        } else {
            this.observer = observer;
        }
    }

    // 关闭
    public void close() {
        isRunning = false;
        try {
            if (selector != null && selector.isOpen()) {
                selector.close();
            }
            if (channel != null && channel.isOpen()) {
                channel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 发UDP数据
    public void send(DatagramPacket pkt) {
        try {
            // Only the packet's valid slice (offset through offset+length) is copied; the flip
            // sets position 0 and limit to that length, so exactly those bytes are sent.
            ByteBuffer bb = ByteBuffer.allocate(pkt.getLength());
            bb.put(pkt.getData(), pkt.getOffset(), pkt.getLength());
            ((Buffer) bb).flip();
            InetSocketAddress target = new InetSocketAddress(pkt.getAddress(), pkt.getPort());
            channel.send(bb, target);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A send error leaves an open channel in use; only a channel that is already closed
            // is replaced by a new server started on mPort.
            if (channel == null || !channel.isOpen()) {
                close();
                obtainmSocket();
            }
        }
    }

    private void obtainmSocket(){
        // A new server on mPort is started only if none exists yet, its thread has ended or its
        // loop has stopped.
        if(mUDPServer==null || !mUDPServer.isAlive() || !mUDPServer.isRunning){
            mUDPServer = new UDPServer(mPort);
            mUDPServer.start();
        }
    }


    @Override
    public void run() {
        DatagramChannel tempchannel;
        // 1472 bytes is a 1500-byte Ethernet frame minus 20 IPv4 and 8 UDP header bytes;
        // DatagramChannel.receive silently drops any bytes of a larger datagram beyond this.
        ByteBuffer bb = ByteBuffer.allocate(1500 - 28);
        while (isRunning) {
            try {
                // Any exception here, including the one raised after close shuts the selector,
                // ends the loop.
                int n = selector.select();
                if (n > 0) {
                    Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                    while (iterator.hasNext()) {
                        SelectionKey key = iterator.next();
                        // The key is removed from the selected set so the next select reports it
                        // again only if new data arrives.
                        iterator.remove();
                        if (key.isReadable()) {
                            tempchannel = (DatagramChannel) key.channel();
                            // In non-blocking mode receive returns null when no datagram is
                            // waiting; the observer then gets a null address and an empty buffer.
                            SocketAddress from = tempchannel.receive(bb);
                            ((Buffer) bb).flip();
                            if (observer != null) {
                                // The buffer is cleared and reused right after this call, so the
                                // observer must read or copy its contents before returning.
                                observer.onReceive(from, bb);
                            }
                            ((Buffer) bb).clear();
                        }
                    }
                }
            } catch (Exception ex) {
                isRunning = false;
            }
        }

    }

    /**
     * Returns the socket of the current channel, or null if none was opened.
     */
    public DatagramSocket getSocet() {
        DatagramChannel c = channel;
        if (c != null) {
            return c.socket();
        }
        return null;
    }
}
