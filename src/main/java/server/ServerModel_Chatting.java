/*
 * Looks up the receiver's phone session in ServerModel and writes the chat to it as a ChatItem
 * protobuf through ServerNetwork; nothing is kept for receivers who are not logged in.
 */
package server;

import model.Chatting;

import org.apache.log4j.Logger;

import protocol.Data.ChatData;

/**
 * 把聊天消息发给接收者已登录的手机
 */
public class ServerModel_Chatting {
	Logger logger = Logger.getLogger(ServerModel_Chatting.class);

	private ServerModel serverModel;
	private ServerNetwork serverNetwork;

	public ServerModel getServerModel() {
		return serverModel;
	}

	public void setServerModel(ServerModel serverModel) {
		this.serverModel = serverModel;
	}

	public ServerNetwork getServerNetwork() {
		return serverNetwork;
	}

	public void setServerNetwork(ServerNetwork serverNetwork) {
		this.serverNetwork = serverNetwork;
	}

	/**
	 * 发送聊天消息（消息类型4），接收者手机未登录时只记录日志
	 * @param chatting
	 */
	public void sendChatting(Chatting chatting) {
		ClientUser receiver = serverModel.getClientUserByUserId(chatting.getReceiverUserId());
		// The message is only logged here; there is no queue or retry, so it is dropped.
		if (receiver == null) {
			logger.info("ServerModel_Chatting.sendChatting: " + chatting.getReceiverUserId() + " is offline, chat not sent: "
					+ chatting.getMessage());
			return;
		}
		ChatData.ChatItem chatItem = ChatData.ChatItem.newBuilder()
				.setSendUserId(chatting.getSenderUserId())
				.setReceiveUserId(chatting.getReceiverUserId())
				.setChatType(chatting.getChatType())
				.setChatBody(chatting.getMessage())
				.setDate(chatting.getTime())
				.setTargetType(chatting.getTargetType())
				.build();
		// The message ID is 0 because this packet answers no request; type 4 marks a pushed chat.
		serverNetwork.sendToClient(new WaitClientResponse(receiver.getIoSession(),
				new PacketFromServer(0, 4, chatItem.toByteArray())));
	}
}
