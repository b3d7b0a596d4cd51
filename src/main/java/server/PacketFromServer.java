/*
 * Outbound packet that ServerNetwork's encoder writes as total length, type, ID and body.
 */
package server;

/**
 * 发给客户端的一个包
 */
public class PacketFromServer {
	private int messageID;
	private int messageType;
	private byte[] messageBody;

	/**
	 * Takes the ID before the type, the reverse of NetworkPacket's order, so new
	 * PacketFromServer(0, 4, ...) means ID 0 and type 4.
	 */
	public PacketFromServer(int messageID, int messageType, byte[] messageBody) {
		this.messageID = messageID;
		this.messageType = messageType;
		this.messageBody = messageBody;
	}

	public int getMessageID() {
		return messageID;
	}

	public int getMessageType() {
		return messageType;
	}

	public byte[] getMessageBody() {
		return messageBody;
	}
}
