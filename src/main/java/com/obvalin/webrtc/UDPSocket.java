/*
 * Sends and receives datagrams for one media stream over a non-blocking DatagramChannel, using the
 * socket thread plus a deliverer thread. The run loop reads packets into pooled 1640-byte buffers
 * and sends one queued buffer per writable event. The deliverer hands each received buffer to the
 * UDPSocketReceiveCallback. Callers enqueue with send, whose queue is drained first, or with
 * sendReliable, whose video queue makes callers wait once it holds five buffers. When nothing
 * moves, run blocks on a second selector that also watches a Pipe, and producers write a byte to
 * that pipe to wake it.
 */
package com.obvalin.webrtc;

import com.android.api.utils.FinLog;
import com.obvalin.enterprise.addin.log.Trace;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Pipe;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.LinkedList;

public class UDPSocket extends Thread {
	public static final byte MediaTypeBit = 0x01;
	public static final byte PacketTypeBit = 0x02;
	/**
	 * Callback driven by the socket: start and stop follow the socket's start and close. onReceive
	 * runs on the deliverer thread with a null remote address.
	 */
	public interface UDPSocketReceiveCallback {
		void onReceive(SocketAddress remoteAddress, ByteBuffer buffer, boolean isRtcp);

		void start();

		void stop();
	}

	/**
	 * Size of every pooled buffer. Outgoing data longer than this makes put throw
	 * BufferOverflowException, and receive truncates a longer incoming datagram.
	 */
	private static final int receiveBuffer = 1640;
	private String m_remoteip;
	private int m_remotePort;
	private int m_localPort;
	private boolean m_isRunning = false;
	private InetSocketAddress mAddr;

	private Selector m_selector = null;
	private DatagramChannel m_channel = null;
	private Pipe m_signal_send = null;
	private Selector m_selector_with_pipe = null;
	/**
	 * Key of the pipe source in m_selector_with_pipe; run compares against it to tell a wake-up
	 * signal from channel traffic.
	 */
	private SelectionKey m_read_signal_send = null;// 通道介质类事件
	/**
	 * Guarded by the mSendedBuffers lock. It is true only while run is about to block, so
	 * producers write a wake-up byte only then.
	 */
	private boolean m_waiting_for_send = false;
	private ByteBuffer m_signal_buffer_send = ByteBuffer.allocate(1);
	/**
	 * Lets one read drain up to four pending wake-up bytes.
	 */
	private ByteBuffer m_signal_buffer_recv = ByteBuffer.allocate(4);

	private UDPSocketReceiveCallback m_receiver = null;
	private boolean m_rtcp = false;

	/**
	 * The mEmp lists are pools of cleared buffers kept for reuse, while the other lists are FIFO
	 * queues. Each list is guarded by its own monitor.
	 */
	private LinkedList<ByteBuffer> mEmpSendBuffers = new LinkedList<ByteBuffer>();
	private LinkedList<ByteBuffer> mSendedBuffers = new LinkedList<ByteBuffer>();
	/**
	 * Bounded through waitSendedBuffer by mVideoCacheLimit, unlike mSendedBuffers.
	 */
	private LinkedList<ByteBuffer> mVideoSendedBuffers = new LinkedList<ByteBuffer>();
	private int mVideoCacheLimit = 5;
	private Thread mDeliever = new Thread() {
		@Override
		public void run() {
			onDeliever();
		}
	};
	private LinkedList<ByteBuffer> mEmpBuffers = new LinkedList<ByteBuffer>();
	private LinkedList<ByteBuffer> mRecvedBuffers = new LinkedList<ByteBuffer>();

