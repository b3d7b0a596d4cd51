/*
 * Pairs a logged-in user id with its phone's MINA session; ServerModel and Server_User compare
 * that session by identity.
 */
package server;

import org.apache.mina.core.session.IoSession;

/**
 * 在包端口上登录的用户手机
 */
public class ClientUser {
	private String userId;
	private IoSession ioSession;

	public ClientUser(String userId, IoSession ioSession) {
		this.userId = userId;
		this.ioSession = ioSession;
	}

	public String getUserId() {
		return userId;
	}

	public IoSession getIoSession() {
		return ioSession;
	}
}
