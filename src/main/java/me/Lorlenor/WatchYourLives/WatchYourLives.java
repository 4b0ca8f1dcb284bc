package me.Lorlenor.WatchYourLives;

import java.util.ArrayList;
import java.util.List;

import me.Lorlenor.WatchYourLives.BanHandler.BanHandler;
import me.Lorlenor.WatchYourLives.Commands.Commands;
import me.Lorlenor.WatchYourLives.Config.Config;
import me.Lorlenor.WatchYourLives.Database.Database;
import me.Lorlenor.WatchYourLives.Database.DatabaseConnector;
import me.Lorlenor.WatchYourLives.Events.OnJoinEvent;
import me.Lorlenor.WatchYourLives.Events.OnKillEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WatchYourLives extends JavaPlugin {

	/**
	 * Config instance
	 */
	private Config config = new Config(this);

	/**
	 * Logger instance
	 */
	private Logger logger = new Logger(this);

	/**
	 * Database Connector instance
	 */
	private DatabaseConnector dCon = new DatabaseConnector(this);

	/**
	 * BanHandler instance
	 */
	private BanHandler banHandler = new BanHandler(this);

	public void onEnable() {
		// Register events
		getServer().getPluginManager().registerEvents(new OnJoinEvent(this), this);
		getServer().getPluginManager().registerEvents(new OnKillEvent(this), this);

		// Register commands
		getCommand("lives").setExecutor(new Commands(this));

		// Load default config
		config.loadConfiguration();

		// Setup database
		setupDatabase();

		getLoggerClass().logNormal("Watch Your Lives v" + this.getDescription().getVersion() + " has been enabled!");
	}

	public void onDisable() {

		// Reloading first discards unsaved in-memory changes, so saveConfig writes back the file
		// as it is on disk, including edits made while the server ran.
		reloadConfig();
		saveConfig();

		getLoggerClass().logNormal("Watch Your Lives v" + this.getDescription().getVersion() + " has been disabled!");
	}

	/**
	 * Setup database for the first time
	 */
	private void setupDatabase() {
		// Counting rows fails when the table does not exist yet. Any exception here, not only a
		// missing table, leads to installDDL.
		try {
			// Find out if it the first time this runs (prevents error msg in
			// the console, which is annoying)
			getDatabase().find(Database.class).findRowCount();
		} catch (Exception e) {
			// Install Database
			getLoggerClass().logNormal("Installing Database for the first time!");
			installDDL();
		}

	}

	/**
	 * Classes used for the plugin's database
	 */
	@Override
	public List<Class<?>> getDatabaseClasses() {
		// The Database entity listed here is what the plugin's database and installDDL work with.
		List<Class<?>> list = new ArrayList<Class<?>>();
		list.add(Database.class);
		return list;
	}

	/***
	 * Get the DatabaseConnector instance used for connecting to the database.
	 * 
	 * @return {@link DatabaseConnector} instance for WatchYourLives plugin.
	 */
	public DatabaseConnector getDatabaseConnector() {
		return dCon;
	}

	/**
	 * Set the {@link DatabaseConnector} class in this plugin
	 * 
	 * @param dCon
	 *            DatabaseConnector Class: must be instantiated.
	 */
	public void setDatabaseConnector(DatabaseConnector dCon) {
		this.dCon = dCon;
	}

	/**
	 * Returns "wyl.<rank>" for the first rank key under Ranks that the player holds, in config
	 * order, so a player with several rank permissions gets the earliest listed. Returns null when
	 * none match.
	 */
	public String findPermission(Player p) {

		for (String rank : this.getConfig().getConfigurationSection("Ranks").getKeys(false)) {

			if (p.hasPermission("wyl." + rank)) {

				return "wyl." + rank;
			}

		}

		// Player has none of the rank permissions
		return null;

	}

	/**
	 * Returns -99 for a null permission and 0 for a rank missing from Ranks. substring(4) drops
	 * the "wyl." prefix, e.g. "wyl.donator" reads Ranks.donator, 10 by default.
	 */
	public int getMaximumLivesFromPermission(String perm) {
		if (perm == null)
			return -99;

		// Remove wyl. from perm
		String rank = perm.substring(4);

		return this.getConfig().getInt("Ranks." + rank);
	}

	/**
	 * A player holding no rank permission is compared as "wyl.regular", and the match ignores
	 * case. A stored null permission never matches.
	 */
	public boolean checkForCorrectPermission(Player p) {
		String oldPermission = getDatabaseConnector().findPermission(p.getName());
		String actualPermission = "wyl.regular";
		if (findPermission(p) != null) {
			actualPermission = findPermission(p);
		}
		if (actualPermission.equalsIgnoreCase(oldPermission)) {
			return true;
		} else {
			return false;
		}
	}

	public void changePermission(String playerName, String newPermission) {

		Database entry = getDatabaseConnector().findEntry(playerName);

		if (entry == null)
			return;

		// A player holding no rank is stored as "wyl.regular", as a new entry is.
		entry.setPermission(newPermission == null ? "wyl.regular" : newPermission);

		this.getDatabase().save(entry);
	}

	/***
	 * Give a player the proper amount of lives according to a permission the
	 * player has.
	 * 
	 * @param p
	 *            Player object
	 * @param permission
	 *            Permission from which the number of lives is determined.
	 */
	public void giveProperLives(Player p, String permission) {

		// Returns without touching the entry when the permission yields no lives, i.e. a null
		// permission (-99) or an unconfigured rank (0).
		if (this.getMaximumLivesFromPermission(permission) <= 0)
			return;

		// Get entry from database
		Database entry = getDatabaseConnector().findEntry(p.getName());

		entry.setPermission(permission);

		getDatabase().save(entry);

		this.getDatabaseConnector().setLives(p, this.getMaximumLivesFromPermission(permission));
	}

	/**
	 * Named getLoggerClass so it does not clash with JavaPlugin.getLogger.
	 */
	public Logger getLoggerClass() {
		return this.logger;
	}

	public void setLoggerClass(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Likewise kept apart from JavaPlugin.getConfig, which returns the raw file configuration
	 * rather than this wrapper with typed getters.
	 */
	public Config getConfigClass() {
		return this.config;
	}

	public BanHandler getBanHandler() {
		return this.banHandler;
	}

}
