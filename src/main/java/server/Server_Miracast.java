/*
 * Looks up the Miracast settings for a device model. getMiracastInfo parses the request, queries
 * Miracast rows whose "model" field equals the requested model, and returns the first match's app
 * name, manufacturer, package name and model. The response is SUCCESS with that item, FAIL on a
 * query error or a request that cannot be parsed, or MIRACAST_NOT_EXIST when nothing matches. It
 * is sent through serverNetwork, which must be set first.
 */
package server;

import com.google.protobuf.InvalidProtocolBufferException;

import exception.NoIpException;

import java.util.List;

import model.HibernateDataOperation;
import model.Miracast;
import model.ResultCode;

import org.apache.log4j.Logger;

import protocol.Data.MiracastData;
import protocol.Msg.GetMiracastInfoMsg;

/**
 * 这个类中提供的方法是对 存有Miracast列表的数据库进行操作 返回所获得的信息
 */
public class Server_Miracast {
	Logger logger = Logger.getLogger(Server_Miracast.class);
	
	/**
	 * Must be set through the setter before getMiracastInfo is called, since the reply is sent
	 * through it.
	 */
	private ServerNetwork serverNetwork;

	public ServerNetwork getServerNetwork() {
		return serverNetwork;
	}

	public void setServerNetwork(ServerNetwork serverNetwork) {
		this.serverNetwork = serverNetwork;
	}
	
	/**
	 * 获取Miracast信息
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void getMiracastInfo(NetworkPacket networkPacket) throws NoIpException {
		logger.info("Server_Miracast.getMiracastInfo:begin to getMiracastInfo!");
		GetMiracastInfoMsg.GetMiracastRsp.Builder getMiracastInfoBuilder = GetMiracastInfoMsg.GetMiracastRsp.newBuilder();
		try {
			GetMiracastInfoMsg.GetMiracastReq getMiracastInfoObject = GetMiracastInfoMsg.GetMiracastReq.parseFrom(networkPacket.getMessageObjectBytes());
			ResultCode code = new ResultCode();
			// Filters on the field named "model", using the model string taken from the request.
			List<Miracast> list = HibernateDataOperation.query("model", getMiracastInfoObject.getModel(), Miracast.class,code);
			// The size check guarantees that get(0) exists. When several rows match, only the
			// first is returned.
			if (code.getCode().equals(ResultCode.SUCCESS) && list.size() > 0) {
				Miracast miracast = list.get(0);
				
				MiracastData.MiracastItem.Builder miracastBuilder = MiracastData.MiracastItem.newBuilder();
				miracastBuilder.setAppname(miracast.getAppName());
				miracastBuilder.setManufactory(miracast.getManufactory());
				miracastBuilder.setPackagename(miracast.getPackageName());
				miracastBuilder.setModel(miracast.getModel());
				getMiracastInfoBuilder.setResultCode(GetMiracastInfoMsg.GetMiracastRsp.ResultCode.SUCCESS);
				getMiracastInfoBuilder.setMiracastItem(miracastBuilder);
			} else if (code.getCode().equals(ResultCode.FAIL)) {
				logger.error("Server_Miracast.getMiracastInfo: Hibernate error");
				getMiracastInfoBuilder.setResultCode(GetMiracastInfoMsg.GetMiracastRsp.ResultCode.FAIL);
			} else if (list.size() < 1) {
				logger.info("Server_Miracast.getMiracastInfo:Miracast: not exist!");
				getMiracastInfoBuilder.setResultCode(GetMiracastInfoMsg.GetMiracastRsp.ResultCode.MIRACAST_NOT_EXIST);
			}
		} catch (InvalidProtocolBufferException e) {
			logger.error("Server_Miracast.getMiracastInfo:" + "Error was found when using Protobuf to deserialization " + ServerModel.getIoSessionKey(networkPacket.ioSession) + " packet！");
			logger.error(e.getStackTrace());
			logger.error(e.getMessage());
			getMiracastInfoBuilder.setResultCode(GetMiracastInfoMsg.GetMiracastRsp.ResultCode.FAIL);
		}
		// The reply reuses the request's message ID and is sent on the same session.
		serverNetwork.sendToClient(new WaitClientResponse(networkPacket.ioSession,
				new PacketFromServer(
						networkPacket.getMessageID(),
						38,
						getMiracastInfoBuilder.build().toByteArray())
		));	
	}
	
	/**
	 * 添加Miracast信息（未实现 TODO）
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void addMiracast(NetworkPacket networkPacket) throws NoIpException {
	
	}
	
	/**
	 * 删除Miracast信息
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void deleteFriend(NetworkPacket networkPacket) throws NoIpException {
		
	}
	
	
}
