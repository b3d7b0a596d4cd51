package server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import protocol.Data.ChatData;
import protocol.Msg.LoginMsg;

/**
 * Starts the server once for all tests, on its real ports and the test database, and speaks to it
 * as phones and PCs do.
 */
class TestServer {
	record Packet(int type, int id, byte[] body) {
	}

	private static Server server;

	static synchronized ListenHoleMsgNew2 start() throws IOException {
		if (server == null) {
			server = new Server();
			server.start();
		}
		return server.getListenHoleMsgNew2();
	}

	static void sql(String... statements) throws SQLException {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:test", "sa", "");
				Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}

	/** Users whose password is "pw" and whose main PC's MAC is "MAC-" and the user id. */
	static void users(String... userIds) throws SQLException {
		for (String userId : userIds) {
			sql("INSERT INTO users(userId, userPassword, userPcMac) VALUES('" + userId + "', 'pw', 'MAC-" + userId + "')");
		}
	}

	/** Connects to 127.0.0.1, waiting for the port's listener thread to bind. */
	static Socket connect(int port) throws Exception {
		for (int i = 0;; i++) {
			try {
				Socket socket = new Socket("127.0.0.1", port);
				socket.setSoTimeout(10000);
				return socket;
			} catch (IOException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	static void send(Socket socket, int type, int id, byte[] body) throws IOException {
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeInt(12 + body.length);
		out.writeInt(type);
		out.writeInt(id);
		out.write(body);
		out.flush();
	}

	static Packet read(Socket socket) throws IOException {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] body = new byte[in.readInt() - 12];
		int type = in.readInt();
		int id = in.readInt();
		in.readFully(body);
		return new Packet(type, id, body);
	}

	/** A phone on the packet port, logged in as userId. */
	static Socket phone(String userId, String password) throws Exception {
		Socket phone = connect(3333);
		send(phone, 1, 7, login(LoginMsg.LoginReq.LoginType.MOBILE, userId, password, "").toByteArray());
		Packet reply = read(phone);
		assertEquals(2, reply.type());
		assertEquals(LoginMsg.LoginRsp.ResultCode.SUCCESS, LoginMsg.LoginRsp.parseFrom(reply.body()).getResultCode());
		return phone;
	}

	/** Reads chats (type 4) until one whose body contains text. */
	static ChatData.ChatItem chat(Socket phone, String text) throws IOException {
		while (true) {
			Packet packet = read(phone);
			ChatData.ChatItem chatItem = packet.type() == 4 ? ChatData.ChatItem.parseFrom(packet.body()) : null;
			if (chatItem != null && chatItem.getChatBody().contains(text)) {
				return chatItem;
			}
		}
	}

	static LoginMsg.LoginReq login(LoginMsg.LoginReq.LoginType type, String userId, String password, String mac) {
		return LoginMsg.LoginReq.newBuilder().setLoginType(type).setUserId(userId).setUserPassword(password)
				.setUserMac(mac).setMobileInfo("phone X1").build();
	}

	/** Sends a PC's LoginReq on the login port, as raw bytes, and returns what comes back. */
	static LoginMsg.LoginRsp.ResultCode pcLogin(Socket pc, String userId, String password, String mac) throws IOException {
		pc.getOutputStream().write(login(LoginMsg.LoginReq.LoginType.PC, userId, password, mac).toByteArray());
		return LoginMsg.LoginRsp.parseFrom(readRaw(pc)).getResultCode();
	}

	/** The user's main PC, logged in and listed by the server. */
	static Socket mainPc(String userId) throws Exception {
		Socket pc = connect(13333);
		assertEquals(LoginMsg.LoginRsp.ResultCode.SUCCESS, pcLogin(pc, userId, "pw", "MAC-" + userId));
		while (!server.getListenHoleMsgNew2().getClientTcpSocket().containsKey(userId)) {
			Thread.sleep(10);
		}
		return pc;
	}

	static byte[] readRaw(Socket socket) throws IOException {
		byte[] buffer = new byte[1000];
		int length = socket.getInputStream().read(buffer);
		return length < 0 ? null : Arrays.copyOf(buffer, length);
	}

	static String line(Socket socket) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = socket.getInputStream().read()) != '\n' && b >= 0;) {
			line.write(b);
		}
		return line.toString(StandardCharsets.UTF_8).trim();
	}

	static void println(Socket socket, String line) throws IOException {
		socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
	}
}
