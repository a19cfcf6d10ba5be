package com.lanvotia.qinzn.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时消息（包类型4），由服务器转发给接收者
 */
public class IMMessage extends SessionMessage {

	private String fromUser;
	private String toUser;
	private String type;
	private String content;
	private long ts;

	public String getFromUser() {
		return fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public long getTs() {
		return ts;
	}

	public void parse(Packet p) {
		try {
			JSONObject obj = new JSONObject(p.getBody());
			setSid(obj.getString("sid"));
			fromUser = obj.getString("fromUser");
			toUser = obj.getString("toUser");
			type = obj.getString("type");
			content = obj.getString("content");
			ts = obj.getLong("ts");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return getSid() + "," + fromUser + "," + toUser + "," + type + ","
				+ content + "," + ts;
	}
}
