/*
 * Wraps the plugin's config file. loadConfiguration sets the header, registers defaults, copies
 * any missing ones into the file and saves it; each getter then reads one key. Other classes share
 * these keys: BanHandler rewrites "Banned players" and Logger reads "verboseLogging" and "debug".
 */
package me.Lorlenor.WatchYourLives.Config;

import java.util.ArrayList;
import java.util.List;

import me.Lorlenor.WatchYourLives.WatchYourLives;

public class Config {
	WatchYourLives plugin;

	public Config(WatchYourLives instance) {
		this.plugin = instance;
	}

	public void loadConfiguration() {

		plugin.getConfig().options().header("WatchYourLives v" + plugin.getDescription().getVersion() + " Config"
				+ "\n\nThe permission for a rank is wyl.<rankname>."
				+ "\nIf you would have a rank called 'regular', the permission for the rank would be wyl.regular"
				+ "\nYou can configure if you lose a life when you get killed by mobs, players or by nature.");

		// Rank defaults are added only while "first run done" is false. That key defaults to true
		// and is saved, so later loads don't restore ranks an admin has removed.
		if (!plugin.getConfig().getBoolean("first run done")) {
			plugin.getConfig().addDefault("Ranks.donator", 10);
			plugin.getConfig().addDefault("Ranks.regular", 5);
		}

		plugin.getConfig().addDefault("Tempban minutes", 15);
		plugin.getConfig().addDefault("verboseLogging", true);
		plugin.getConfig().addDefault("debug", false);
		plugin.getConfig().addDefault("first run done", true);
		plugin.getConfig().addDefault("Death causes.players", true);
		plugin.getConfig().addDefault("Death causes.mobs", true);
		plugin.getConfig().addDefault("Death causes.nature", false);
		plugin.getConfig().addDefault("Allow stealing", true);
		plugin.getConfig().addDefault("Banned players", new ArrayList<String>());
		plugin.getConfig().addDefault("Ban message", "You have been tempbanned because you have no lives left!");

		// Copies only keys missing from the loaded values, so existing settings survive the save.
		plugin.getConfig().options().copyDefaults(true);
		plugin.saveConfig();
	}

	public boolean isStealingAllowed() {
		return plugin.getConfig().getBoolean("Allow stealing");
	}

	/**
	 * Each entry has the form "name:millis", which BanHandler writes and splits.
	 */
	public List<String> getBannedPlayers() {
		return plugin.getConfig().getStringList("Banned players");
	}

	public boolean isDeathByMobsCounted() {
		return plugin.getConfig().getBoolean("Death causes.mobs");
	}

	public boolean isDeathByPlayersCounted() {
		return plugin.getConfig().getBoolean("Death causes.players");
	}

	public boolean isDeathByNatureCounted() {
		return plugin.getConfig().getBoolean("Death causes.nature");
	}

	public String getBanMessage() {
		return plugin.getConfig().getString("Ban message");
	}

	public int getTempBanMinutes() {
		return plugin.getConfig().getInt("Tempban minutes");
	}
}
