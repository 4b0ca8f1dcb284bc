package me.Lorlenor.WatchYourLives.BanHandler;

import java.util.ArrayList;
import java.util.List;

import me.Lorlenor.WatchYourLives.WatchYourLives;

import org.bukkit.entity.Player;

/**
 * Bans live in the "Banned players" config list as "name:millis" entries, where millis is the ban
 * time from System.currentTimeMillis.
 */
public class BanHandler {

	private WatchYourLives plugin;

	public BanHandler(WatchYourLives instance) {
		this.plugin = instance;
	}

	/**
	 * Compares only the name before the colon, ignoring case and surrounding spaces.
	 */
	public boolean isBanned(String player) {
		List<String> list = plugin.getConfigClass().getBannedPlayers();

		// Get the first part from each entry.
		List<String> newList = new ArrayList<String>();

		for (String entry : list) {
			newList.add(entry.split(":")[0].trim());
		}

		for (String currPlayer : newList) {
			if (currPlayer.equalsIgnoreCase(player)) {
				return true;
			}
		}

		return false;
	}

	/***
	 * Get time how long a player is banned.
	 * 
	 * @param playerName
	 *            Name of banned player
	 * @return integer representing the amount of time that has passed since
	 *         the ban in minutes.
	 */
	public int getTimeWentBy(String playerName) {
		long timeThen = getTimeWhenBanned(playerName);

		long timeWentBy = System.currentTimeMillis() - timeThen;
		// Integer division truncates, so 150000 ms gives 2 minutes.
		return (int) (timeWentBy / (1000 * 60));
	}

	public void banPlayer(Player p) {
		List<String> list = plugin.getConfigClass().getBannedPlayers();

		// Each ban appends a new entry, so banning the same name twice leaves two entries.
		list.add(p.getName() + ":" + System.currentTimeMillis());

		plugin.getConfig().set("Banned players", list);

		// Saved before the kick so the ban is on disk by the time the player is removed.
		plugin.saveConfig();

		p.kickPlayer(plugin.getConfigClass().getBanMessage());

	}

	public void unbanPlayer(String playerName) {
		List<String> list = plugin.getConfigClass().getBannedPlayers();

		// Get the first part from each entry.
		List<String> newList = new ArrayList<String>();

		int index = 0;

		for (String entry : list) {
			newList.add(entry.split(":")[0].trim());
		}

		for (int i = 0; i < newList.size(); i++) {
			String entry = newList.get(i);
			if (entry.equalsIgnoreCase(playerName)) {
				// The last matching entry wins if the name appears more than once.
				index = i;
			}
		}

		list.remove(index);

		plugin.getConfig().set("Banned players", list);

		plugin.saveConfig();

	}

	public long getTimeWhenBanned(String playerName) {
		List<String> list = plugin.getConfigClass().getBannedPlayers();

		// Get the first part from each entry.
		List<String> newList = new ArrayList<String>();

		int index = 0;

		for (String entry : list) {
			newList.add(entry.split(":")[0].trim());
		}

		for (int i = 0; i < newList.size(); i++) {
			String entry = newList.get(i);
			if (entry.equalsIgnoreCase(playerName)) {
				index = i;
			}
		}

		String entry = list.get(index);

		// The part after the colon is the ban time in milliseconds. parseLong throws if it is not
		// a number.
		return Long.parseLong(entry.split(":")[1]);
	}
}
