package server;

import java.io.File;

public class Test {

	
	public static void main(String[] args)
	{
		final String tempFileName = System
				.getProperty("user.home")+"\\AppData\\Local\\AreaParty\\Download\\"+"BtDownload";
		File file = new File(tempFileName);
		if (!file.exists()) {
			// mkdir creates only the last directory and fails if its parents are missing.
			file.mkdir();
		}
	}
	
}
