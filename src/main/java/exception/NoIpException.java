/*
 * Checked exception that ServerModel.getIoSessionKey throws when a session's remote address is
 * null.
 */
package exception;

/**
 * 客户端连接没有远程地址时抛出
 */
public class NoIpException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoIpException(String message) {
		super(message);
	}
}
