/*
 * Keeps the logged-in phones in a concurrent map keyed by user id. The login handler fills it,
 * chat sending and accredit read it, and session-close cleanup prunes it.
 */
package server;

import exception.NoIpException;

import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;

/**
 * 已登录的用户手机
 */
public class ServerModel {
	private ConcurrentHashMap<String, ClientUser> clientUserTable = new ConcurrentHashMap<>();

	/**
	 * 连接的键 "ip:port"
	 * @param ioSession
	 * @return
	 * @throws NoIpException
	 */
	public static String getIoSessionKey(IoSession ioSession) throws NoIpException {
		InetSocketAddress address = (InetSocketAddress) ioSession.getRemoteAddress();
		if (address == null) {
			throw new NoIpException("session " + ioSession.getId() + " has no remote address");
		}
		return address.getAddress().getHostAddress() + ":" + address.getPort();
	}

	/**
	 * 用户手机登录
	 * @param clientUser
	 */
	public void addClientUser(ClientUser clientUser) {
		// A second login for the same user replaces the earlier entry.
		clientUserTable.put(clientUser.getUserId(), clientUser);
	}

	/**
	 * 连接关闭，移除其用户
	 * @param ioSession
	 */
	public void removeClientUser(IoSession ioSession) {
		// Matches by session identity, so once an entry has been replaced, closing the old session
		// leaves the newer entry in place.
		clientUserTable.values().removeIf(clientUser -> clientUser.getIoSession() == ioSession);
	}

	/**
	 * 获取已登录的用户手机
	 * @param userId
	 * @return 未登录时为null
	 */
	public ClientUser getClientUserByUserId(String userId) {
		return clientUserTable.get(userId);
	}
}
