/*
 * Tests PC login on port 13333 and what follows it. It covers unknown users and wrong passwords,
 * one main PC per user at a time, PCs with another MAC that need the user's phone to agree over
 * the packet port, and the text lines a logged-in PC exchanges with the server. The static
 * ListenHoleMsgNew2 returned by TestServer.start lets serverAsksLoggedInPcs call the server's send
 * methods directly.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.TestServer.connect;
import static server.TestServer.line;
import static server.TestServer.mainPc;
import static server.TestServer.pcLogin;
import static server.TestServer.println;

import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import protocol.Msg.AccreditMsg;
import protocol.Msg.GetExeInfoMsg;
import protocol.Msg.LoginMsg;
import protocol.Msg.LoginMsg.LoginRsp.ResultCode;

/** PC login on port 13333, the phone's consent, and what a logged-in PC is sent. */
public class PcLoginTest {
	private static ListenHoleMsgNew2 listenHoleMsgNew2;

	@BeforeClass
	public static void startServer() throws Exception {
		listenHoleMsgNew2 = TestServer.start();
		// Each test uses its own users, so login state left behind by one test cannot change
		// another's result.
		TestServer.users("pcMain", "pcOut", "pcAgree", "pcRefuse", "pcWait", "pcOther", "pcA", "pcB", "pcC", "pcD");
	}

	@Test
	public void unknownUserAndWrongPasswordFail() throws Exception {
		try (Socket pc = connect(13333)) {
			assertEquals(ResultCode.FAIL, pcLogin(pc, "nobody", "pw", "MAC-nobody"));
		}
		try (Socket pc = connect(13333)) {
			assertEquals(ResultCode.FAIL, pcLogin(pc, "pcMain", "wrong", "MAC-pcMain"));
		}
	}

	@Test
	public void mainPcLogsInOnceAtATimeAndAgainAfterItCloses() throws Exception {
		// first stays logged in while second tries, so second gets LOGGEDIN.
		Socket first = mainPc("pcMain");
		try (Socket second = connect(13333)) {
			assertEquals(ResultCode.LOGGEDIN, pcLogin(second, "pcMain", "pw", "MAC-pcMain"));
		}
		first.close();
		ResultCode again = ResultCode.LOGGEDIN;
		// The close is noticed asynchronously, so the login is retried every 100 ms, up to 50
		// times, until the answer is no longer LOGGEDIN.
		for (int i = 0; i < 50 && again == ResultCode.LOGGEDIN; i++) {
			Thread.sleep(100);
			try (Socket pc = connect(13333)) {
				again = pcLogin(pc, "pcMain", "pw", "MAC-pcMain");
			}
		}
		assertEquals(ResultCode.SUCCESS, again);
	}

	@Test
	public void otherPcWhilePhoneIsOutIsToldSo() throws Exception {
		try (Socket pc = connect(13333)) {
			// No phone is logged in for pcOut, so a PC with a MAC other than the main one gets
			// MAINPHONEOUTLINE.
			assertEquals(ResultCode.MAINPHONEOUTLINE, pcLogin(pc, "pcOut", "pw", "MAC-other"));
		}
	}

	/** Another PC of the user asks; the phone gets the request as a chat and answers with type. */
	private static Socket askPhone(String userId, AccreditMsg.AccreditReq.Type type) throws Exception {
		Socket phone = TestServer.phone(userId, "pw");
		Socket pc = connect(13333);
		// With the phone logged in, the same request gets NOTMAINPHONE, and the phone is sent the
		// request as a chat that names the PC's MAC.
		assertEquals(ResultCode.NOTMAINPHONE, pcLogin(pc, userId, "pw", "MAC-other"));
		assertEquals("pc accredit request,MAC-other,phone X1", TestServer.chat(phone, "pc accredit request").getChatBody());
		// Accredit is type 3 and is sent on the phone's packet-port session, which Server_User
		// checks against the stored phone session.
		TestServer.send(phone, 3, 1, AccreditMsg.AccreditReq.newBuilder().setType(type).setUserId(userId).build().toByteArray());
		return pc;
	}

