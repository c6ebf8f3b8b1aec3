/*
 * Runs a non-blocking TCP connection to the server on its own thread. connect stores the address
 * and timeout and starts the thread; run opens a selector and channel, finishes the connect, then
 * reads bytes, parses them into messages and hands each to the receive handler. Outgoing
 * transactions go through the send thread, and sendTo writes an encoded message to the channel.
 * The _isConnecting and _isConnected flags decide what close tears down and whether the callback
 * hears connectFailed or disconnected. Because connect ends in Thread.start, each instance can be
 * started only once.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionManager;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;
import com.obvalin.enterprise.addin.log.Trace;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * <p/>
 * 定义: CinSocket
 * <p/>
 * 作用: 管理socket连接和收发request，bytes
 * 流程: 连接->start->解析cin->recv回应
 */
public class CinSocket extends Thread
{
	private CinMessageParser parser;

	private ICinSocketCallback _callback;

	private ICinSocketReceiveHandler _receiveHandler;

	private CinTransactionManager _manager;

	private CinSocketSendThread _sendThread;

	private SocketChannel Channel;

	private Selector selector;

	/**
	 * True from connect until the connect completes or close runs; close uses it to report
	 * connectFailed.
	 */
	private boolean _isConnecting;

	private boolean _isConnected;

	/**
	 * Select timeout in milliseconds: at least 4000 while connecting, then 0, which makes select
	 * wait without limit.
	 */
	private int _timeout = 0;

	/**
	 * socket服务器的ip和端口
	 */
	private InetSocketAddress _host;

	/**
	 * Works only because the constructor installs a CinSocketReceiveHandler; the cast would fail
	 * for any other handler type.
	 */
	public void setRequestReceiver(CinRequestReceiveHandler requestReceiveHandler)
	{
		((CinSocketReceiveHandler)_receiveHandler).setRequestReceiver(requestReceiveHandler);
	}

	/**
	 * @param callback
	 */
	public CinSocket(ICinSocketCallback callback)
	{
		this.setName("CinSocketThread");
		parser = new CinMessageParser();
		_callback = callback;
		_sendThread = new CinSocketSendThread(this);
		// The transaction manager thread starts here, before any connection exists, while the send
		// thread is started only after the connect succeeds.
		_manager = new CinTransactionManager(this);
		_manager.start();
		_receiveHandler = new CinSocketReceiveHandler(this);
		_isConnecting = false;
	}

	public CinTransactionManager getManager()
	{
		return _manager;
	}

