/*
 * Starts and stops the server twice in one folder. The first run must install the database table
 * and write a default config.yml with its header, ranks, tempban minutes and empty banned list.
 * The second run must not install again, must keep the header, and must not bring back the rank
 * the test deleted.
 */
package me.Lorlenor.WatchYourLives;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@TempDir
	File folder;

	@Test
	void firstStartWritesConfigAndInstallsTableOnce() throws Exception {
		// A lone stop only enables and then disables the plug-in, with no players in between.
		String out = Console.run(folder, "stop");
		assertTrue(out.contains("Installing Database for the first time!\n"), out);
		assertTrue(out.contains("Watch Your Lives v1.0 has been enabled!\n"), out);
		assertTrue(out.contains("Watch Your Lives v1.0 has been disabled!\n"), out);
		String config = Console.config(folder);
		assertTrue(config.startsWith("# WatchYourLives v1.0 Config\n"), config);
		assertTrue(config.contains("Ranks:\n  donator: 10\n  regular: 5\nTempban minutes: 15\n"), config);
		assertTrue(config.contains("Banned players: []\n"), config);

		Console.edit(folder, "  regular: 5\n", "");
		out = Console.run(folder, "stop");
		assertFalse(out.contains("Installing"), out);
		config = Console.config(folder);
		assertTrue(config.startsWith("# WatchYourLives v1.0 Config\n"), config);
		assertTrue(config.contains("Ranks:\n  donator: 10\nTempban minutes: 15\n"), config);
	}
}
