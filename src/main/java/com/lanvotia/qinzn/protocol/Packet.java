/*
 * Wire form of a protocol message: a type byte plus an optional UTF-8 body. toByteBuffer prefixes
 * them with a 4-byte big-endian length, and the byte-array constructor reads back the bytes that
 * follow that length.
 */
package com.lanvotia.qinzn.protocol;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 数据包定义，数据包结构：
 * 
 * 4字节(int)包长度（包含包长度与包类型字段）| 1字节(byte)包类型 | 不定长数据（UTF-8）
 * 
 */
public class Packet {
	private byte type;
	private String body;

	public Packet() {

	}

	public Packet(byte type, String body) {
		this.type = type;
		this.body = body;
	}

	/**
	 * data excludes the length field: byte 0 is the type and the rest is the body, so a one-byte
	 * array leaves body null.
	 */
	public Packet(byte[] data) {
		Charset cs = Charset.forName("UTF-8");
		try {
			this.type = data[0];
			if (data.length > 1) {
				byte[] dataBody = new byte[data.length - 1];
				System.arraycopy(data, 1, dataBody, 0, data.length - 1);
				this.body = new String(dataBody, cs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将数据包转化为ByteBuffer，以便进行socket通信
	 * 
	 * @return 当前packet的ByteBuffer表示
	 */
	public ByteBuffer toByteBuffer() {
		ByteBuffer bb = null;
		try {
			byte[] bodyData = new byte[0];
			if (body != null && !"".equals(body)) {
				bodyData = body.getBytes("UTF-8");
			}
			// The length counts itself and the type byte: a 3-byte body gives 3 + 4 + 1 = 8, and a
			// null or empty body gives 5.
			int pkSize = bodyData.length + 4 + 1;
			bb = ByteBuffer.allocate(pkSize);
			bb.putInt(pkSize);
			bb.put(type);
			if (bodyData.length > 0) {
				bb.put(bodyData);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Returned with its position at the end, so the caller flips it before writing.
		return bb;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	protected void setBody(String body) {
		this.body = body;
	}

	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @return the body
	 */
	protected String getBody() {
		return body;
	}

	@Override
	public String toString() {
		return type + "," + body;
	}
}
