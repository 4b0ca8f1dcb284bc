/*
 * Checks the plug-in's event handling through console scripts. Joins create rows holding the lives
 * of the player's rank, and deaths cost or move lives depending on the cause and the config.
 * Running out of lives tempbans the player. Some tests run a second time in the same folder after
 * editing config.yml, so the saved database and bans of the first run carry over.
 */
package me.Lorlenor.WatchYourLives;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventsTest {

	@TempDir
	File folder;

	@Test
	void joinGivesTheLivesOfTheRank() throws Exception {
		// Alice's row starts at 10 from wyl.donator. After she quits and rejoins with wyl.regular,
		// /lives shows 5/5, so a join sets the count to the rank she now holds.
		String out = Console.run(folder, "join Alice wyl.donator", "join Bob", "quit Alice", "join Alice wyl.regular",
				"/lives Alice", "/lives Bob", "perms Alice wyl.donator", "die Alice by monster", "perms Alice",
				"die Alice by monster", "die Alice by monster");
		assertTrue(out.contains("Created a new database entry for Alice with 10 lives!\n"), out);
		assertTrue(out.contains("Created a new database entry for Bob with 5 lives!\n"), out);
		assertTrue(out.contains("Alice has 5/5 lives.\n"), out);
		// No rank is stored as wyl.regular, so the maximum shows as 5.
		assertTrue(out.contains("Bob has 5/5 lives.\n"), out);
		// Losing every rank stores wyl.regular, so the next death is counted.
		assertTrue(out.contains("[to Alice] You died. You now have 9 lives.\n"), out);
	}

	@Test
	void killerStealsALifeUpToTheMaximum() throws Exception {
		// Alice starts at 10/10 and Bob at 5/5. Bob's death to Alice leaves him 4, and Alice,
		// already full, gains nothing. Bob then kills Alice twice: he rises to 5 and then stays
		// capped, while Alice drops from 10 to 9 and then to 8.
		String out = Console.run(folder, "join Alice wyl.donator", "join Bob wyl.regular", "die Bob by player Alice",
				"die Alice by player Bob", "die Alice by player Bob");
		assertTrue(out.contains("[to Alice] You stole the life of Bob but you reached the maximum amount of lives!\n"
				+ "[to Bob] Alice stole your life! You now have 4 lives.\n"), out);
		assertTrue(out.contains("[to Bob] You stole the life of Alice! You now have 5 lives.\n"
				+ "[to Alice] Bob stole your life! You now have 9 lives.\n"), out);
		assertTrue(out.contains("[to Bob] You stole the life of Alice but you reached the maximum amount of lives!\n"
				+ "[to Alice] Bob stole your life! You now have 8 lives.\n"), out);
	}

	@Test
	void lastLifeBansUntilTheTempbanRunsOut() throws Exception {
		// Five monster deaths count Bob down from 5 to 0, and at 0 he is kicked and listed as
		// banned. Rejoining within the 15 minutes kicks him again, yet /lives already shows 5/5.
		String out = Console.run(folder, "join Bob", "die Bob by monster", "die Bob by monster", "die Bob by monster",
				"die Bob by monster", "die Bob by monster", "join Bob", "/lives Bob");
		assertTrue(out.contains("[to Bob] You died. You now have 2 lives.\n[to Bob] You died. You now have 1 lives.\n"
				+ "Bob was kicked: You have been tempbanned because you have no lives left!\n"), out);
		assertTrue(out.contains("Bob was kicked: You are banned because you are out of lives. \nCome back in 15 minute(s)!"), out);
		assertTrue(out.contains("Bob has 5/5 lives.\n"), out);
		assertTrue(Console.config(folder).contains("- Bob:"));

		// With 0 tempban minutes the ban has run out by the next join. Bob plays again, his death
		// counts down from 5, and his entry leaves the banned list.
		Console.edit(folder, "Tempban minutes: 15", "Tempban minutes: 0");
		out = Console.run(folder, "join Bob", "die Bob by monster");
		assertTrue(out.contains("[to Bob] You died. You now have 4 lives.\n"), out);
		assertFalse(Console.config(folder).contains("Bob"));
	}

	@Test
	void deathCausesFollowTheConfig() throws Exception {
		// Under the default config, neither a nature death nor a death with no cause costs a life,
		// so Alice stays at 5/5.
		String out = Console.run(folder, "join Alice", "die Alice by nature", "die Alice", "/lives Alice");
		assertTrue(out.contains("Alice has 5/5 lives.\n"), out);

		// Both edits must match the saved text exactly, because String.replace leaves the file
		// unchanged when the default layout differs.
		Console.edit(folder, "  mobs: true\n  nature: false", "  mobs: false\n  nature: true");
		Console.edit(folder, "Allow stealing: true", "Allow stealing: false");
		// The monster death now costs nothing and the nature death leaves Alice at 4. With
		// stealing off, Bob loses a life to Alice without her gaining it.
		out = Console.run(folder, "join Alice", "join Bob", "die Alice by monster", "die Alice by nature",
				"die Bob by player Alice", "/lives Alice");
		assertTrue(out.contains("[to Alice] You died. You now have 4 lives.\n[to Bob] You died. You now have 4 lives.\n"
				+ "Alice has 4/5 lives.\n"), out);
	}
}
