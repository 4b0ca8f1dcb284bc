/*
 * Drives the /lives command and its subcommands through Server. Each test feeds console lines to
 * Console.run in a fresh folder, then checks the printed replies, or config.yml afterwards. A line
 * that starts with a name and a colon is sent as that player. A bare line comes from the console,
 * which holds every permission.
 */
package me.Lorlenor.WatchYourLives;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

	/**
	 * JUnit gives each test its own empty folder, so the plug-in starts with no config and no
	 * database file every time.
	 */
	@TempDir
	File folder;

	@Test
	void livesShowsOwnAndOthersLives() throws Exception {
		// Carol's own /lives runs before her death, so it shows 5/5. The bare /lives is sent by
		// the console, which has no row under its name CONSOLE.
		String out = Console.run(folder, "join Carol wyl.regular lives.view", "join Erin", "Carol: /lives",
				"die Carol by player Erin", "/lives Carol", "/lives", "/lives Dave");
		assertTrue(out.contains("[to Carol] You have 5/5 lives.\n"), out);
		assertTrue(out.contains("Carol has 4/5 lives.\n"), out);
		assertTrue(out.contains("No entry in the database could be found by your name!\n"), out);
		assertTrue(out.contains("Dave does not exist in the database!\n"), out);
	}

	@Test
	void resetAndPermissionsCheckRestoreTheRanksLives() throws Exception {
		String out = Console.run(folder, "join Carol wyl.regular", "die Carol by monster", "/lives reset Carol",
				"/lives Carol", "perms Carol wyl.donator", "/lives permissions check", "/lives Carol");
		assertTrue(out.contains("You have reset the lives of Carol to 5!\nCarol has 5/5 lives.\n"), out);
		assertTrue(out.contains("All permissions have been checked.\nCarol has 10/10 lives.\n"), out);
	}

	@Test
	void unbanRemovesTheBan() throws Exception {
		// Five monster deaths take Bob from 5 to 0 and get him kicked. After the unban he can join
		// again, and his next death leaves 4, so his count starts from his rank again.
		String out = Console.run(folder, "join Bob", "die Bob by monster", "die Bob by monster", "die Bob by monster",
				"die Bob by monster", "die Bob by monster", "/lives unban Bob", "join Bob", "die Bob by monster", "/lives unban Nobody");
		assertTrue(out.contains("You unbanned Bob\n[to Bob] You died. You now have 4 lives.\n"), out);
		assertTrue(out.contains("That player is not banned!\n"), out);
		// The unban must also drop Bob from the banned list saved in config.yml, not only from
		// memory.
		assertFalse(Console.config(folder).contains("Bob"));
	}

	@Test
	void senderWithoutThePermissionIsRefused() throws Exception {
		// Carol holds no permission, so each of her five commands is refused. The last console
		// /lives still shows 4/5 from her one death, because her refused reset changed nothing.
		String out = Console.run(folder, "join Carol", "die Carol by monster", "Carol: /lives", "Carol: /lives Carol",
				"Carol: /lives reset Carol", "Carol: /lives permissions check", "Carol: /lives unban Carol",
				"/lives Carol");
		for (String permission : new String[] { "lives.view", "lives.view.others", "lives.reset",
				"lives.checkpermissions", "lives.unban" }) {
			assertTrue(out.contains("[to Carol] You need to have (" + permission + ") to do this!\n"), out);
		}
		assertTrue(out.contains("Carol has 4/5 lives.\n"), out);
	}
}
