package me.Lorlenor.WatchYourLives.Database;

import me.Lorlenor.WatchYourLives.WatchYourLives;

import org.bukkit.entity.Player;

public class DatabaseConnector {
	WatchYourLives plugin;
	
	public DatabaseConnector(WatchYourLives instance) {
		plugin = instance;
	}
	
	/**
	 * Find the amount of lives a player has
	 * @param playerName
	 * @return the amount of lives a player has 
	 */
	public int findLives(String playerName) {
		// Lookup is case-insensitive on the name; no entry counts as 0 lives.
		Database database = plugin.getDatabase().find(Database.class).where().ieq("playerName", playerName).findUnique();
		
		if (database == null) return 0;
		
		return database.getLives();
	}
	
	public Database findEntry(String playerName) {
		Database database = plugin.getDatabase().find(Database.class).where().ieq("playerName", playerName).findUnique();
		
		// Empty data in database
		if (database == null) return null;

		return database;
	}
	
	/**
	 * Find the permission a player currently has
	 * @param playerName
	 * @return the permission of a player currently
	 */
	public String findPermission(String playerName) {
		Database database = plugin.getDatabase().find(Database.class).where().ieq("playerName", playerName).findUnique();
		
		// Empty data in database
		if (database == null) return null;

		return database.getPermission();
	}
	
	/**
	 * Create a new entry in the database.
	 * @param player
	 */
	public void createNewEntry(Player player) {
		int lives = 0;
		// Only a player without an entry gets one; an existing entry is left as it is.
		Database entry = plugin.getDatabaseConnector().findEntry(player.getName());
		
		// Check if player is found.
		if (entry == null) {
			entry = new Database();
			entry.setPlayerName(player.getName());
			final String permission = plugin.findPermission(player);

			if (permission == null) {
				// User has no permission to have lives!
				
				entry.setLives(5);
				entry.setPermission("wyl.regular");
				
				lives = 5;
			} else {
				entry.setPermission(permission);

				// The first four characters are dropped to get the rank key, e.g. "wyl.vip" reads
				// "Ranks.vip" from the config.
				final String rank = permission.substring(4);
				lives = plugin.getConfig().getInt("Ranks."+rank);
				
				// A missing rank key reads as 0, so it falls back to 5 lives, the same as an
				// explicit 0.
				if (lives == 0) lives = 5;
				entry.setLives(lives);
			}
			
			plugin.getLoggerClass().logVerbose("Created a new database entry for " + player.getName() + " with " + lives + " lives!");
			plugin.getDatabase().save(entry);
		}
	}
	
	public void setLives(Player player, int lives) {
		Database livesEntry = findEntry(player.getName());
		
		if (livesEntry == null) {
			// Create new entry
			
			createNewEntry(player);
			// Read the entry again after creating it, because createNewEntry saves its own object
			// and returns nothing.
			livesEntry = findEntry(player.getName());
		}
		
		livesEntry.setLives(lives);
		
		plugin.getDatabase().save(livesEntry);		
	}
	
	/**
	 * Increase amount of lives a player has with one.
	 * @param player
	 * @return true if successful, false otherwise.
	 */
	public boolean incrementLives(Player player) {
		Database livesEntry = findEntry(player.getName());
		
		if (livesEntry == null) {
			// Create new entry
			
			createNewEntry(player);
			livesEntry = findEntry(player.getName());
		}
		
		// The limit comes from the player's current permission; at the maximum nothing changes and
		// false is returned.
		if ((livesEntry.getLives() + 1) > plugin.getMaximumLivesFromPermission(plugin.findPermission(player)))
			return false;
		
		setLives(player, livesEntry.getLives() + 1);

		plugin.getDatabase().save(livesEntry);
		
		return true;
	}
	
	/**
	 * Decrease amount of lives a player has with one.
	 * @param player
	 * @return true if successful, false otherwise.
	 */
	public boolean decrementLives(Player player) {
		Database livesEntry = findEntry(player.getName());
		
		if (livesEntry == null) {
			// Create new entry
			createNewEntry(player);
			livesEntry = findEntry(player.getName());
		}
		
		// A player on 1 life is not brought to 0; false is returned and the caller handles running
		// out.
		if ((livesEntry.getLives() - 1) <= 0)
			return false;
		
		setLives(player, livesEntry.getLives() - 1);
		
		plugin.getDatabase().save(livesEntry);

		return true;
	}
}
