/*
 * Entry point that creates one instance of each server part and hands each one the references it
 * needs through setters. It then starts the packet-port listener and the ListenHoleMsgNew2
 * listener. The parts share ServerModel's table of logged-in phones and reach clients through
 * ServerNetwork.
 */
package server;

import java.io.IOException;

import org.apache.log4j.PropertyConfigurator;

/**
 * 服务器启动类
 */
public class Server {
	private ServerModel serverModel = new ServerModel();
	private ServerNetwork serverNetwork = new ServerNetwork();
	private ServerModel_Chatting serverModel_Chatting = new ServerModel_Chatting();
	private Server_Exe server_Exe = new Server_Exe();
	private Server_Miracast server_Miracast = new Server_Miracast();
	private Server_User server_User = new Server_User();
	private ListenHoleMsgNew2 listenHoleMsgNew2 = new ListenHoleMsgNew2();

	public static void main(String[] args) throws IOException {
		// The path is relative, so log4j reads the file from the working directory.
		PropertyConfigurator.configure("Log4JConfig.properties");
		new Server().start();
	}

	/**
	 * 连接各部分，开始监听包端口和打洞端口
	 * @throws IOException
	 */
	public void start() throws IOException {
		// Every setter runs before either init, because once init binds a port, incoming packets
		// reach handlers that use these references.
		serverModel_Chatting.setServerModel(serverModel);
		serverModel_Chatting.setServerNetwork(serverNetwork);
		server_Exe.setServerNetwork(serverNetwork);
		server_Miracast.setServerNetwork(serverNetwork);
		server_User.setServerNetwork(serverNetwork);
		server_User.setServerModel(serverModel);
		server_User.setListenHoleMsgNew2(listenHoleMsgNew2);
		listenHoleMsgNew2.setServerModel(serverModel);
		listenHoleMsgNew2.setServerModel_Chatting(serverModel_Chatting);
		listenHoleMsgNew2.setServerNetwork(serverNetwork);
		serverNetwork.setServerModel(serverModel);
		serverNetwork.setServer_User(server_User);
		serverNetwork.setServer_Exe(server_Exe);
		serverNetwork.setServer_Miracast(server_Miracast);
		serverNetwork.init();
		listenHoleMsgNew2.init();
	}

	public ListenHoleMsgNew2 getListenHoleMsgNew2() {
		return listenHoleMsgNew2;
	}
}
