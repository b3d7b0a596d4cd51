/*
 * Runs three blocking listener threads that connect users' PCs for direct file transfer: a TCP
 * login server on 13333, a TCP hole-punching coordinator on 3334 and a UDP endpoint recorder on
 * 3335. Login threads check a PC's password against the user table, may wait for the main phone's
 * approval through accreditRsp, and then keep the connection open to relay file-transfer control
 * lines between PCs. Hole-punching threads pair a sender and a receiver through holeMsg and hand
 * each side the other's public UDP host and port, taken from clientInfo. When both sides report
 * holeSuccess, both are told "success". All shared state lives in concurrent maps keyed by user
 * id, and the setters must run before init because the login and hole threads call serverModel and
 * serverModel_Chatting.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import model.Chatting;
import model.File;
import model.HibernateDataOperation;
import model.HibernateSessionFactory;
import model.ResultCode;
import model.User;

import org.apache.log4j.Logger;
import org.hibernate.Session;

import protocol.Data.ChatData;
import protocol.Data.ChatData.ChatItem.TargetType;
import protocol.Msg.AccreditMsg;
import protocol.Msg.LoginMsg;

/**
 * NAT打洞类
 */
public class ListenHoleMsgNew2 {
	private final int tcpServerPort = 13333; // tcp服务器端口——登录
	private final int holeUdpPort = 3335; // udp打洞端口
	private final int holeTcpPort = 3334; // tcp打洞端口
	/**
	 * Logged-in PC control sockets, keyed by user id; an entry is added once a login ends in
	 * SUCCESS and removed when the line reader sees end of stream or the connection is reset.
	 */
	public ConcurrentHashMap<String, Socket> clientTcpSocket = new ConcurrentHashMap<>(); // 客户端socket列表
	/**
	 * Sockets of PCs whose password matched, keyed by user id; accreditRsp looks the waiting PC up
	 * here, and a later login by the same user overwrites the entry.
	 */
	public ConcurrentHashMap<String, Socket> clientTcpTempSocket = new ConcurrentHashMap<>();
	/**
	 * Approvals from the main phone; the login thread consumes an entry with remove(key, socket),
	 * so an approval counts only for the exact socket that was waiting.
	 */
	private ConcurrentHashMap<String, Socket> clientTcpAccreditSocket = new ConcurrentHashMap<>(); // 主手机已同意登录的pc

	/**
	 * Pending pairings: key is a sender id, value is the receiver ids whose first holePeer report
	 * is waiting for the second report of the same pair.
	 */
	private ConcurrentHashMap<String, ArrayList<String>> holeMsg = new ConcurrentHashMap<>(); // 消息 <senderId(发送者),receiverId(接收者)>
	private ConcurrentHashMap<String, Socket> clientSocket = new ConcurrentHashMap<>(); // 客户端socket列表
	/**
	 * Public UDP endpoint per id: index 0 holds the host address and index 1 holds the port as a
	 * string.
	 */
	private ConcurrentHashMap<String, ArrayList<String>> clientInfo = new ConcurrentHashMap<>(); // 用于记录客户端的ip和端口
	/**
	 * Set to true for an id when its connection reports holeSuccess; the pair counts as punched
	 * only when both ids hold true.
	 */
	private ConcurrentHashMap<String, Boolean> holeInfo = new ConcurrentHashMap<>(); // 打洞是否成功（只有当发送端和接收端都报成功时，才真正成功）
	private Logger logger = Logger.getLogger(getClass());

	private ServerModel_Chatting serverModel_Chatting;
	private ServerNetwork serverNetwork;
	private ServerModel serverModel;

	public ServerModel getServerModel() {
		return serverModel;
	}

	public void setServerModel(ServerModel serverModel) {
		this.serverModel = serverModel;
	}

	public ServerModel_Chatting getServerModel_Chatting() {
		return serverModel_Chatting;
	}

	public void setServerModel_Chatting(ServerModel_Chatting serverModel_Chatting) {
		this.serverModel_Chatting = serverModel_Chatting;
	}

