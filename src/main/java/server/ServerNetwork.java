/*
 * Runs the MINA TCP acceptor on port 3333. The codec turns incoming bytes into NetworkPacket
 * objects and PacketFromServer objects back into bytes. messageReceived passes each packet to
 * Server_User, Server_Miracast or Server_Exe according to its type. Replies go out through
 * sendToClient, either on the session carried in the packet or on the one stored in ServerModel,
 * and a closed connection's phone entry is removed.
 */
package server;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.log4j.Logger;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * 包端口：包为4字节总长度（含包头）、4字节消息类型、4字节消息ID和protobuf内容，按消息类型交给处理类
 */
public class ServerNetwork extends IoHandlerAdapter {
	private final int packetPort = 3333; // 包端口
	/**
	 * The header is three 4-byte ints: total length, message type and message ID; the length field
	 * counts these 12 bytes too.
	 */
	private final int headerLength = 12;
	Logger logger = Logger.getLogger(ServerNetwork.class);

	private ServerModel serverModel;
	private Server_User server_User;
	private Server_Exe server_Exe;
	private Server_Miracast server_Miracast;

	public ServerModel getServerModel() {
		return serverModel;
	}

	public void setServerModel(ServerModel serverModel) {
		this.serverModel = serverModel;
	}

	public Server_User getServer_User() {
		return server_User;
	}

	public void setServer_User(Server_User server_User) {
		this.server_User = server_User;
	}

	public Server_Exe getServer_Exe() {
		return server_Exe;
	}

	public void setServer_Exe(Server_Exe server_Exe) {
		this.server_Exe = server_Exe;
	}

	public Server_Miracast getServer_Miracast() {
		return server_Miracast;
	}

	public void setServer_Miracast(Server_Miracast server_Miracast) {
		this.server_Miracast = server_Miracast;
	}

	/**
	 * 在包端口上开始监听
	 * @throws IOException
	 */
	public void init() throws IOException {
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		// Encoder and decoder both use headerLength, so the two directions share one layout:
		// length, type, ID, body.
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProtocolEncoderAdapter() {
			public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
				PacketFromServer packet = (PacketFromServer) message;
				// A 20-byte body gives a length of 32, written first so that the peer knows where
				// the packet ends.
				int length = headerLength + packet.getMessageBody().length;
				IoBuffer buffer = IoBuffer.allocate(length);
				buffer.putInt(length);
				buffer.putInt(packet.getMessageType());
				buffer.putInt(packet.getMessageID());
				buffer.put(packet.getMessageBody());
				// flip sets the limit to the end of the written data and the position to zero, so
				// the whole packet is read out.
				buffer.flip();
				out.write(buffer);
			}
		}, new CumulativeProtocolDecoder() {
			protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
				// Peeks at the length with an absolute read that leaves the position unchanged.
				// Returning false makes the cumulative decoder keep the bytes and call again when
				// more arrive. For example, with a 5-byte body (length 17) and only 15 bytes
				// buffered, it waits.
				if (in.remaining() < headerLength || in.remaining() < in.getInt(in.position())) {
					return false;
				}
				int length = in.getInt();
				int messageType = in.getInt();
				int messageID = in.getInt();
				byte[] body = new byte[length - headerLength];
				in.get(body);
				out.write(new NetworkPacket(session, messageType, messageID, body));
				// Returning true while bytes remain makes the cumulative decoder call doDecode
				// again, so several packets that arrive in one read are all decoded.
				return true;
			}
		}));
		acceptor.setHandler(this);
		// Lets a restarted server bind the port again while old connections are still in
		// TIME_WAIT.
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress(packetPort));
		logger.info("ServerNetwork: listening on " + packetPort);
	}

	/**
	 * 按消息类型处理收到的包
	 */
	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		NetworkPacket networkPacket = (NetworkPacket) message;
		// A type with no case below is only logged and gets no reply.
		switch (networkPacket.getMessageType()) {
		case 1:
			server_User.login(networkPacket);
			break;
		case 3:
			server_User.accredit(networkPacket);
			break;
		case 37:
			server_Miracast.getMiracastInfo(networkPacket);
			break;
		case 41:
			server_Exe.getExeInfo(networkPacket);
			break;
		default:
			logger.info("ServerNetwork: no handler for message type " + networkPacket.getMessageType());
		}
	}

	@Override
	public void sessionClosed(IoSession session) {
		// After this, chats to that user are logged as offline until the phone logs in again.
		serverModel.removeClientUser(session);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		logger.error("ServerNetwork: " + cause, cause);
	}

	/**
	 * 发送包给客户端
	 * @param waitClientResponse
	 */
	public void sendToClient(WaitClientResponse waitClientResponse) {
		// MINA writes are asynchronous: the packet is queued on the session and encoded by the
		// codec filter on its way out.
		waitClientResponse.getIoSession().write(waitClientResponse.getPacketFromServer());
	}
}
