/*
 * Keeps one non-blocking TCP connection to a chat server. connect opens the channel and selector,
 * starts a SocketReader thread, sends a login packet and waits on the shared MessageQueue for the
 * reply with the same sid, then schedules heartbeats. All outgoing packets (login, heartbeat, ack,
 * location) pass through the synchronized writeBuffer. The Reconnector started in the constructor
 * waits on its own monitor; reader and heartbeat threads notify it, and it calls disconnect and
 * then connect, so the old reader, scheduler, selector and channel are released before new ones
 * are made.
 */
package com.lanvotia.qinzn.protocol;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 客户端封装类，用于将消息发送到中心服务器并从服务器接收消息
 * 
 */
public class ChatClient implements LocationSender {

	/**
	 * SocketReader may replace this with a rebuilt selector, so readers fetch it through
	 * getSelector each time.
	 */
	private Selector selector = null;

	private SocketChannel channel = null;

	private ExecutorService readerExecutor = null;

	private SocketReader reader = null;

	private ScheduledExecutorService heartbeatExecutor = null;

	private ExecutorService reconnectExecutor = null;

	/**
	 * Package-visible so HeartbeatTask can notify it; its monitor is the reconnect signal.
	 */
	Reconnector reconnector = null;

	/**
	 * Created once and handed to every new SocketReader, so queued responses and registered
	 * listeners are kept across reconnects.
	 */
	private MessageQueue messageQueue = new MessageQueue();

	private String host = null;
	private int port = 0;

	private String account = null;

	private String token = null;

	private String sessionKey = null;

	public ChatClient(String host, int port, String account, String token) {
		this.host = host;
		this.port = port;
		this.account = account;
		this.token = token;
		// 重连线程，被唤醒后断开并重新建立连接
		reconnector = new Reconnector();
		reconnector.setClient(this);
		reconnectExecutor = Executors.newSingleThreadExecutor();
		reconnectExecutor.submit(reconnector);
	}

	/**
	 * 发送登录请求
	 * 
	 * @param account
	 * @param token
	 * @return 请求sid
	 * @throws IOException
	 */
	private String sendLogin(String account, String token) throws IOException {
		LoginRequest request = new LoginRequest();
		// The random sid is the key takeResponse later uses to find the login reply.
		String sid = UUID.randomUUID().toString();
		request.setSid(sid);
		request.setFromUser(account);
		request.setToken(token);
		ByteBuffer buffer = request.toPacket((byte) 1)
				.toByteBuffer();
		writeBuffer(buffer);
		return sid;
	}

	private synchronized void writeBuffer(ByteBuffer buffer) throws IOException {
		// flip expects a buffer just filled by Packet.toByteBuffer, with its position at the end.
		buffer.flip();
		// The channel is non-blocking, so one write may take only part of the packet.
		while (buffer.hasRemaining()) {
			channel.write(buffer);
		}
	}

	final void sendHeartbeat() throws IOException {
		Packet p = new Packet((byte) 3, null);
		writeBuffer(p.toByteBuffer());
	}

	/**
	 * 获取与服务器的连接，并执行登录流程
	 * 
	 * @return 连接状态码
	 * @throws IOException
	 */
	public synchronized int connect(long timeOut) throws IOException {
		InetSocketAddress address = new InetSocketAddress(host, port);
		try {
			channel = SocketChannel.open();
			selector = Selector.open();
			channel.configureBlocking(false);
			channel.register(selector, SelectionKey.OP_READ);
			// 连接远程主机
			channel.connect(address);
			// 非阻塞情况下，为确保连接建立完毕，需要调用finishConnect; 若连接失败，则抛出异常
			while (!channel.finishConnect()) {
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 连接故障，返回错误码
			return 2;
		}
		// 启动读线程,负责将读取到的包放入应答队列
		reader = new SocketReader(this, reconnector, messageQueue);
		// A fresh single-thread executor per connection; disconnect stops it with shutdownNow.
		readerExecutor = Executors.newSingleThreadExecutor();
		// 启动读线程循环，以便对后续报文进行监听
		readerExecutor.submit(reader);
		// 登录
		String seq = sendLogin(account, token);
		// 获得登录响应
		ProtocolMessage resp = takeResponse(seq, timeOut);
		// 登录响应超时，返回超时码
		if(resp==null)
			return 1;
		LoginResponse loginResponse = (LoginResponse) resp;
		// 登录验证成功
		if (loginResponse.getStatus() == 0) {
			sessionKey = loginResponse.getSkey();
			heartbeatExecutor = Executors.newScheduledThreadPool(1);
			// 启动心跳包
			HeartbeatTask task = new HeartbeatTask(this);
			// Heartbeats run every 2 * 60 * 1000 = 120000 ms, after a first delay of the same
			// length.
			heartbeatExecutor.scheduleAtFixedRate(task, 2 * 60 * 1000,
					2 * 60 * 1000, TimeUnit.MILLISECONDS);
			// 连接成功，返回成功码
			return 0;
		}
		// 验证失败，返回超时码
		else {
			return 1;
		}

	}

	public ProtocolMessage takeResponse(String sid, long timeout) {
		return messageQueue.takeResponse(sid, timeout);
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		// Each resource is nulled after release so disconnect can run repeatedly, as Reconnector
		// does before every attempt.
		if (readerExecutor != null) {
			readerExecutor.shutdownNow();
			reader = null;
			readerExecutor = null;
		}
		if (heartbeatExecutor != null) {
			heartbeatExecutor.shutdown();
			heartbeatExecutor = null;
		}
		try {
			if (selector != null) {
				selector.close();
				selector = null;
			}
			if (channel != null) {
				channel.close();
				channel = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addListener(ProtocolListener listener) {
		messageQueue.getListeners().add(listener);
	}

	/**
	 * Sent as a type 5 packet with status 0 for every IM message the reader dispatches.
	 */
	public void sendAck(String sid) throws IOException {
		AckMessage ack = new AckMessage();
		ack.setSid(sid);
		ack.setStatus(0);
		ack.setMessage("message send succeed");
		ByteBuffer buffer = ack.toPacket((byte) 5)
				.toByteBuffer();
		writeBuffer(buffer);
	}
	
	@Override
	public void sendLocation(String sid,String content,String srcUser) throws IOException {
		LocationMessage message = new LocationMessage();
		message.setSid(sid);
		message.setSrcUser(srcUser);
		message.setStatus(0);
		message.setMessage("location success");
		message.setContent(content);
		ByteBuffer buffer = message.toPacket((byte) 7)
				.toByteBuffer();
		writeBuffer(buffer);
	}

	/**
	 * SocketReader calls this when it swaps in a rebuilt selector.
	 */
	public void setSelector(Selector selector) {
		this.selector = selector;
	}
	
	public Selector getSelector() {
		return selector;
	}
	
	public SocketChannel getChannel() {
		return channel;
	}
}