	/**
	 * The remote port is also tried as the preferred local port.
	 */
	public UDPSocket(String remoteIp, int remotePort, boolean bRtcp, UDPSocketReceiveCallback receiver) {
		super("UDPSocket");
		m_remoteip = remoteIp;
		m_remotePort = remotePort;
		m_receiver = receiver;
		m_rtcp = bRtcp;
		mAddr = new InetSocketAddress(m_remoteip, m_remotePort);
		Trace.T("UDPSocket media " + remoteIp + ":" + remotePort);
		boolean bRet = false;
		// first try binding to the given port, then fall back to any free port
		for (boolean useLocalPort = true; !bRet; useLocalPort = false) {
			try {
				m_channel = DatagramChannel.open();
				DatagramSocket socket = m_channel.socket();
				socket.setReuseAddress(true);
				m_channel.configureBlocking(false);// false设置为非阻塞模式
				// Port 0, or the fallback pass, binds to an ephemeral port; getPort reports
				// whichever port was bound.
				if (remotePort == 0 || !useLocalPort) {
					socket.bind(null);
				} else {
					socket.bind(new InetSocketAddress(remotePort));
				}
				m_localPort = socket.getLocalPort();
				m_selector = Selector.open();
				FinLog.d("UDPSocket", "m_localPort--------------:" + m_localPort);
				// OP_WRITE is nearly always ready, so select on this selector returns at once. run
				// blocks on the second selector instead.
				m_channel.register(m_selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);// 注册事件

				m_isRunning = true;
				bRet = true;
			} catch (Exception e) {
				e.printStackTrace();
				close();
				bRet = false;
			}
		}
		initSignal();
	}

	/**
	 * The second selector watches the channel for reads only, plus the pipe source. This lets run
	 * sleep until a datagram arrives or a producer writes a signal byte.
	 */
	private void initSignal() {// 对信号进行初始化
		try {
			m_selector_with_pipe = Selector.open();
			m_channel.register(m_selector_with_pipe, SelectionKey.OP_READ);
			m_signal_send = Pipe.open();
			m_signal_send.source().configureBlocking(false);
			m_read_signal_send = m_signal_send.source().register(m_selector_with_pipe, SelectionKey.OP_READ);
			Trace.T();
		}catch (Exception e) {
			Trace.T("error");
			e.printStackTrace();
		}
	}

	/**
	 * After the first call, the m_isRunning check makes later calls do nothing. Closing the
	 * selectors and interrupting wakes the socket thread. Clearing the queues notifies threads
	 * parked in waitSendedBuffer and getRecvedBuffer, which then see m_isRunning false.
	 */
	public synchronized void close() {
		Trace.T();
		if (!m_isRunning) {
			return;
		}

		m_isRunning = false;
		m_receiver.stop();
		try {
			if (m_selector != null && m_selector.isOpen()) {
				m_selector.close();
			}
			if (m_selector_with_pipe != null && m_selector_with_pipe.isOpen()) {
				m_selector_with_pipe.close();
			}
			if (m_signal_send != null) {
				if (m_signal_send.sink().isOpen()) {
					m_signal_send.sink().close();
				}
				if (m_signal_send.source().isOpen()) {
					m_signal_send.source().close();
				}
			}
			if (m_channel != null && m_channel.isOpen()) {
				m_channel.close();
			}
			this.interrupt();
		} catch (IOException e) {
			e.printStackTrace();
		}

		clearEmpSendBuffer();
		clearSendedBuffer();
		clearVideoSendedBuffer();
		clearEmpBuffer();
		clearRecvedBuffer();
	}

	/**
	 * Reuses a pooled buffer or allocates a new one, so the pool grows to the peak number of
	 * buffers in flight.
	 */
	private ByteBuffer getEmpSendBuffer() {
		synchronized (mEmpSendBuffers) {
			if (mEmpSendBuffers.isEmpty()) {
				return ByteBuffer.allocate(receiveBuffer);
			}
			return mEmpSendBuffers.poll();
		}
	}

	private void pushEmpSendBuffer(ByteBuffer buf) {
		synchronized (mEmpSendBuffers) {
			mEmpSendBuffers.add(buf);
		}
	}

	private void clearEmpSendBuffer() {
		synchronized (mEmpSendBuffers) {
			mEmpSendBuffers.clear();
		}
	}

