/*
 * Immutable value for one chat message, which ServerModel_Chatting copies field by field into a
 * ChatItem protobuf and writes to the receiver's logged-in phone.
 */
package model;

import protocol.Data.ChatData.ChatItem.ChatType;
import protocol.Data.ChatData.ChatItem.TargetType;

/**
 * 发给用户手机的一条聊天消息
 */
public class Chatting {
	private String senderUserId;
	private String receiverUserId;
	private ChatType chatType;
	private String message;
	private long time;
	private TargetType targetType;

	/**
	 * Sets the sender id to the empty string rather than null, so ChatItem.setSendUserId still
	 * gets a value for messages that have no sending user.
	 */
	public Chatting(String receiverUserId, ChatType chatType, String message, long time, TargetType targetType) {
		this("", receiverUserId, chatType, message, time, targetType);
	}

	public Chatting(String senderUserId, String receiverUserId, ChatType chatType, String message, long time,
			TargetType targetType) {
		this.senderUserId = senderUserId;
		this.receiverUserId = receiverUserId;
		this.chatType = chatType;
		this.message = message;
		this.time = time;
		this.targetType = targetType;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public String getReceiverUserId() {
		return receiverUserId;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getMessage() {
		return message;
	}

	public long getTime() {
		return time;
	}

	public TargetType getTargetType() {
		return targetType;
	}
}
