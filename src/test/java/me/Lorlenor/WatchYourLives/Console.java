/*
 * Runs a Server in the given folder on the given lines, joined with newlines, while System.out
 * goes to a buffer, then returns everything printed. config and edit read and rewrite that
 * folder's config.yml, so a test can change settings between runs.
 */
package me.Lorlenor.WatchYourLives;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

/**
 * Runs the stand-in server in a folder with console lines and returns what it printed.
 */
class Console {

	static String run(File folder, String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			new Server(folder).run(new StringReader(String.join("\n", lines)));
		} finally {
			// Restored in finally, so output printed after a failing run does not stay in the
			// buffer.
			System.setOut(out);
		}
		return buffer.toString();
	}

	/**
	 * The text of the plug-in's config.yml.
	 */
	static String config(File folder) throws IOException {
		return Files.readString(configFile(folder));
	}

	static void edit(File folder, String from, String to) throws IOException {
		Files.writeString(configFile(folder), config(folder).replace(from, to));
	}

	private static Path configFile(File folder) {
		return new File(folder, "plugins/WatchYourLives/config.yml").toPath();
	}
}
