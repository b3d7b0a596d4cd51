/*
 * Answers a client's request for the list of games and applications. getExeInfo parses a protobuf
 * request from the packet bytes and, depending on its request type, queries the Application table,
 * the Game table or both through HibernateDataOperation. It copies each row's two name fields into
 * the response builder and sends the built response back on the request's session. A request that
 * fails to parse still gets a reply, marked FAIL. serverNetwork must be set through the setter
 * before getExeInfo runs, because the reply is sent through it.
 */
package server;

import com.google.protobuf.InvalidProtocolBufferException;

import exception.NoIpException;

import java.util.List;

import model.Application;
import model.Game;
import model.HibernateDataOperation;
import model.ResultCode;

import org.apache.log4j.Logger;

import protocol.Data.ApplicationData;
import protocol.Data.GameData;
import protocol.Msg.GetExeInfoMsg;

/** 
* 这个类主要是针对exe文件有关处理的服务器部分
*/
public class Server_Exe {
	/**
	 * Each instance gets its own logger handle, all tied to this class.
	 */
	Logger logger = Logger.getLogger(Server_Exe.class);
	
	/**
	 * Injected by the setter; if it is still null, sending the reply throws NullPointerException.
	 */
	private ServerNetwork serverNetwork;

	public ServerNetwork getServerNetwork() {
		return serverNetwork;
	}

	public void setServerNetwork(ServerNetwork serverNetwork) {
		this.serverNetwork = serverNetwork;
	}
	/**
	 * 获取游戏和应用列表
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void getExeInfo(NetworkPacket networkPacket) throws NoIpException {
		logger.info("Server_Exe.getExeInfo:begin to getExeInfo!");
		// The builder is created outside the try so that the catch block can mark it FAIL and the
		// send below can still build it.
		GetExeInfoMsg.GetExeInfoRsp.Builder getExeInfoBuilder = GetExeInfoMsg.GetExeInfoRsp.newBuilder();
		try {
			// Malformed bytes make parseFrom throw InvalidProtocolBufferException, which skips
			// every query and goes straight to the catch block.
			GetExeInfoMsg.GetExeInfoReq getExeInfoObject = GetExeInfoMsg.GetExeInfoReq.parseFrom(networkPacket.getMessageObjectBytes());
			List<Application> applicationList;
			List<Game> gameList;
			// Only ALL, GAME and APPLICATION are handled; any other request type sends a response
			// with no items and no result code set.
			if(getExeInfoObject.getRequestType().equals(GetExeInfoMsg.GetExeInfoReq.RequestType.ALL)){
				// Each query gets its own result holder; a failed application query decides the
				// outcome even when the game query succeeds.
				ResultCode allCode = new ResultCode();
				ResultCode applicationCode = new ResultCode();
				applicationList = HibernateDataOperation.query(Application.class,applicationCode);
				// allCode holds the outcome of the game query.
				gameList = HibernateDataOperation.query(Game.class,allCode);
				if(!applicationCode.getCode().equals(ResultCode.SUCCESS)){
					// For example, if the application query reports FAIL and the game query
					// reports SUCCESS, allCode becomes FAIL, so the reply carries FAIL and lists
					// nothing.
					allCode = applicationCode;
				}
				// Both lists are read only when the combined code is SUCCESS.
				if(allCode.getCode().equals(ResultCode.SUCCESS)){
					for(Application app : applicationList){
						ApplicationData.ApplicationItem.Builder appItem = ApplicationData.ApplicationItem.newBuilder();
						appItem.setName(app.getName());
						appItem.setApplicationName(app.getApplicationName());
						getExeInfoBuilder.addApplicationItem(appItem);
					}
					
					for(Game game:gameList){
						GameData.GameItem.Builder gameItem = GameData.GameItem.newBuilder();
						gameItem.setName(game.getName());
						gameItem.setGameName(game.getGameName());
						getExeInfoBuilder.addGameItem(gameItem);
					}
					
					getExeInfoBuilder.setResultCode(GetExeInfoMsg.GetExeInfoRsp.ResultCode.SUCCESS);
				}else if(allCode.getCode().equals(ResultCode.FAIL)){
					// A code that is neither SUCCESS nor FAIL sets no result code here.
					logger.error("Server_Exe.getExeInfo: Hibernate error");
					getExeInfoBuilder.setResultCode(GetExeInfoMsg.GetExeInfoRsp.ResultCode.FAIL);
				}
			}else if(getExeInfoObject.getRequestType().equals(GetExeInfoMsg.GetExeInfoReq.RequestType.GAME)){
				ResultCode gameCode = new ResultCode(); 
				gameList = HibernateDataOperation.query(Game.class,gameCode);
				if(gameCode.getCode().equals(ResultCode.SUCCESS)){
					for(Game game:gameList){
						GameData.GameItem.Builder gameItem = GameData.GameItem.newBuilder();
						gameItem.setName(game.getName());
						gameItem.setGameName(game.getGameName());
						getExeInfoBuilder.addGameItem(gameItem);
					}
					
					getExeInfoBuilder.setResultCode(GetExeInfoMsg.GetExeInfoRsp.ResultCode.SUCCESS);
				}else if(gameCode.getCode().equals(ResultCode.FAIL)){
					logger.error("Server_Exe.getExeInfo: Hibernate error");
					getExeInfoBuilder.setResultCode(GetExeInfoMsg.GetExeInfoRsp.ResultCode.FAIL);
				}
			}else if(getExeInfoObject.getRequestType().equals(GetExeInfoMsg.GetExeInfoReq.RequestType.APPLICATION)){
				ResultCode applicationCode = new ResultCode();
				applicationList = HibernateDataOperation.query(Application.class,applicationCode);
				if(applicationCode.getCode().equals(ResultCode.SUCCESS)){
					
					for(Application app : applicationList){
						ApplicationData.ApplicationItem.Builder appItem = ApplicationData.ApplicationItem.newBuilder();
						appItem.setName(app.getName());
						appItem.setApplicationName(app.getApplicationName());
						getExeInfoBuilder.addApplicationItem(appItem);
					}
					
					getExeInfoBuilder.setResultCode(GetExeInfoMsg.GetExeInfoRsp.ResultCode.SUCCESS);
				}else if(applicationCode.getCode().equals(ResultCode.FAIL)){
					logger.error("Server_Exe.getExeInfo: Hibernate error");
					getExeInfoBuilder.setResultCode(GetExeInfoMsg.GetExeInfoRsp.ResultCode.FAIL);
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The session key in the log identifies which client sent the packet that could not be
			// parsed.
			logger.error("Server_Exe.getExeInfo:" + "Error was found when using Protobuf to deserialization " + ServerModel.getIoSessionKey(networkPacket.ioSession) + " packet！");
			logger.error(e.getStackTrace());
			logger.error(e.getMessage());
			getExeInfoBuilder.setResultCode(GetExeInfoMsg.GetExeInfoRsp.ResultCode.FAIL);
		}
		// The reply reuses the request's message ID so that it matches the request on the client
		// side.
		serverNetwork.sendToClient(new WaitClientResponse(networkPacket.ioSession,
				new PacketFromServer(
						networkPacket.getMessageID(),
						42,
						getExeInfoBuilder.build().toByteArray())
		));		
	}
	
	/**
	 * 添加游戏和应用列表（未实现 TODO）
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void addExe(NetworkPacket networkPacket) throws NoIpException {
	
	}
	
	/**
	 * 删除游戏和应用列表
	 * @param networkPacket
	 * @throws NoIpException
	 */
	public void deleteExe(NetworkPacket networkPacket) throws NoIpException {
		
	}
	
	
}
