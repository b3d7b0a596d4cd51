/*
 * Drives the hole-punching side against a running test server. Phones log in on the packet port,
 * and each PC registers its UDP address on 3335 and its TCP line connection on 3334. The tests
 * check the peer addresses each PC is told, the chats that reach the phones after both PCs report
 * success, and the chat carrying a file's link and password after a failed transfer.
 */
package server;

import static org.junit.Assert.assertEquals;
import static server.TestServer.connect;
import static server.TestServer.line;
import static server.TestServer.println;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.BeforeClass;
import org.junit.Test;

import protocol.Data.ChatData;

/** UDP 3335 and TCP 3334 hole punching between two PCs. */
public class HolePunchingTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
		TestServer.users("holeA", "holeB", "holeC", "holeD");
		// holeC gets two File rows, so the failure test can show that the server uses the row
		// named in the report.
		TestServer.sql("INSERT INTO File(fileName, userId, fileUrl, filePwd) VALUES('movie.mkv', 'holeC', 'pan.local/movie', 'x1')",
				"INSERT INTO File(fileName, userId, fileUrl, filePwd) VALUES('draft.mkv', 'holeC', 'pan.local/draft', 'x2')");
	}

	/** A UDP socket that has sent its id to 3335 and been answered "get". */
	private static DatagramSocket udp(String id) throws Exception {
		DatagramSocket udp = new DatagramSocket();
		// Each attempt waits 200 ms, and up to 51 sends (i from 0 to 50) are made before the
		// timeout is rethrown, because a UDP datagram or its answer can be lost.
		udp.setSoTimeout(200);
		for (int i = 0;; i++) {
			udp.send(new DatagramPacket(id.getBytes(), id.length(), new InetSocketAddress("127.0.0.1", 3335)));
			DatagramPacket answer = new DatagramPacket(new byte[100], 100);
			try {
				udp.receive(answer);
				assertEquals("get", new String(answer.getData(), 0, answer.getLength()));
				return udp;
			} catch (SocketTimeoutException e) {
				if (i == 50) {
					throw e;
				}
			}
		}
	}

	private static Socket hole(String id) throws Exception {
		Socket socket = connect(3334);
		println(socket, "I am " + id);
		assertEquals("welcome", line(socket));
		return socket;
	}

	@Test
	public void peersAreIntroducedAndTheirSuccessReported() throws Exception {
		try (Socket phoneA = TestServer.phone("holeA", "pw"); Socket phoneB = TestServer.phone("holeB", "pw");
				DatagramSocket udpA = udp("holeA"); DatagramSocket udpB = udp("holeB");
				Socket a = hole("holeA"); Socket b = hole("holeB")) {
			println(a, "holePeer:holeA,holeB");
			// The pause lets the server handle A's request before B's arrives.
			Thread.sleep(300);
			println(b, "holePeer:holeA,holeB");
			// Each PC is told the other's UDP port as the server saw it on 3335, so A receives B's
			// local port.
			assertEquals("peerMsg:host:127.0.0.1,port:" + udpB.getLocalPort(), line(a));
			assertEquals("peerMsg:host:127.0.0.1,port:" + udpA.getLocalPort(), line(b));

			println(a, "holeSuccess");
			println(b, "holeSuccess");
			assertEquals("success", line(a));
			assertEquals("success", line(b));
			// After both report success, each phone gets a chat addressed to its own user.
			assertEquals("holeA", TestServer.chat(phoneA, "打洞成功").getReceiveUserId());
			assertEquals("holeB", TestServer.chat(phoneB, "打洞成功").getReceiveUserId());
		}
	}

	@Test
	public void holeFailSendsTheFileLinkToTheReceiversPhone() throws Exception {
		try (Socket phoneD = TestServer.phone("holeD", "pw"); Socket socket = hole("holeC")) {
			// holeC's PC has not logged in yet: its report is not taken
			println(socket, "hole fail,holeC,holeD,draft.mkv");
			println(socket, "I am holeC");
			assertEquals("welcome", line(socket));
			try (Socket pcC = TestServer.mainPc("holeC")) {
				println(socket, "hole fail,holeC,holeD,movie.mkv");
				ChatData.ChatItem chat = TestServer.chat(phoneD, "传输失败");
				// The body carries the URL and password from the movie.mkv row, not the draft.mkv
				// row.
				assertEquals("(系统消息)由于双方网络问题导致文件，movie.mkv传输失败，请前往pan.local/movie下载,密码:x1", chat.getChatBody());
				assertEquals("holeC", chat.getSendUserId());
				assertEquals(ChatData.ChatItem.TargetType.INDIVIDUAL, chat.getTargetType());
			}
		}
	}
}