	public synchronized void connect(String server, int port, int timeout)
	{
		Trace.T(this.hashCode());
		// A call made while the channel is connected or still connecting is ignored.
		if (Channel != null && (Channel.isConnected() || Channel.isConnectionPending()))
			return;
		_host = new InetSocketAddress(server, port);
		Trace.T("mira host:" + server + ", port:" + port);
		_isConnecting = true;
		try
		{
			connect(_host, timeout);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 连socket服务器，连接超时时间单位：毫秒
	 * 
	 * @param host
	 * @param timeout
	 * @throws IOException
	 */
	private void connect(InetSocketAddress host, int timeout) throws IOException
	{
		Trace.T(this.hashCode());
		_host = host;
		_timeout = timeout;
		// Example: a 1500 ms timeout is raised to 4000 ms, while 6000 is kept.
		if (timeout < 4000)
		{
			_timeout = 4000;
		}
		// Starts run on this thread. Thread.start throws IllegalThreadStateException if called
		// again, which the public connect catches and prints.
		this.start();
	}

	@Override
	public void run()
	{
		try
		{
			Trace.T("start " + this.hashCode());
			selector = Selector.open();
			Channel = SocketChannel.open();

			Channel.configureBlocking(false);
			Channel.socket().setKeepAlive(false);
			Channel.socket().setTcpNoDelay(true);// Disable Nagle's algorithm

			Channel.register(selector, SelectionKey.OP_CONNECT);
			Channel.connect(_host);

			ByteBuffer buf = ByteBuffer.allocate(8192);

			// select returns 0 when the timeout passes with no ready key, which ends the loop and
			// closes the socket. During connect, that means no answer within _timeout ms, and
			// close then reports connectFailed.
			selectLoop:
			while (selector.select(_timeout) > 0)
			{

				Set<SelectionKey> selectedKeys = selector.selectedKeys();
				Iterator<SelectionKey> it = selectedKeys.iterator();
				while (it.hasNext())
				{
					SelectionKey key = it.next();
					// Selected keys must be removed by hand, or the selector would report them
					// again.
					it.remove();
					if (key.isConnectable())
					{// 这个条件相当于连接成功
						if (Channel.isConnectionPending())
						{
							Channel.finishConnect();
							// Registering again on the same selector swaps the key's interest from
							// connect to read.
							Channel.register(selector, SelectionKey.OP_READ);
							_timeout = 0;
							_isConnecting = false;
							_isConnected = true;
							_sendThread.start();
							onconnected();
						}
					}
					else if (key.isReadable())
					{// 这个条件相当于收到消息
						SocketChannel ch = (SocketChannel)key.channel();
						// One 8192-byte buffer is reused. Each read is handed to the parser as the
						// backing array plus the byte count, then the buffer is cleared for the
						// next read.
						int byteCount = ch.read(buf);
						if (byteCount > 0)
						{
							buf.flip();
							LinkedList<CinMessage> temp = parser.parse(buf.array(), byteCount);
							if (temp != null)
							{
								for (CinMessage m : temp)
								{
									_receiveHandler.received(m);
								}
							}
							buf.clear();
						}
						else
						{// 大部分是网络环境不好，因为网络不好的时候接收失败就会返回-1
							// A read of -1 (stream closed) or 0 leaves the loop and closes the
							// socket.
							break selectLoop;
						}
					}
				}
			}

			// socket close
			close();
			Trace.T("end " + this.hashCode());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Trace.T("error " + this.hashCode());
			close();
		}
	}

	public synchronized void close()
	{
		Trace.T(this.hashCode());
		try
		{
			// A live connection is torn down and reported as disconnected; a connection still in
			// progress is torn down and reported as failed.
			if (_isConnected)
			{
				_isConnected = false;
				if (Channel.isOpen())
					Channel.close();
				if (selector.isOpen())
					selector.close();
				_manager.close();
				_sendThread.stopRunning();
				this.disconnected();
			}
			if (_isConnecting)
			{
				_isConnecting = false;
				if (Channel != null && Channel.isOpen())
					Channel.close();
				if (selector != null && selector.isOpen())
					selector.close();
				if (_manager != null)
				{
					_manager.close();
				}
				if (_callback != null)
				{
					_callback.connectFailed();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 向cin发送一个request
	 * 
	 * @param trans
	 */
	public void send(CinTransaction trans)
	{
		this._sendThread.send(trans);
	}

	/**
	 * 使用SocketChannel发TCP消息
	 * 
	 * @param msg
	 * @return
	 */
	public synchronized boolean sendTo(CinMessage msg)
	{
		ByteBuffer buf = msg.toByteBuffer();
		// A single write may send only part of the buffer, so the loop repeats until the buffer is
		// drained. A false from write means the channel is not connected or the write failed, and
		// the rest of the message is abandoned.
		while (buf.hasRemaining())
		{
			if (!write(buf))
			{
				return false;
			}
		}
		// After draining, the buffer's position is reported through onSendBack as the byte count
		// sent.
		int count_all = buf.position();
		if (_callback != null)
		{
			_callback.onSendBack(count_all);
		}

		return true;
	}

	private boolean write(ByteBuffer buf)
	{
		try
		{
			if (Channel != null && Channel.isConnected())
			{
				Channel.write(buf);// 注意，这个不一定是一次就写成功的
				return true;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// A write error closes the whole socket, so callers also see the close callbacks as
			// well as a false return.
			this.close();
		}
		return false;
	}

	/**
	 * 是否在连接中,连接中由connect()负责设为true（connect()有两种），连接成功、失败、掉线设为false（connect()只有成功、失败这两种回调，其余情况由close()负责设为false）
	 * 
	 * @return
	 */
	public boolean isConnecting()
	{
		return _isConnecting;
	}

	/**
	 * 是否已经连接完毕
	 * 
	 * @return
	 */
	public boolean isConnected()
	{
		return _isConnected;
	}

	void onconnected()
	{
		Trace.T(this.hashCode());
		if (_callback != null)
			_callback.onconnected();
	}

	void connectFailed()
	{
		Trace.T(this.hashCode());
		if (_callback != null)
		{
			_callback.connectFailed();
		}
	}

	void disconnected()
	{
		Trace.T(this.hashCode());
		if (_callback != null)
			_callback.disconnected();
	}

	void onRecvBack(int byte_count)
	{
		Trace.T(this.hashCode());
		if (_callback != null)
			_callback.onRecvBack(byte_count);
	}

	public void removeCallback()
	{
		Trace.T(this.hashCode());
		_callback = null;
	}

}