	@Test
	public void otherPcAgreedByThePhoneLogsIn() throws Exception {
		try (Socket pc = askPhone("pcAgree", AccreditMsg.AccreditReq.Type.AGREE)) {
			// The answer reaches the waiting PC as a raw AccreditRsp, and a later login on the
			// same connection then succeeds.
			assertEquals(AccreditMsg.AccreditRsp.ResultCode.CANLOGIN,
					AccreditMsg.AccreditRsp.parseFrom(TestServer.readRaw(pc)).getResultCode());
			assertEquals(ResultCode.SUCCESS, pcLogin(pc, "pcAgree", "pw", "MAC-other"));
		}
	}

	@Test
	public void otherPcRefusedByThePhoneIsClosed() throws Exception {
		try (Socket pc = askPhone("pcRefuse", AccreditMsg.AccreditReq.Type.DISAGREE)) {
			assertEquals(AccreditMsg.AccreditRsp.ResultCode.FAIL,
					AccreditMsg.AccreditRsp.parseFrom(TestServer.readRaw(pc)).getResultCode());
			// After a refusal, the test expects the next raw read on the PC connection to give
			// null.
			assertNull(TestServer.readRaw(pc));
		}
	}

	@Test
	public void otherPcIsLetInOnlyByItsUsersPhone() throws Exception {
		try (Socket phone = TestServer.phone("pcWait", "pw"); Socket otherPhone = TestServer.phone("pcOther", "pw");
				Socket pc = connect(13333)) {
			assertEquals(ResultCode.NOTMAINPHONE, pcLogin(pc, "pcWait", "pw", "MAC-other"));
			// pcOther's phone answers for pcWait; Server_User.accredit drops this answer because
			// the session is not pcWait's phone.
			TestServer.send(otherPhone, 3, 1, AccreditMsg.AccreditReq.newBuilder().setType(AccreditMsg.AccreditReq.Type.AGREE)
					.setUserId("pcWait").build().toByteArray());
			// a reply on the same session shows that the answer above has been handled
			TestServer.send(otherPhone, 41, 2, GetExeInfoMsg.GetExeInfoReq.newBuilder()
					.setRequestType(GetExeInfoMsg.GetExeInfoReq.RequestType.GAME).build().toByteArray());
			assertEquals(42, TestServer.read(otherPhone).type());
			pc.getOutputStream().write(TestServer.login(LoginMsg.LoginReq.LoginType.PC, "pcWait", "pw", "MAC-other").toByteArray());
			// Since no accepted answer was given, the test expects null from the PC connection
			// instead of a login reply.
			assertNull(TestServer.readRaw(pc));
		}
	}

	@Test
	public void loggedInPcLinesReachThePhoneAndThePeer() throws Exception {
		try (Socket phone = TestServer.phone("pcA", "pw"); Socket pcA = mainPc("pcA"); Socket pcB = mainPc("pcB")) {
			println(pcA, "文件存在,nobody");
			// The progress line reaches pcA's phone unchanged as the chat body.
			println(pcA, "文件下载进度:pcA,42%");
			assertEquals("文件下载进度:pcA,42%", TestServer.chat(phone, "文件下载进度").getChatBody());
			// A find file line naming two logged-in PCs makes the server send start to both of
			// them.
			println(pcA, "find file,pcA,pcB");
			assertEquals("start", line(pcA));
			assertEquals("start", line(pcB));
		}
	}

	@Test
	public void serverAsksLoggedInPcs() throws Exception {
		try (Socket pcC = mainPc("pcC"); Socket pcD = mainPc("pcD")) {
			// Each call returns true when its target PCs are logged in and writes one line to
			// each. The third argument appears only in the sender's line, and the file name only
			// in the receiver's line.
			assertTrue(listenHoleMsgNew2.sendAgreeMsgToPc("pcC", "pcD", "2026-12-17", "a.txt", "10"));
			assertEquals("send:2026-12-17,pcC,pcD,10", line(pcC));
			assertEquals("receive:a.txt,pcC,pcD,10", line(pcD));
			assertTrue(listenHoleMsgNew2.getProgress("pcD"));
			assertEquals("getProgress", line(pcD));
			assertTrue(listenHoleMsgNew2.checkPcOnline("pcC"));
			assertFalse(listenHoleMsgNew2.checkPcOnline("nobody"));
			// A receiver that is not logged in makes sendAgreeMsgToPc return false.
			assertFalse(listenHoleMsgNew2.sendAgreeMsgToPc("pcC", "nobody", "2026-12-17", "a.txt", "10"));
		}
	}
}
