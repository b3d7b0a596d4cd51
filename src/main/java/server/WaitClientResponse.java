/*
 * Pairs a target session with the packet meant for it; ServerNetwork.sendToClient writes the
 * packet to that session at once, so no queue is held here.
 */
package server;

import org.apache.mina.core.session.IoSession;

/**
 * 等待发给某个客户端的包
 */
public class WaitClientResponse {
	private IoSession ioSession;
	private PacketFromServer packetFromServer;

	public WaitClientResponse(IoSession ioSession, PacketFromServer packetFromServer) {
		this.ioSession = ioSession;
		this.packetFromServer = packetFromServer;
	}

	public IoSession getIoSession() {
		return ioSession;
	}

	public PacketFromServer getPacketFromServer() {
		return packetFromServer;
	}
}
