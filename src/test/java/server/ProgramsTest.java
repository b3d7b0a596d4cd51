/*
 * Three tests each run one program or message class and check its visible effect: a captured log
 * line, a folder made under a temporary home, and a protocol message surviving a byte round trip.
 * Only the middle test touches shared state, swapping the user.home property and restoring it
 * afterwards.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import protocol.Msg.SendCode;

/** UsingStatistics, Test and the SendCode protocol class. */
public class ProgramsTest {
	@Test
	public void usingStatisticsLogsTheMobileLine() {
		StringWriter log = new StringWriter();
		// The appender copies whatever main logs to this logger into the writer.
		Logger.getLogger("mobileUsage").addAppender(new WriterAppender(new SimpleLayout(), log));
		UsingStatistics.main(new String[0]);
		assertTrue(log.toString(), log.toString().contains("mobile is using"));
		assertTrue(log.toString(), log.toString().contains("-1- times"));
	}

	@Test
	public void testCreatesItsFolderUnderMissingParents() throws Exception {
		// Nothing creates "missing", so the temporary home sits under two absent parents.
		File missing = new File(Files.createTempDirectory("home").toFile(), "missing");
		File home = new File(missing, "home");
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try {
			server.Test.main(new String[0]);
		} finally {
			// Restoring in finally keeps later tests in this JVM on the real home even if main
			// throws.
			System.setProperty("user.home", userHome);
		}
		File[] created = missing.listFiles();
		assertEquals(1, created.length);
		assertTrue(created[0].isDirectory());
	}

	@Test
	public void sendCodeSyncComesBackWhole() throws Exception {
		SendCode.SendCodeSync sync = SendCode.SendCodeSync.newBuilder()
				.setChangeType(SendCode.SendCodeSync.ChangeType.REGISTER).setMobile("13800000000").build();
		// Message equality compares field values, so a field lost in serialization fails here.
		assertEquals(sync, SendCode.SendCodeSync.parseFrom(sync.toByteArray()));
		assertEquals("13800000000", SendCode.SendCodeSync.parseFrom(sync.toByteArray()).getMobile());
	}
}
