/*
 * Counts device usage reports by type and writes each one to a separate log4j logger. main loads
 * the log4j settings, parses a fixed JSON message, reads its deviceStyle, and increments the pc,
 * tv or mobile counter; any other style is ignored. Counters are static and start at zero on each
 * run, so the fixed mobile message logs "-1- times".
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class UsingStatistics {
	private final static int listenUsage = 13457;
	private static Logger log = Logger.getLogger(UsingStatistics.class);
	private static Logger mobileLogger = Logger.getLogger("mobileUsage");
	private static Logger pcLogger = Logger.getLogger("pcUsage");
	private static Logger tvLogger = Logger.getLogger("tvUsage");
	private static int pcUsageNum = 0;
	private static int mobileUsageNum = 0;
	private static int tvUsageNum = 0;
	public static void main(String[] args){
		String receiveMessage = "{'deviceStyle':'mobile'}";
		// 建立Log4j配置
		try {
			String logConfigPath = "Log4JConfig.properties";
			// If configuration fails, the stack trace is printed and the run continues with
			// whatever log4j setup is in place.
			PropertyConfigurator.configure(logConfigPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JsonParser parse = new JsonParser();
		// Gson's parser accepts the single-quoted keys here; a message that is not a JSON object
		// would fail this cast.
		JsonObject json = (JsonObject) parse.parse(receiveMessage);
		String style = json.get("deviceStyle").getAsString();
		if( style.equals("pc")){
			pcUsageNum ++;
			pcLogger.info(style +" is using AreaParty, "+ style +" open Area Party -" + pcUsageNum + "- times");
		}
		else if( style.equals("tv")){
			tvUsageNum ++;
			tvLogger.info(style +" is using AreaParty, "+ style +" open Area Party -" + tvUsageNum + "- times");
		}
		else if( style.equals("mobile")){
			mobileUsageNum ++;
			mobileLogger.info(style +" is using AreaParty, "+ style +" open Area Party -" + mobileUsageNum + "- times");
		}
	}
	
	
}
