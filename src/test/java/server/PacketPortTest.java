/*
 * Exercises packet port 3333 with raw framed packets: application and game lists, Miracast lookup
 * by model, a body that fails to parse, and a phone login with a wrong password. Each helper sends
 * a request with a chosen message ID and checks that the reply has the request type plus one and
 * the same ID.
 */
package server;

import static org.junit.Assert.assertEquals;
import static server.TestServer.read;
import static server.TestServer.send;

import java.net.Socket;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import protocol.Data.ApplicationData;
import protocol.Data.GameData;
import protocol.Msg.GetExeInfoMsg;
import protocol.Msg.GetExeInfoMsg.GetExeInfoReq.RequestType;
import protocol.Msg.GetExeInfoMsg.GetExeInfoRsp;
import protocol.Msg.GetMiracastInfoMsg;
import protocol.Msg.LoginMsg;

/** Games, applications, Miracast and phone login on the packet port 3333. */
public class PacketPortTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
		// Rows are inserted in this order, and the list assertions rely on it (Notepad before
		// Calculator).
		TestServer.sql("INSERT INTO Application(name, applicationName) VALUES('notepad.exe', 'Notepad')",
				"INSERT INTO Application(name, applicationName) VALUES('calc.exe', 'Calculator')",
				"INSERT INTO Game(name, gameName) VALUES('chess.exe', 'Chess')",
				"INSERT INTO Miracast(appName, manufactory, packageName, model) VALUES('Cast', 'Maker', 'com.maker.cast', 'M-100')");
		TestServer.users("phoneUser");
	}

	private static GetExeInfoRsp exeInfo(Socket client, RequestType type) throws Exception {
		// Message ID 5 is arbitrary; the reply must echo it, which is how a client matches replies
		// to requests.
		send(client, 41, 5, GetExeInfoMsg.GetExeInfoReq.newBuilder().setRequestType(type).build().toByteArray());
		TestServer.Packet reply = read(client);
		assertEquals(42, reply.type());
		assertEquals(5, reply.id());
		return GetExeInfoRsp.parseFrom(reply.body());
	}

	private static List<String> applications(GetExeInfoRsp rsp) {
		return rsp.getApplicationItemList().stream().map(ApplicationData.ApplicationItem::getApplicationName).collect(Collectors.toList());
	}

	private static List<String> games(GetExeInfoRsp rsp) {
		return rsp.getGameItemList().stream().map(GameData.GameItem::getGameName).collect(Collectors.toList());
	}

	@Test
	public void eachRequestTypeAnswersItsOwnLists() throws Exception {
		// One connection carries all three requests in turn, and each read takes the reply to the
		// request just sent.
		try (Socket client = TestServer.connect(3333)) {
			// ALL fills both lists, while GAME and APPLICATION below each leave the other list
			// empty.
			GetExeInfoRsp all = exeInfo(client, RequestType.ALL);
			assertEquals(GetExeInfoRsp.ResultCode.SUCCESS, all.getResultCode());
			assertEquals(List.of("Notepad", "Calculator"), applications(all));
			// name holds the executable and applicationName holds the display name, as inserted.
			assertEquals("notepad.exe", all.getApplicationItem(0).getName());
			assertEquals(List.of("Chess"), games(all));
			assertEquals("chess.exe", all.getGameItem(0).getName());

			GetExeInfoRsp game = exeInfo(client, RequestType.GAME);
			assertEquals(GetExeInfoRsp.ResultCode.SUCCESS, game.getResultCode());
			assertEquals(List.of(), applications(game));
			assertEquals(List.of("Chess"), games(game));

			GetExeInfoRsp application = exeInfo(client, RequestType.APPLICATION);
			assertEquals(GetExeInfoRsp.ResultCode.SUCCESS, application.getResultCode());
			assertEquals(List.of("Notepad", "Calculator"), applications(application));
			assertEquals(List.of(), games(application));
		}
	}

	@Test
	public void aBodyThatFailsToParseIsAnsweredFail() throws Exception {
		try (Socket client = TestServer.connect(3333)) {
			// These three bytes do not parse as a GetExeInfoReq, yet the server still answers with
			// type 42, ID 99 and result FAIL.
			send(client, 41, 99, new byte[] { (byte) 0xff, 1, 2 });
			TestServer.Packet reply = read(client);
			assertEquals(42, reply.type());
			assertEquals(99, reply.id());
			assertEquals(GetExeInfoRsp.ResultCode.FAIL, GetExeInfoRsp.parseFrom(reply.body()).getResultCode());
		}
	}

	private static GetMiracastInfoMsg.GetMiracastRsp miracast(Socket client, String model) throws Exception {
		send(client, 37, 3, GetMiracastInfoMsg.GetMiracastReq.newBuilder().setModel(model).build().toByteArray());
		TestServer.Packet reply = read(client);
		assertEquals(38, reply.type());
		assertEquals(3, reply.id());
		return GetMiracastInfoMsg.GetMiracastRsp.parseFrom(reply.body());
	}

	@Test
	public void miracastByModel() throws Exception {
		try (Socket client = TestServer.connect(3333)) {
			GetMiracastInfoMsg.GetMiracastRsp known = miracast(client, "M-100");
			assertEquals(GetMiracastInfoMsg.GetMiracastRsp.ResultCode.SUCCESS, known.getResultCode());
			assertEquals("Cast", known.getMiracastItem().getAppname());
			assertEquals("Maker", known.getMiracastItem().getManufactory());
			assertEquals("com.maker.cast", known.getMiracastItem().getPackagename());
			assertEquals("M-100", known.getMiracastItem().getModel());

			// A model with no row gives MIRACAST_NOT_EXIST rather than FAIL.
			assertEquals(GetMiracastInfoMsg.GetMiracastRsp.ResultCode.MIRACAST_NOT_EXIST, miracast(client, "Z-9").getResultCode());
		}
	}

	@Test
	public void phoneLoginWithWrongPasswordFails() throws Exception {
		try (Socket phone = TestServer.connect(3333)) {
			// Login is type 1 and its reply is type 2, with ID 8 echoed.
			send(phone, 1, 8, TestServer.login(LoginMsg.LoginReq.LoginType.MOBILE, "phoneUser", "wrong", "").toByteArray());
			TestServer.Packet reply = read(phone);
			assertEquals(2, reply.type());
			assertEquals(8, reply.id());
			assertEquals(LoginMsg.LoginRsp.ResultCode.FAIL, LoginMsg.LoginRsp.parseFrom(reply.body()).getResultCode());
		}
		// Then logs the same user in with the right password on a new connection and closes it.
		TestServer.phone("phoneUser", "pw").close();
	}
}
