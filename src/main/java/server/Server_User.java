/*
 * Handles two packet-port requests from phones. login checks the password against the users table
 * and, on success, records this connection in ServerModel as that user's phone. accredit passes a
 * phone's answer about a PC login on to ListenHoleMsgNew2, but only when the answer comes from
 * that user's recorded phone session. login replies with type 2 and the request's message ID;
 * accredit sends nothing back on this port.
 */
package server;

import com.google.protobuf.InvalidProtocolBufferException;

import exception.NoIpException;

import java.util.List;

import model.HibernateDataOperation;
import model.ResultCode;
import model.User;

import org.apache.log4j.Logger;

import protocol.Msg.AccreditMsg;
import protocol.Msg.LoginMsg;

/**
 * 用户手机的登录和对pc登录的授权
 */
public class Server_User {
	Logger logger = Logger.getLogger(Server_User.class);

	private ServerNetwork serverNetwork;
	private ServerModel serverModel;
	private ListenHoleMsgNew2 listenHoleMsgNew2;

	public ServerNetwork getServerNetwork() {
		return serverNetwork;
	}

	public void setServerNetwork(ServerNetwork serverNetwork) {
		this.serverNetwork = serverNetwork;
	}

	public ServerModel getServerModel() {
		return serverModel;
	}

	public void setServerModel(ServerModel serverModel) {
		this.serverModel = serverModel;
	}

	public ListenHoleMsgNew2 getListenHoleMsgNew2() {
		return listenHoleMsgNew2;
	}

	public void setListenHoleMsgNew2(ListenHoleMsgNew2 listenHoleMsgNew2) {
		this.listenHoleMsgNew2 = listenHoleMsgNew2;
	}

	/**
	 * 手机登录：检查用户和密码，成功后这个连接就是该用户的手机
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void login(NetworkPacket networkPacket) throws NoIpException {
		logger.info("Server_User.login:begin to login!");
		LoginMsg.LoginRsp.Builder loginBuilder = LoginMsg.LoginRsp.newBuilder();
		// Starts as FAIL, so any path that skips the success branch, such as a body that fails to
		// parse, replies FAIL.
		loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.FAIL);
		try {
			LoginMsg.LoginReq loginObject = LoginMsg.LoginReq.parseFrom(networkPacket.getMessageObjectBytes());
			ResultCode code = new ResultCode();
			List<User> list = HibernateDataOperation.query("userId", loginObject.getUserId(), User.class, code);
			// All three checks must hold: the query succeeded, a row exists (userId is the key, so
			// there is at most one), and the password matches exactly.
			if (code.getCode().equals(ResultCode.SUCCESS) && list.size() > 0
					&& list.get(0).getUserPassword().equals(loginObject.getUserPassword())) {
				serverModel.addClientUser(new ClientUser(loginObject.getUserId(), networkPacket.ioSession));
				loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.SUCCESS);
			}
		} catch (InvalidProtocolBufferException e) {
			// If the session has no remote address, getIoSessionKey throws NoIpException here, and
			// the reply below is not sent.
			logger.error("Server_User.login:" + "Error was found when using Protobuf to deserialization " + ServerModel.getIoSessionKey(networkPacket.ioSession) + " packet！");
		}
		// Echoing the request's message ID lets the client match this reply to its login request,
		// as the wrong-password test checks with ID 8.
		serverNetwork.sendToClient(new WaitClientResponse(networkPacket.ioSession,
				new PacketFromServer(
						networkPacket.getMessageID(),
						2,
						loginBuilder.build().toByteArray())
		));
	}

	/**
	 * 手机对pc登录请求的回答，转给等待的pc
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void accredit(NetworkPacket networkPacket) throws NoIpException {
		try {
			AccreditMsg.AccreditReq accreditObject = AccreditMsg.AccreditReq.parseFrom(networkPacket.getMessageObjectBytes());
			// 只有该用户已登录的手机能回答
			ClientUser mainUser = serverModel.getClientUserByUserId(accreditObject.getUserId());
			// The session comparison is by identity, so a different user's phone that names this
			// userId is ignored, as otherPcIsLetInOnlyByItsUsersPhone checks.
			if (mainUser != null && mainUser.getIoSession() == networkPacket.ioSession) {
				listenHoleMsgNew2.accreditRsp(accreditObject.getType(), accreditObject.getUserId());
			}
		} catch (InvalidProtocolBufferException e) {
			logger.error("Server_User.accredit:" + "Error was found when using Protobuf to deserialization " + ServerModel.getIoSessionKey(networkPacket.ioSession) + " packet！");
		}
	}
}
