/*
 * Reader loop for ChatClient's channel. It blocks in select, reads available bytes into a growable
 * buffer, splits them into length-prefixed packets and routes each by its type byte: replies are
 * enqueued on the MessageQueue and pushed messages go to listeners. Any failure while handling a
 * key cancels it, closes the channel and wakes the Reconnector. Each packet header read updates
 * the static lastActivityTime that HeartbeatTask checks.
 */
package com.lanvotia.qinzn.protocol;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class SocketReader implements Runnable {

	/**
	 * Starts at 512 bytes and is replaced by a larger buffer when a header announces more; between
	 * reads it stays in write mode holding any unconsumed bytes.
	 */
	private ByteBuffer readBuffer = ByteBuffer.allocate(512);

	private ChatClient client;

	private Reconnector reconnector;

	private MessageQueue queue;

	/**
	 * Static, so one value is shared by every reader instance, including those of earlier
	 * connections.
	 */
	public static volatile long lastActivityTime;

	public SocketReader(ChatClient client, Reconnector reconnector,
			MessageQueue queue) {
		this.client = client;
		this.reconnector = reconnector;
		this.queue = queue;
	}

	private void handlePacket(Packet p) throws IOException {
		// 登录应答
		if (p.getType() == 1) {
			// Types 1, 5 and 7 are replies queued by sid for takeResponse; types 4 and 6 go to
			// listeners instead.
			ProtocolMessage m = new LoginResponse();
			m.parse(p);
			queue.enqueue(m);
		} else if (p.getType() == 2
				|| p.getType() == 3) {
			// 类型2、3的包无需处理
		} else if (p.getType() == 4) {
			// 即时消息：分发给监听器后回复确认
			IMMessage message = new IMMessage();
			message.parse(p);
			queue.dispatch(message);
			// The ack is written from this reader thread, after all listeners have returned.
			client.sendAck(message.getSid());
		} else if (p.getType() == 5) {
			AckMessage m = new AckMessage();
			m.parse(p);
			queue.enqueue(m);
		} else if (p.getType() == 6) {
			PushMessage m = new PushMessage();
			m.parse(p);
			queue.dispatch(m);
		} else if (p.getType() == 7) {
			LocationMessage m = new LocationMessage();
			m.parse(p);
			queue.enqueue(m);
		}
	}

	private void readChannel(SelectionKey selectionKey) throws IOException {
		SocketChannel channel = (SocketChannel) selectionKey.channel();
		int numBytes = channel.read(this.readBuffer);
		// 读取返回-1代表关闭了socket链路
		boolean hasError = numBytes == -1;
		// The Reconnector is not woken here; a later heartbeat write to the closed channel throws,
		// and HeartbeatTask wakes it then.
		if (hasError) {
			selectionKey.cancel();
			selectionKey.channel().close();
			return;
		}

		readBuffer.flip();

		// More than 3 bytes means the 4-byte length is present. After getInt, packetSize 10 needs
		// 6 more bytes; with only 4 left, 4 + 4 = 8 < 10, so the read is rewound to wait for more.
		while (readBuffer.remaining() > 3) {
			lastActivityTime = System.currentTimeMillis();
			readBuffer.mark();
			int packetSize = readBuffer.getInt();
			if (packetSize < 4 + 1) {
				// 包长度至少包含包长度与包类型字段
				throw new IOException("invalid packet size: " + packetSize);
			}
			// reset rewinds to the length field, so the new buffer, exactly packetSize long, holds
			// the whole partial packet in write mode and the next read appends the rest.
			if (packetSize > readBuffer.capacity()) {
				// 请求数据大于缓冲区，扩充缓冲区
				readBuffer.reset();
				byte[] buffered = new byte[readBuffer.remaining()];
				synchronized (readBuffer) {
					readBuffer.get(buffered);
					readBuffer = ByteBuffer.allocate(packetSize);
					readBuffer.put(buffered);
				}
				return;
			}
			if (readBuffer.remaining() + 4 < packetSize) {
				// 数据包不完整，等待继续读取数据
				readBuffer.reset();
				readBuffer.compact();
				return;
			}

			// packetSize includes the 4-byte length, so the type byte and body take packetSize - 4
			// bytes.
			byte[] packetBuffer = new byte[packetSize - 4];
			readBuffer.get(packetBuffer);
			Packet p = new Packet(packetBuffer);
			handlePacket(p);
		}
		// compact keeps any trailing partial header for the next read and puts the buffer back in
		// write mode.
		readBuffer.compact();
	}

	@Override
	public void run() {
		try {
			int emptySelectCount = 0;
			while (true) {
				int num = client.getSelector().select();
				if (num == 0) {
					emptySelectCount++;
					// The counter is reset only here, so empty selects count across the whole
					// loop, not just consecutive ones; on the sixth, a new selector is opened, the
					// old one closed and the channel registered again for reads.
					if (emptySelectCount > 5) {
						// 已达到最大空selection次数,需要重构selector
						Selector newSelector = Selector.open();
						for (SelectionKey key : client.getSelector()
								.selectedKeys()) {
							if (key.isValid() && key.interestOps() == 0) {
								key.cancel();
							}
						}
						client.getSelector().close();
						client.setSelector(newSelector);
						client.getChannel().register(newSelector,
								SelectionKey.OP_READ);
						emptySelectCount = 0;
					}
				} else {
					Iterator<SelectionKey> keyIter = client.getSelector()
							.selectedKeys().iterator();
					while (keyIter.hasNext()) {
						// 读取事件只注册到一条连接上，因此不考虑多个SelectionKey情况
						SelectionKey item = keyIter.next();
						try {
							// Removed from the selected set first so the key is not handled again
							// after the next select.
							keyIter.remove();
							if (item.isReadable()) {
								readChannel(item);
							}
						} catch (Exception e) {
							if (item != null) {
								try {
									item.cancel();
									item.channel().close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							// The Reconnector then calls disconnect, which stops this reader's
							// executor.
							synchronized (reconnector) {
								reconnector.notifyAll();
							}
						}

					}
				}
			}
		} catch (IOException e) {
			// An IOException from select or from the selector rebuild ends this reader thread
			// without waking the Reconnector.
			e.printStackTrace();
		}
	}

}