	private ByteBuffer getSendedBuffer() {
		synchronized (mSendedBuffers) {
			return mSendedBuffers.poll();
		}
	}

	private void pushSendedBuffer(ByteBuffer buf) {
		synchronized (mSendedBuffers) {
			mSendedBuffers.add(buf);
			// Signals only after run has announced it will block; otherwise the busy loop picks
			// the buffer up on its next writable event.
			if (m_waiting_for_send) {
				sendSignalSend();
			}
		}
	}

	private void clearSendedBuffer() {
		synchronized (mSendedBuffers) {
			mSendedBuffers.clear();
		}
	}

	private ByteBuffer getVideoSendedBuffer() {
		synchronized (mVideoSendedBuffers) {
			ByteBuffer ret = mVideoSendedBuffers.poll();
			// Wakes waiters when the queue drops from the limit to one below it, for example from
			// 5 to 4.
			if (mVideoSendedBuffers.size() == mVideoCacheLimit - 1) {
				Trace.T("release wait");
				mVideoSendedBuffers.notifyAll();
			}
			return ret;
		}
	}

	private void pushVideoSendedBuffer(ByteBuffer buf) {
		synchronized (mVideoSendedBuffers) {
			mVideoSendedBuffers.add(buf);
		}
		// Reads the flag under the mSendedBuffers lock, the same lock setWaitingForSend holds.
		synchronized (mSendedBuffers) {
			if (m_waiting_for_send) {
				sendSignalSend();
			}
		}
	}

	private void clearVideoSendedBuffer() {
		synchronized (mVideoSendedBuffers) {
			mVideoSendedBuffers.clear();
			mVideoSendedBuffers.notifyAll();
		}
	}

	/**
	 * Waits at most once, for up to 5000 ms, so sendReliable goes ahead after the timeout even if
	 * the queue is still full. It does not wait after close has cleared m_isRunning.
	 */
	private void waitSendedBuffer() {
		synchronized (mVideoSendedBuffers) {
			if (mVideoSendedBuffers.size() >= mVideoCacheLimit) {
				if (m_isRunning) {
					Trace.T("wait...");
					try {
						mVideoSendedBuffers.wait(5000);
					} catch (Exception e) {
					}
					Trace.T("wait finished");
				}
			}
		}
	}

	/**
	 * Returns the number of bytes queued, not the number sent.
	 */
	public int sendReliable(byte[] data) {
		waitSendedBuffer();
		ByteBuffer buf = getEmpSendBuffer();
		buf.put(data);
		buf.flip();
		pushVideoSendedBuffer(buf);
		return data.length;
	}

	/**
	 * Queues on the list that flushSend drains before video, with no back-pressure.
	 */
	public int send(byte[] data) {
		ByteBuffer buf = getEmpSendBuffer();
		buf.put(data);
		buf.flip();
		pushSendedBuffer(buf);
		return data.length;
	}

	/**
	 * Synchronized with close; the next flushSend sends to the new address.
	 */
	public synchronized void changeRemoteAddr(String remoteIp, int remotePort) {
		Trace.T(m_remoteip + ":" + m_remotePort + "-->" + remoteIp + ":" + remotePort);
		m_remoteip = remoteIp;
		m_remotePort = remotePort;
		mAddr = new InetSocketAddress(m_remoteip, m_remotePort);
	}

	private ByteBuffer getEmpBuffer() {
		synchronized (mEmpBuffers) {
			if (mEmpBuffers.isEmpty()) {
				return ByteBuffer.allocate(receiveBuffer);
			}
			return mEmpBuffers.poll();
		}
	}

	private void pushEmpBuffer(ByteBuffer buffer) {
		synchronized (mEmpBuffers) {
			mEmpBuffers.add(buffer);
		}
	}

	private void clearEmpBuffer() {
		synchronized (mEmpBuffers) {
			mEmpBuffers.clear();
		}
	}