	public ServerNetwork getServerNetwork() {
		return serverNetwork;
	}

	public void setServerNetwork(ServerNetwork serverNetwork) {
		this.serverNetwork = serverNetwork;
	}

	/**
	 * 初始化加载
	 */
	public void init() {
		// Fetches a session and closes it at once, before any listener starts.
		Session session = HibernateSessionFactory.getSession();
		session.close();

		// Each thread loops forever in accept or receive, so init returns immediately while the
		// servers keep running.
		new Thread(new TcpServer()).start();
		new Thread(new TcpListen()).start();
		new Thread(new UdpListen()).start();
	}

	/**
	 * udp打洞回复信息
	 *
	 * @param host
	 * @param port
	 * @param client
	 * @param message
	 */
	public void sendHoleMsg(String host, String port, DatagramSocket client, String message) {
		try {
			// The port comes in as a string, as clientInfo stores it; a parse or send failure is
			// only printed, so the caller cannot tell that nothing was sent.
			SocketAddress target = new InetSocketAddress(host, Integer.parseInt(port));
			byte[] sendbuf = message.getBytes();
			DatagramPacket pack = new DatagramPacket(sendbuf, sendbuf.length, target);
			client.send(pack);
			System.out.println("发送成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送tcp对方回复信息
	 *
	 * @param senderId
	 * @param receiverId
	 * @param fileDate
	 * @param fileName
	 * @param fileSize
	 * @return
	 */
	public boolean sendAgreeMsgToPc(String senderId, String receiverId, String fileDate, String fileName,
			String fileSize) {
		// Both PCs must be in clientTcpSocket; otherwise nothing is written and false is returned.
		if (this.checkPcOnline(senderId) && this.checkPcOnline(receiverId)) {

			Socket senderSocket = this.clientTcpSocket.get(senderId);
			Socket receiverSocket = this.clientTcpSocket.get(receiverId);
			try {
				PrintStream senderPw = new PrintStream(senderSocket.getOutputStream());
				PrintStream receiverPw = new PrintStream(receiverSocket.getOutputStream());
				// The sender's line carries fileDate where the receiver's carries fileName, e.g.
				// "send:<fileDate>,u1,u2,1024" and "receive:<fileName>,u1,u2,1024".
				senderPw.println("send:" + fileDate + "," + senderId + "," + receiverId + "," + fileSize);
				receiverPw.println("receive:" + fileName + "," + senderId + "," + receiverId + "," + fileSize);

				// True only means both lines were written, not that the PCs acted on them.
				return true;
			} catch (Exception e) {
				System.out.println(e.getMessage());
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 检查对方pc是否在线
	 *
	 * @param userId
	 * @return
	 */
	public boolean checkPcOnline(String userId) {
		// Online means only that a login finished and no disconnect has removed the entry; the
		// socket itself is not probed.
		if (clientTcpSocket.containsKey(userId)) {
			return true;
		}
		return false;
	}

	/**
	 * 查询进度
	 *
	 * @param userId
	 * @return
	 */
	public boolean getProgress(String userId) {
		// For an id with no socket, get returns null; the resulting NullPointerException is caught
		// below and the method returns false.
		Socket socket = this.clientTcpSocket.get(userId);
		try {
			PrintStream ps = new PrintStream(socket.getOutputStream());
			ps.println("getProgress");
			ps.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public ConcurrentHashMap<String, Socket> getClientTcpSocket() {
		return clientTcpSocket;
	}

	/**
	 * Udp打洞服务器
	 */
	private class UdpListen implements Runnable {
		private int port = holeUdpPort;

		public void run() {
			try {
				// *****************创建Socket*************************//
				DatagramSocket udpServer = new DatagramSocket(port);

				while (true) {
					try {
						// *****************创建接收的packet对象*************************//
						byte[] buf = new byte[1024];
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						udpServer.receive(packet); // 接收
						// The whole payload is the client's id; e.g. payload "u1" from host H,
						// port 40000 stores u1 -> [H, "40000"].
						String receiveMessage = new String(packet.getData(), 0, packet.getLength());
						System.out.println(receiveMessage); // id值，用于打通
						synchronized (clientInfo) {
							ArrayList<String> info = new ArrayList<>();
							info.add(0, packet.getAddress().getHostAddress());
							info.add(1, String.valueOf(packet.getPort()));
							// A later datagram with the same id overwrites the entry, so the most
							// recent NAT mapping is the one handed to the peer.
							clientInfo.put(receiveMessage, info);
						}

						// 打洞，发送get关键字给客户端
						sendHoleMsg(packet.getAddress().getHostAddress(), String.valueOf(packet.getPort()), udpServer,
								"get");

					} catch (IOException e) {
						// Errors on a single packet keep the loop alive; only a failure to bind
						// the port ends this thread.
						e.printStackTrace();
					}
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登录服务器
	 */
	private class TcpServer implements Runnable {
		private int port = tcpServerPort;

		public void run() {
			Socket socket;
			try {
				ServerSocket serverSocket = new ServerSocket(port);
				while (true) {
					// Each accepted connection gets its own thread; an accept failure ends the
					// login server for good.
					socket = serverSocket.accept();
					new Thread(new loginMsg(socket)).start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Handles one PC connection from its first LoginReq until the connection ends.
		 */
		private class loginMsg implements Runnable {
			private Socket socket;
			int aliveCount = 0;

			loginMsg(Socket socket) {
				this.socket = socket;
			}

			// *****************用来接收客户端的信息，然后比较密码是否正确******************
			public void run() {
				LoginMsg.LoginRsp.Builder loginBuilder = LoginMsg.LoginRsp.newBuilder();

				LoginMsg.LoginReq result = null; // 返回登录信息

				try {
					InputStream inputStream = socket.getInputStream();
					OutputStream outputStream = socket.getOutputStream();
					PrintStream ps = new PrintStream(outputStream);
					// bs is read only after the binary login exchange, so its buffering never
					// takes bytes meant for login().
					BufferedReader bs = new BufferedReader(new InputStreamReader(inputStream));

					result = login(inputStream);

					// 未收到有效的登录信息
					if (null == result) {
						socket.close();
						return;
					}

					if (!result.getLoginType().equals(LoginMsg.LoginReq.LoginType.PC)) {
						socket.close();
						return;
					}

					ResultCode code = new ResultCode();
					// code reports whether the query itself worked, separately from whether the
					// list is empty.
					List<User> list = HibernateDataOperation.query("userId", result.getUserId(), User.class, code);
					// Every response from this thread carries MainMobileCode NO.
					loginBuilder.setMainMobileCode(LoginMsg.LoginRsp.MainMobileCode.NO);

					if (!code.getCode().equals(ResultCode.SUCCESS)) {
						System.out.println("数据库查询失败");
						loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.FAIL);
						byte[] buf = loginBuilder.build().toByteArray();
						outputStream.write(buf);
						outputStream.flush();
						socket.close();
						return;
					}

					if (list.size() > 0) {
						User user = list.get(0);
						// 比较密码是否正确
						if (user.getUserPassword().equals(result.getUserPassword())) {
							System.out.println("密码正确");
							// Stored before the main-PC check so accreditRsp can find this socket
							// by user id while the thread waits.
							clientTcpTempSocket.put(user.getUserId(), socket);
							// 判断是否是主pc登录
							if (!user.getUserPcMac().equals(result.getUserMac()) || user.getUserPcMac().equals("")) {
								// 不是主pc，发送信息给主pc同意其登录
								loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.NOTMAINPHONE);
								// The request only goes out if the main phone is known to
								// serverModel; it is sent as a SYSTEM text chat "pc accredit
								// request,<mac>,<mobileInfo>".
								ClientUser mainUser = serverModel.getClientUserByUserId(user.getUserId());
								if (mainUser != null) {
									Chatting sendToMain = new Chatting(user.getUserId(), ChatData.ChatItem.ChatType.TEXT,
											"pc accredit request," + result.getUserMac() + "," + result.getMobileInfo(),
											Calendar.getInstance().getTimeInMillis(), TargetType.SYSTEM);
									serverModel_Chatting.sendChatting(sendToMain);
									System.out.println("发送成功");
								} else {
									loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.MAINPHONEOUTLINE);
									byte[] buf = loginBuilder.build().toByteArray();
									outputStream.write(buf);
									outputStream.flush();
									socket.close();
									return;
								}

								// NOTMAINPHONE tells the PC to wait; the thread then blocks for a
								// second LoginReq, which the PC sends after accreditRsp gives it
								// CANLOGIN.
								byte[] buf = loginBuilder.build().toByteArray();
								outputStream.write(buf);
								outputStream.flush();

								// 已发送信息给用户主机，等待应答
								result = login(inputStream);
								// 接收到的登录信息为空
								if (null == result) {
									// 退出线程
									socket.close();
									return;
								}
								// 判断接收到的登录信息的登录设备是否是pc
								if (!result.getLoginType().equals(LoginMsg.LoginReq.LoginType.PC)) {
									// 不是pc，退出线程
									socket.close();
									return;
								}
								// 判断接收到的登录信息是否属于已验证密码的用户
								if (!user.getUserId().equals(result.getUserId())) {
									// 不是同一用户，退出线程
									socket.close();
									return;
								}
								// 主手机未同意这个pc登录，退出线程
								if (!clientTcpAccreditSocket.remove(user.getUserId(), socket)) {
									socket.close();
									return;
								}

								System.out.println("登录成功");
								loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.SUCCESS);
								buf = loginBuilder.build().toByteArray();
								outputStream.write(buf);
								outputStream.flush();
								clientTcpSocket.put(result.getUserId(), socket);
							} else {
								// The main PC is refused with LOGGEDIN when the user already has a
								// registered PC.
								if (clientTcpSocket.containsKey(result.getUserId())) {
									System.out.println("用户已登录");
									loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.LOGGEDIN);
									byte[] buf = loginBuilder.build().toByteArray();
									outputStream.write(buf);
									outputStream.flush();
									socket.close();
									return;
								}

								System.out.println("登录成功");
								loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.SUCCESS);
								byte[] buf = loginBuilder.build().toByteArray();
								outputStream.write(buf);
								outputStream.flush();
								clientTcpSocket.put(result.getUserId(), socket);
							}

							// *************************保持连接接受消息*****************************//
							while (socket.isConnected()) {
								String msg = bs.readLine(); // 读取消息
								System.out.println(msg);

								// readLine returns null at end of stream; the user's PC entry is
								// dropped so checkPcOnline reports it offline.
								if (msg == null) { // 连接已关闭，移除该pc
									clientTcpSocket.remove(result.getUserId());
									return;
								} else if (msg.equals("keep alive")) {// 用于测试链接是否断开
									continue;
								} else if (msg.contains("文件存在")) {
									String senderId = msg.split(",")[1];
									if (checkPcOnline(senderId)) {
										PrintStream senderPw = new PrintStream(clientTcpSocket.get(senderId).getOutputStream());
										senderPw.println("文件存在");
										senderPw.flush();
									}

									Chatting sendToSender = new Chatting(senderId, ChatData.ChatItem.ChatType.TEXT,
											"对方已存在相同文件", Calendar.getInstance().getTimeInMillis(), TargetType.SYSTEM);
									serverModel_Chatting.sendChatting(sendToSender);

									continue;
								} else if (msg.contains("没找到文件")) {
									String receiverId = msg.split(",")[1];
									if (checkPcOnline(receiverId)) {
										PrintStream receiverPw = new PrintStream(
												clientTcpSocket.get(receiverId).getOutputStream());
										receiverPw.println("没找到文件");
										receiverPw.flush();
									}

									Chatting sendToReceiver = new Chatting(receiverId, ChatData.ChatItem.ChatType.TEXT,
											"该文件已被对方删除或更换了路径", Calendar.getInstance().getTimeInMillis(),
											TargetType.SYSTEM);
									serverModel_Chatting.sendChatting(sendToReceiver);

								} else if (msg.contains("find file")) {
									// Format "find file,<senderId>,<receiverId>": "start" goes
									// back on this socket and to the receiver's PC if it is
									// online.
									String receiverId = msg.split(",")[2];
									String senderId = msg.split(",")[1];

									PrintStream senderPw = new PrintStream(socket.getOutputStream());
									senderPw.println("start");

									if (checkPcOnline(receiverId)) {
										PrintStream receiverPw = new PrintStream(
												clientTcpSocket.get(receiverId).getOutputStream());
										receiverPw.println("start");
										receiverPw.flush();
									}

									continue;
								} else if (msg.contains("接收准备")) {
									// The ready-to-receive notice is passed on to the sender's PC,
									// which is picked by the second comma field.
									String senderId = msg.split(",")[1];

									if (checkPcOnline(senderId)) {
										PrintStream senderPw = new PrintStream(clientTcpSocket.get(senderId).getOutputStream());
										senderPw.println("接收准备");
									}
								} else if (msg.contains("文件下载进度:")) {
									// The user id is the text between the first ':' and the next
									// ','; e.g. "文件下载进度:u2,45%" gives u2, and the whole line is
									// relayed as a chat.
									String userId = msg.split(":")[1].split(",")[0];

									Chatting sendToUser = new Chatting(userId, ChatData.ChatItem.ChatType.TEXT, msg,
											Calendar.getInstance().getTimeInMillis(), TargetType.SYSTEM);
									serverModel_Chatting.sendChatting(sendToUser);
								}
							}
						} else {
							// 密码错误
							System.out.println("密码错误");
							loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.FAIL);
							byte[] buf = loginBuilder.build().toByteArray();
							outputStream.write(buf);
							outputStream.flush();
							socket.close();
							return;
						}
					} else {
						// 用户不存在
						System.out.println("用户不存在");
						loginBuilder.setResultCode(LoginMsg.LoginRsp.ResultCode.FAIL);
						byte[] buf = loginBuilder.build().toByteArray();
						outputStream.write(buf);
						outputStream.flush();
						socket.close();
					}
				} catch (IOException e) {
					// Only a reset connection removes the PC entry; other IO errors are printed
					// without cleanup, and result may hold the second LoginReq here.
					if ("Connection reset".equals(e.getMessage())) {
						System.out.println("客户端连接断开");

						if (result != null) {
							clientTcpSocket.remove(result.getUserId());
						}
					} else {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Tcp打洞服务器
	 */
	private class TcpListen implements Runnable {
		private int port = holeTcpPort;

		public void run() {
			Socket socket;
			try {
				ServerSocket serverSocket = new ServerSocket(port);
				while (true) {
					socket = serverSocket.accept();

					// One thread per hole-punching connection; each keeps its own id and pair
					// state in local variables.
					new Thread(new deelMsg(socket)).start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		private class deelMsg implements Runnable {
			private Socket socket;

			deelMsg(Socket socket) {
				this.socket = socket;
			}

			public void run() {
				System.out.println("新用户连接");
				String id = "";
				String senderId = "";
				String receiverId = "";
				Socket senderTcpSocket = null;
				Socket receiverTcpSocket = null;
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					boolean isClose = false;

					while (!isClose) {
						try {
							// The 30-second timeout applies to each readLine, so any quiet spell
							// of that length ends the connection.
							socket.setSoTimeout(30000);// 连接超过三十秒无消息则自动断开
							System.out.println("等待消息----" + id);
							// At end of stream msg is null, so the contains call below throws
							// NullPointerException, which leads to the break and the cleanup.
							String msg = br.readLine();
							System.out.println(msg + "----" + id);
							if (msg.contains("I am")) {
								id = msg.substring(5);
								synchronized (clientSocket) {
									clientSocket.put(id, socket);
								}

								PrintStream pw = new PrintStream(socket.getOutputStream());
								System.out.println(id);
								pw.println("welcome");
								pw.flush();
							} else if (msg.contains("holeSuccess")) {
								synchronized (holeInfo) {
									holeInfo.put(id, true);
									// A side whose own holePeer did not complete the pair has no
									// sockets yet, so it looks both up here by the ids from its
									// holePeer line.
									if (senderTcpSocket == null || receiverTcpSocket == null) {
										senderTcpSocket = clientSocket.get(senderId);
										receiverTcpSocket = clientSocket.get(receiverId);
									}
								}
							} else if (msg.contains("hole fail")) {
								String fileSenderId = msg.split(",")[1];
								String fileReceiverId = msg.split(",")[2];
								String fileName = msg.split(",")[3];
								// 只接受发送者或接收者从其已登录pc的地址发来的报告
								Socket idPcSocket = clientTcpSocket.get(id);
								// The report is used only if this connection's id is the sender or
								// receiver, that id has a logged-in PC, and the PC connection
								// comes from the same IP as this one.
								if (!(id.equals(fileSenderId) || id.equals(fileReceiverId)) || idPcSocket == null
										|| !idPcSocket.getInetAddress().equals(socket.getInetAddress())) {
									continue;
								}

								System.out.println("hole fail");

								Chatting sendToSender = new Chatting(fileSenderId, ChatData.ChatItem.ChatType.TEXT,
										"打洞失败", Calendar.getInstance().getTimeInMillis(), TargetType.SYSTEM);
								serverModel_Chatting.sendChatting(sendToSender);

								Chatting sendToReceiver = new Chatting(fileReceiverId, ChatData.ChatItem.ChatType.TEXT,
										"打洞失败", Calendar.getInstance().getTimeInMillis(), TargetType.SYSTEM);
								serverModel_Chatting.sendChatting(sendToReceiver);

								System.out.println("hole fail");

								Session session = HibernateSessionFactory.sessionFactory.openSession();
								ResultCode code = new ResultCode();
								// Looks up the file by name and sender id in a session of its own,
								// which is closed right after the query.
								List<File> l = HibernateDataOperation.query("fileName", fileName, "userId", fileSenderId,
										File.class, code, session);
								session.close();
								File file = l.isEmpty() ? null : l.get(0);

								// With a stored URL, the receiver gets the URL and the password
								// ("无" when none is stored); otherwise only the failure notice,
								// sent as a personal chat from sender to receiver.
								if (file != null && !file.getFileUrl().equals("")) {
									String fileUrl = file.getFileUrl();
									String filePwd = "";
									if (!file.getFilePwd().equals("")) {
										filePwd = file.getFilePwd();
									} else {
										filePwd = "无";
									}

									Chatting sendUrlToReceiver = new Chatting(fileSenderId, fileReceiverId,
											ChatData.ChatItem.ChatType.TEXT, "(系统消息)由于双方网络问题导致文件，" + fileName
													+ "传输失败，请前往" + fileUrl + "下载,密码:" + filePwd,
											Calendar.getInstance().getTimeInMillis(), TargetType.INDIVIDUAL);
									serverModel_Chatting.sendChatting(sendUrlToReceiver);
								} else {
									Chatting sendUrlToReceiver = new Chatting(fileSenderId, fileReceiverId,
											ChatData.ChatItem.ChatType.TEXT,
											"(系统消息)由于双方网络问题导致文件，" + fileName + "传输失败", Calendar.getInstance().getTimeInMillis(),
											TargetType.INDIVIDUAL);
									serverModel_Chatting.sendChatting(sendUrlToReceiver);
								}
							} else if (msg.contains("holePeer:")) {
								// substring(9) drops "holePeer:", so "holePeer:u1,u2" gives sender
								// u1 and receiver u2; both sides must name the pair in the same
								// order.
								String holePeer = msg.substring(9);
								senderId = holePeer.split(",")[0];
								receiverId = holePeer.split(",")[1];

								boolean hasSender = false;
								boolean hasReceiver = false;
								// 对发送到的消息进行解析，查找和修改holeMsg时不让其他连接同时修改
								synchronized (holeMsg) {
									if (holeMsg.containsKey(senderId)) {
										// 存在发送者
										System.out.println("检测到发送者");
										hasSender = true;
										// 遍历查找接收者是否也连接
										for (String s : holeMsg.get(senderId)) {
											// 存在接收者
											if (s.equals(receiverId)) {
												hasReceiver = true;
												holeMsg.get(senderId).remove(s);
												if (holeMsg.get(senderId).size() == 0) {
													// 删除对应项
													holeMsg.remove(senderId);
												}
												// Breaking right after the removal stops the
												// for-each before it takes another step over the
												// list it just changed.
												break;
											}
										}
									}
									// 用户存在
									if (hasReceiver) {
										System.out.println("检测到接收者");
										// 可以进行对话通信
										senderTcpSocket = clientSocket.get(senderId);
										receiverTcpSocket = clientSocket.get(receiverId);

										// 获取发送者和接收者对应的ip和port
										boolean hasClient = false;
										String senderIp = "";
										String senderPort = "";
										String receiverIp = "";
										String receiverPort = "";
										// If either UDP endpoint has not been recorded yet, no
										// peerMsg is sent and the pair is no longer pending.
										if (clientInfo.containsKey(senderId) && clientInfo.containsKey(receiverId)) {
											System.out.println("获取发送者和接收者的ip和port");
											senderIp = clientInfo.get(senderId).get(0);
											senderPort = clientInfo.get(senderId).get(1);
											receiverIp = clientInfo.get(receiverId).get(0);
											receiverPort = clientInfo.get(receiverId).get(1);
											hasClient = true;
										}

										if (hasClient) {
											PrintStream senderPw = new PrintStream(senderTcpSocket.getOutputStream());
											// Each side receives the other side's endpoint, e.g.
											// the sender gets
											// "peerMsg:host:<receiverHost>,port:<receiverPort>".
											senderPw.println("peerMsg:host:" + receiverIp + ",port:" + receiverPort);
											senderPw.flush();
											PrintStream receiverPw = new PrintStream(receiverTcpSocket.getOutputStream());
											receiverPw.println("peerMsg:host:" + senderIp + ",port:" + senderPort);
											receiverPw.flush();
										}
									} else if (hasSender) {
										// 只存在发送者
										System.out.println("接收者连接");
										// A further receiver for a waiting sender is appended
										// unless it is already listed.
										if (holeMsg.get(senderId).indexOf(receiverId) == -1) {
											// 由于找不到对应的id所以根据senderId可以查找对应发送者的列表，然后再将相应的接受者id添加到那个列表中
											holeMsg.get(senderId).add(receiverId);
										}
									} else {
										// 都不存在
										System.out.println("发送者连接");
										ArrayList<String> al = new ArrayList<>();
										al.add(receiverId);
										holeMsg.put(senderId, al);
									}
								}
							}

							// 检测是否同时向对方发送信息
							// 如果均收到对方的消息
							if (holeInfo.containsKey(senderId) && holeInfo.containsKey(receiverId)
									&& holeInfo.get(senderId) && holeInfo.get(receiverId)) {
								System.out.println("发送打洞成功信息");
								System.out.println(senderTcpSocket);
								PrintStream senderPw = new PrintStream(senderTcpSocket.getOutputStream());
								senderPw.println("success");
								senderPw.flush();
								System.out.println(receiverTcpSocket);
								PrintStream receiverPw = new PrintStream(receiverTcpSocket.getOutputStream());
								receiverPw.println("success");
								receiverPw.flush();

								Chatting sendToReceiver = new Chatting(receiverId, ChatData.ChatItem.ChatType.TEXT,
										"打洞成功", Calendar.getInstance().getTimeInMillis(), TargetType.SYSTEM);
								serverModel_Chatting.sendChatting(sendToReceiver);

								Chatting sendToSender = new Chatting(senderId, ChatData.ChatItem.ChatType.TEXT,
										"打洞成功", Calendar.getInstance().getTimeInMillis(), TargetType.SYSTEM);
								serverModel_Chatting.sendChatting(sendToSender);

								isClose = true;
							}
						} catch (SocketTimeoutException | SocketException e) {
							System.out.println("连接断开");
							socket.close();
							clientSocket.remove(id);
							isClose = true;
						} catch (NullPointerException e) {
							System.out.println("连接断开");
							break;
						}
					}

					// 移除发送/接收方
					System.out.println(senderTcpSocket + "----" + id);
					// Clearing this id from holeInfo, clientInfo and clientSocket makes a new
					// attempt start over, including a fresh UDP datagram.
					holeInfo.remove(id);
					socket.close();
					clientInfo.remove(id);
					clientSocket.remove(id);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// **************************************socket 传输*********************************************

	/**
	 * 登录功能
	 *
	 * @param inputStream
	 */
	private static LoginMsg.LoginReq login(InputStream inputStream) {
		LoginMsg.LoginReq result = null;

		// 接收客户端登录信息
		try {
			// The bytes from one read call, up to 10000, are taken as the whole LoginReq.
			byte[] byteArray = new byte[10000];
			int len = inputStream.read(byteArray);
			// At end of stream read returns -1 and this array size throws; the Throwable catch
			// turns that into null.
			byte[] data = new byte[len];
			for (int i = 0; i < len; i++) {
				data[i] = byteArray[i];
			}
			result = LoginMsg.LoginReq.parseFrom(data);
		} catch (IOException e) {
			// 读取或解析失败时返回null
		} catch (Throwable e) {
			// 连接已关闭等情况同样返回null
		}

		return result;
	}

	/**
	 * accredit result for main phone
	 *
	 * @param type
	 * @param userId
	 */
	public void accreditRsp(AccreditMsg.AccreditReq.Type type, String userId) {
		try {
			AccreditMsg.AccreditRsp.Builder accreditBuilder = AccreditMsg.AccreditRsp.newBuilder();

			// A user id with no waiting PC gives a null socket, and the NullPointerException
			// reaches the caller because only IOException is caught.
			Socket socket = this.clientTcpTempSocket.get(userId);
			OutputStream outputStream = socket.getOutputStream();
			if (type.equals(AccreditMsg.AccreditReq.Type.AGREE)) {
				// Stored before CANLOGIN is written so the approval is already there when the PC's
				// follow-up LoginReq is checked; ONLYONETIME is handled the same way here.
				clientTcpAccreditSocket.put(userId, socket);
				accreditBuilder.setResultCode(AccreditMsg.AccreditRsp.ResultCode.CANLOGIN);
				byte[] buf = accreditBuilder.build().toByteArray();
				outputStream.write(buf);
				outputStream.flush();
			} else if (type.equals(AccreditMsg.AccreditReq.Type.DISAGREE)) {
				accreditBuilder.setResultCode(AccreditMsg.AccreditRsp.ResultCode.FAIL);
				byte[] buf = accreditBuilder.build().toByteArray();
				outputStream.write(buf);
				outputStream.flush();
				// Closing the socket makes the waiting login thread's second read fail, so it
				// returns null and the thread ends.
				socket.close();
			} else if (type.equals(AccreditMsg.AccreditReq.Type.ONLYONETIME)) {
				clientTcpAccreditSocket.put(userId, socket);
				accreditBuilder.setResultCode(AccreditMsg.AccreditRsp.ResultCode.CANLOGIN);
				byte[] buf = accreditBuilder.build().toByteArray();
				outputStream.write(buf);
				outputStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
