/*
 * Adjusts a player's lives when they die. A player with no entry, or with an out-of-date
 * permission, is only set up and the death is not counted. A death caused by a player, when the
 * config counts those, costs the victim a life and can give the killer one. Other deaths are
 * judged by the last damage cause, counting monster or natural deaths as the config allows.
 * Whenever a decrement would reach zero, lives are refilled and the player is banned.
 */
package me.Lorlenor.WatchYourLives.Events;

import me.Lorlenor.WatchYourLives.Database.Database;
import me.Lorlenor.WatchYourLives.WatchYourLives;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class OnKillEvent implements Listener {

	WatchYourLives plugin;

	public OnKillEvent(WatchYourLives instance) {
		this.plugin = instance;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onKillEvent(PlayerDeathEvent event) {
		
		if (!(event.getEntity() instanceof Player)) return;
		
		Player killed = event.getEntity();
		// getKiller is null unless another player caused the death, and then only the damage-cause
		// checks further down apply.
		Player killer = killed.getKiller();

		// Check if the player already has an entry.
		Database entry = plugin.getDatabaseConnector().findEntry(killed.getName());
		// A player with no entry gets one created, and this death costs no life.
		if (entry == null) {
			plugin.getDatabaseConnector().createNewEntry(killed);

			return;
		}

		// When the stored permission is out of date, the lives are reset to match it and the death
		// is not counted.
		if (!plugin.checkForCorrectPermission(killed)) {
			plugin.giveProperLives(killed, plugin.findPermission(killed));
			plugin.changePermission(killed.getName(), plugin.findPermission(killed));
			return;
		}

		int lives;

		// If player was killed by another player.
		if (killer != null && plugin.getConfigClass().isDeathByPlayersCounted()) {
			if (plugin.getConfigClass().isStealingAllowed()) {
				// incrementLives refuses when the killer's new count would pass the maximum for
				// their permission, so the killer's lives stay unchanged.
				if (!plugin.getDatabaseConnector().incrementLives(killer)) {
					killer.sendMessage(ChatColor.RED	+ "You stole the life of " + ChatColor.YELLOW + killed.getName() + ChatColor.RED + " but you reached the maximum amount of lives!");
				} else {
					killer.sendMessage(ChatColor.RED	+ "You stole the life of " + ChatColor.YELLOW + killed.getName() + ChatColor.RED + "! You now have " + ChatColor.YELLOW
							+ plugin.getDatabaseConnector().findLives(killer.getName()) + ChatColor.RED + " lives.");
				}
			}

			// decrementLives fails when the count would drop to zero or below. With 2 lives the
			// player drops to 1 and gets a message. With 1 life the lives are refilled to the
			// permission's maximum, or to 5 when that maximum is zero or negative, and the player
			// is banned.
			if (!plugin.getDatabaseConnector().decrementLives(killed)) {

				// If config has negative option, override.

				lives = plugin.getMaximumLivesFromPermission(plugin.getDatabaseConnector().findPermission(killed.getName()));

				if (lives <= 0) {
					plugin.getDatabaseConnector().setLives(killed, 5);
				} else {
					plugin.getDatabaseConnector().setLives(killed, lives);
				}

				plugin.getBanHandler().banPlayer(killed);

			} else if (plugin.getConfigClass().isStealingAllowed())
				killed.sendMessage(ChatColor.YELLOW + killer.getName() + ChatColor.RED + " stole your life! You now have " + ChatColor.YELLOW
						+ plugin.getDatabaseConnector().findLives(killed.getName()) + ChatColor.RED + " lives.");
			else
				killed.sendMessage(ChatColor.RED + "You died. You now have " + ChatColor.YELLOW + plugin.getDatabaseConnector().findLives(killed.getName())
						+ ChatColor.RED + " lives.");

			// Returning here counts a player-caused death only once. When player deaths are not
			// counted, control falls through to the checks below.
			return;
		}
		
		final EntityDamageEvent damageEvent = killed.getLastDamageCause();
		
		// EntityDamageByEntityEvent is a subclass of EntityDamageEvent, so it must be tested
		// first, or every entity-caused death would count as natural. A null cause matches neither
		// branch.
		if (damageEvent instanceof EntityDamageByEntityEvent) {
			
			final Entity damager = ((EntityDamageByEntityEvent)damageEvent).getDamager();
			
			if (damager != null) {
				// Only Monster damagers cost a life here; any other damager, a player included,
				// leaves the lives unchanged.
				if (damager instanceof Monster && plugin.getConfigClass().isDeathByMobsCounted()) {
					
					if (!plugin.getDatabaseConnector().decrementLives(killed)) {

						// If config has negative option, override.

						lives = plugin.getMaximumLivesFromPermission(plugin.getDatabaseConnector().findPermission(killed.getName()));

						if (lives <= 0) {
							plugin.getDatabaseConnector().setLives(killed, 5);
						} else {
							plugin.getDatabaseConnector().setLives(killed, lives);
						}

						plugin.getBanHandler().banPlayer(killed);
					} 

					// Sent after any refill, so the message shows the refilled count rather than
					// zero.
					killed.sendMessage(ChatColor.RED + "You died. You now have " + ChatColor.YELLOW + plugin.getDatabaseConnector().findLives(killed.getName())
							+ ChatColor.RED + " lives.");
				}
			}
		} else if (damageEvent instanceof EntityDamageEvent) {
			// Player died through natural means.
			
			if (!plugin.getConfigClass().isDeathByNatureCounted()) return;
			
			if (!plugin.getDatabaseConnector().decrementLives(killed)) {

				// If config has negative option, override.

				lives = plugin.getMaximumLivesFromPermission(plugin.getDatabaseConnector().findPermission(killed.getName()));

				if (lives <= 0) {
					plugin.getDatabaseConnector().setLives(killed, 5);
				} else {
					plugin.getDatabaseConnector().setLives(killed, lives);
				}

				plugin.getBanHandler().banPlayer(killed);

			}

			killed.sendMessage(ChatColor.RED + "You died. You now have " + ChatColor.YELLOW + plugin.getDatabaseConnector().findLives(killed.getName()) + ChatColor.RED
					+ " lives.");
		}
	}

}