	/**
	 * Waits in 10-second slices while the queue is empty and the socket runs. It returns null only
	 * once the socket has stopped with nothing queued.
	 */
	private ByteBuffer getRecvedBuffer() {
		ByteBuffer buf = null;
		synchronized (mRecvedBuffers) {
			while (mRecvedBuffers.isEmpty() && m_isRunning) {
				try {
					mRecvedBuffers.wait(10000);
				} catch (Exception e) {
				}

			}
			buf = mRecvedBuffers.poll();
		}
		return buf;
	}

	private void pushRecvedBuffer(ByteBuffer buf) {
		synchronized (mRecvedBuffers) {
			mRecvedBuffers.add(buf);
			// The consumer waits only on an empty queue, so notifying on the change from empty to
			// one is enough.
			if (mRecvedBuffers.size() == 1) {
				mRecvedBuffers.notifyAll();
			}
		}
	}

	private void clearRecvedBuffer() {
		synchronized (mRecvedBuffers) {
			mRecvedBuffers.clear();
			mRecvedBuffers.notifyAll();
		}
	}

	/**
	 * Starts the socket thread first, then the callback and the deliverer. Both loops run only
	 * while m_isRunning, which the constructor set on a successful bind.
	 */
	@Override
	public void start() {
		super.start();
		setPriority(MAX_PRIORITY);
		m_receiver.start();
		mDeliever.start();
	}

	private void onDeliever() {
		while (m_isRunning) {
			ByteBuffer buf = getRecvedBuffer();
			if (buf == null) {
				continue;
			}
			// Copied to a local because run sets m_receiver to null when it ends.
			UDPSocketReceiveCallback receiver = m_receiver;
			if (receiver != null) {
				receiver.onReceive(null, buf, m_rtcp);
			}
			// The buffer is recycled right after onReceive, so the callback must not keep a
			// reference to it.
			buf.clear();
			pushEmpBuffer(buf);
		}
	}

	/**
	 * With a value of 1, each writable event sends a single buffer, so reads and sends alternate
	 * in run.
	 */
	private int mMaxFlush = 1;

	/**
	 * Returns false only when both queues are empty. A failed send is logged and its buffer
	 * recycled, so that packet is dropped.
	 */
	private boolean flushSend() {
		for (int i = 0; i < mMaxFlush; ++i) {
			ByteBuffer buf = getSendedBuffer();
			if (buf == null) {
				buf = getVideoSendedBuffer();
			}
			if (buf == null) {
				return false;
			}
			try {
				synchronized (m_channel) {
					m_channel.send(buf, mAddr);
				}
				dumpSendRatio(buf.limit());
			} catch (Exception e) {
				Trace.T("error " + e.getMessage() + "  " + m_remoteip + ":" + m_remotePort);
			}
			buf.clear();
			pushEmpSendBuffer(buf);
		}
		return true;
	}

	private long lastRecvTm = 0, lastRecvCount = 0;

	private void dumpRecvRatio(int len) {
		long tm = System.currentTimeMillis();
		if (lastRecvTm == 0) {
			lastRecvCount = len;
			lastRecvTm = tm;
		} else {
			long elipsedTm = tm - lastRecvTm;
			if (elipsedTm >= 5 * 1000) {
				// Gives bytes per second over a window of at least 5 s; for example, 500000 bytes
				// in 5000 ms logs 100000. Setting lastRecvTm to 0 starts a new window on the next
				// packet.
				long ratio = lastRecvCount * 1000 / elipsedTm;
				Trace.T(":" + ratio);
				lastRecvTm = 0;
			} else {
				lastRecvCount += len;
			}
		}
	}

	private long lastSendTm = 0, lastSendCount = 0;

