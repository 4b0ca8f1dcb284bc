/*
 * Handles the lives command by its number of arguments: none shows the sender's own lives, one
 * shows another player's lives, and two select reset, permissions check or unban. Each branch
 * first calls hasPermission, then looks the player up through the plugin's database connector, and
 * takes the maximum from the rank in the stored permission. Every path returns true, so Bukkit
 * never shows the command's usage text.
 */
package me.Lorlenor.WatchYourLives.Commands;

import java.util.List;

import me.Lorlenor.WatchYourLives.Database.Database;
import me.Lorlenor.WatchYourLives.WatchYourLives;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	WatchYourLives plugin;

	public Commands(WatchYourLives instance) {
		this.plugin = instance;
	}

	/**
	 * Sends the refusal message itself, so callers only need to return when this gives false.
	 */
	private boolean hasPermission(String perm, CommandSender sender) {
		if (!sender.hasPermission(perm)) {
			sender.sendMessage(ChatColor.RED + "You need to have (" + perm + ") to do this!");
			return false;
		}
		return true;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		// Check own lives
		if (args.length == 0) {

			if (!hasPermission("lives.view", sender))
				return true;

			Database entry = plugin.getDatabaseConnector().findEntry(sender.getName());

			if (entry == null) {
				sender.sendMessage(ChatColor.RED + "No entry in the database could be found by your name!");
				return true;
			}

			// A null stored permission makes getMaximumLivesFromPermission return -99, which is
			// then shown as the maximum.
			int maxAmount = plugin.getMaximumLivesFromPermission(entry.getPermission());

			sender.sendMessage(ChatColor.RED + "You have " + ChatColor.YELLOW + entry.getLives() + ChatColor.RED + "/"
					+ ChatColor.YELLOW + maxAmount + ChatColor.RED + " lives.");

			return true;

		} else if (args.length == 1) {

			if (!hasPermission("lives.view.others", sender))
				return true;

			String player = args[0];

			Database entry = plugin.getDatabaseConnector().findEntry(player);

			if (entry == null) {
				sender.sendMessage(ChatColor.YELLOW + player + ChatColor.RED + " does not exist in the database!");
				return true;
			}

			int maxAmount = plugin.getMaximumLivesFromPermission(entry.getPermission());

			sender.sendMessage(ChatColor.YELLOW + player + ChatColor.RED + " has " + ChatColor.YELLOW + entry.getLives()
					+ ChatColor.RED + "/" + ChatColor.YELLOW + maxAmount + ChatColor.RED + " lives.");

			return true;

		} else if (args.length == 2) {

			if (args[0].equalsIgnoreCase("reset")) {

				if (!hasPermission("lives.reset", sender))
					return true;

				// Reset sets lives to the rank maximum and saves the entry, then falls through to
				// the final return true.
				Database entry = plugin.getDatabaseConnector().findEntry(args[1]);

				if (entry == null) {
					sender.sendMessage(ChatColor.RED + "No entry in the database could be found by that name!");
					return true;
				}

				int maxAmount = plugin.getMaximumLivesFromPermission(entry.getPermission());

				entry.setLives(maxAmount);

				plugin.getDatabase().save(entry);

				sender.sendMessage(ChatColor.RED + "You have reset the lives of " + ChatColor.YELLOW
						+ entry.getPlayerName() + ChatColor.RED + " to " + ChatColor.YELLOW + maxAmount
						+ ChatColor.RED + "!");
			} else if (args[0].equalsIgnoreCase("permissions") && args[1].equalsIgnoreCase("check")) {
				if (!hasPermission("lives.checkpermissions", sender))
					return true;

				// Reloading before saving reads the file's current ranks, which findPermission
				// uses below, and then writes them back with any defaults.
				plugin.reloadConfig();

				plugin.saveConfig();

				List<Database> list = plugin.getDatabase().find(Database.class).findList();

				for (int i = 0; i < list.size(); i++) {
					Database entry = list.get(i);

					// getPlayer returns null for offline players, so only online players are
					// checked.
					if (plugin.getServer().getPlayer(entry.getPlayerName()) == null)
						continue;

					Player p = plugin.getServer().getPlayer(entry.getPlayerName());

					if (!plugin.checkForCorrectPermission(p)) {

						// giveProperLives stores the permission only when the rank grants lives.
						// changePermission then records it regardless, as wyl.regular when the
						// player holds no rank.
						plugin.giveProperLives(p, plugin.findPermission(p));

						plugin.changePermission(p.getName(), plugin.findPermission(p));

					}
				}

				sender.sendMessage(ChatColor.GREEN + "All permissions have been checked.");

				return true;
			} else if (args[0].equalsIgnoreCase("unban")) {

				if (!hasPermission("lives.unban", sender))
					return true;

				String playerName = args[1];

				// isBanned matches the name, ignoring case, against the part before the colon in
				// each "name:time" entry.
				if (!plugin.getBanHandler().isBanned(playerName)) {
					sender.sendMessage(ChatColor.RED + "That player is not banned!");
					return true;
				}

				plugin.getBanHandler().unbanPlayer(playerName);

				sender.sendMessage(ChatColor.GREEN + "You unbanned " + ChatColor.YELLOW + playerName);

				return true;
			}
		}
		// Unknown subcommands and calls with more than two arguments end here with no message.
		return true;
	}
}
