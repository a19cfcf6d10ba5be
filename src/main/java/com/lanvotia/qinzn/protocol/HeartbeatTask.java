/*
 * Periodic check run by ChatClient's scheduler: it sends a heartbeat, or wakes the Reconnector
 * when no packet header has been read for over 1000 * 60 * 6 = 360000 ms or the send fails.
 */
package com.lanvotia.qinzn.protocol;

class HeartbeatTask implements Runnable {

	final ChatClient client;

	HeartbeatTask(ChatClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			// 如果长时间没有收到服务端数据包，则应该通知重连
			if (Math.abs(System.currentTimeMillis()
					- SocketReader.lastActivityTime) > 1000 * 60 * 6) {
				synchronized (client.reconnector) {
					client.reconnector.notifyAll();
				}
			} else {
				client.sendHeartbeat();
			}

		} catch (Exception e) {
			synchronized (client.reconnector) {
				client.reconnector.notifyAll();
			}
		}

	}

}