	/**
	 * Computes the same windowed rate as dumpRecvRatio, but for sent bytes.
	 */
	private void dumpSendRatio(int len) {
		long tm = System.currentTimeMillis();
		if (lastSendTm == 0) {
			lastSendCount = len;
			lastSendTm = tm;
		} else {
			long elipsedTm = tm - lastSendTm;
			if (elipsedTm >= 5 * 1000) {
				long ratio = lastSendCount * 1000 / elipsedTm;
				Trace.T(":" + ratio);
				lastSendTm = 0;
			} else {
				lastSendCount += len;
			}
		}
	}

	/**
	 * Returns true if a datagram was read or a queued buffer was sent, which tells run whether to
	 * keep polling or to block.
	 */
	private boolean recvOrSendPackets(SelectionKey key) throws Exception {
		boolean isRecv = false;
		if (key.isReadable()) {// 这是可以读的包
			isRecv = true;
			DatagramChannel channel = (DatagramChannel) key.channel();
			ByteBuffer buffer = getEmpBuffer();
			channel.receive(buffer);
			buffer.flip();
			dumpRecvRatio(buffer.limit());
			pushRecvedBuffer(buffer);
		}
		if (key.isWritable() && flushSend()) {// 发包
			isRecv = true;
		}
		return isRecv;
	}

	/**
	 * Drains pending wake-up bytes so the pipe source stops reporting readable; the byte values
	 * are ignored.
	 */
	private void flushSignalSend(SelectionKey key) throws Exception {
		if (!key.isReadable()) {
			Trace.T("error ");
		}
		m_signal_buffer_recv.clear();
		m_signal_send.source().read(m_signal_buffer_recv);
		m_signal_buffer_recv.flip();
		m_signal_buffer_recv.clear();
	}

	/**
	 * Writes one byte to the pipe sink. Callers hold the mSendedBuffers lock and call it only
	 * while m_waiting_for_send is set.
	 */
	private void sendSignalSend() {
		try {
			m_signal_buffer_send.put((byte) 's');
			m_signal_buffer_send.flip();
			m_signal_send.sink().write(m_signal_buffer_send);
			m_signal_buffer_send.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setWaitingForSend(boolean bWaiting) {
		synchronized (mSendedBuffers) {
			m_waiting_for_send = bWaiting;
		}
	}

	/**
	 * Each pass first polls m_selector, which returns at once while the channel is writable. If
	 * nothing was read or sent, the pass sets m_waiting_for_send and blocks on
	 * m_selector_with_pipe until a datagram or signal byte arrives, then serves that event.
	 * Clearing the flag at the top keeps producers from writing signals while the loop is busy.
	 */
	public void run() {
		Iterator<SelectionKey> iter;
		SelectionKey key;
		while (m_isRunning) {
			try {
				boolean isRecv = false;
				setWaitingForSend(false);
				if (m_selector.select() > 0) {
					for (iter = m_selector.selectedKeys().iterator(); iter.hasNext();) {
						key = iter.next();
						iter.remove();
						isRecv = recvOrSendPackets(key);
					}
				}
				if (!isRecv) {
					setWaitingForSend(true);
					if (m_selector_with_pipe.select() > 0 && m_isRunning) {
						for (iter = m_selector_with_pipe.selectedKeys().iterator(); iter.hasNext();) {
							key = iter.next();
							iter.remove();
							if (key.equals(m_read_signal_send)) {
								flushSignalSend(key);
								// Sends one queued buffer straight away; further buffers go out on
								// the writable events of the next passes.
								flushSend();
							} else {
								recvOrSendPackets(key);
							}
						}
					}
				}
			} catch (Exception ex) {
				// Any I/O error ends the socket: close clears m_isRunning, so the loop exits.
				ex.printStackTrace();
				Trace.T("error recv");
				close();
				m_receiver = null;
			}
		}
		Trace.T("end recv");
		m_receiver = null;
	}

	public boolean isOpen() {
		return m_channel != null && m_channel.isOpen();
	}

	/**
	 * Returns the local port actually bound, which differs from the remote port after the fallback
	 * bind.
	 */
	public int getPort() {
		return m_localPort;
	}
}
