/*
 * Abstraction for sending a location report, implemented by ChatClient.
 */
package com.lanvotia.qinzn.protocol;

import java.io.IOException;

public interface LocationSender {
	void sendLocation(String sid, String content, String srcUser)
			throws IOException;
}
