/*
 * Inbound packet built by ServerNetwork's decoder: the type and ID from the header, the body with
 * the 12-byte header removed, and the session it arrived on so that handlers can reply.
 */
package server;

import org.apache.mina.core.session.IoSession;

/**
 * 从客户端收到的一个包：消息类型、消息ID和protobuf内容
 */
public class NetworkPacket {
	/**
	 * Public, so handlers read it directly as networkPacket.ioSession.
	 */
	public IoSession ioSession;
	private int messageType;
	private int messageID;
	private byte[] messageObjectBytes;

	public NetworkPacket(IoSession ioSession, int messageType, int messageID, byte[] messageObjectBytes) {
		this.ioSession = ioSession;
		this.messageType = messageType;
		this.messageID = messageID;
		this.messageObjectBytes = messageObjectBytes;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getMessageID() {
		return messageID;
	}

	public byte[] getMessageObjectBytes() {
		return messageObjectBytes;
	}
}
