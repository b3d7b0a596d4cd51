/*
 * Creates a BtDownload folder, along with any missing parent folders, under the user's home
 * directory, using Windows path separators.
 */
package server;

import java.io.File;

public class Test {

	
	public static void main(String[] args)
	{
		final String tempFileName = System
				.getProperty("user.home")+"\\AppData\\Local\\AreaParty\\Download\\"+"BtDownload";
		File file = new File(tempFileName);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
}
