/*
 * Handles a player joining. A temporary ban whose time has run out is lifted, and a player who is
 * still banned is kicked with the minutes left. Otherwise the player is given a database entry if
 * they lack one, and their stored permission and lives are brought in line with their current
 * permission.
 */
package me.Lorlenor.WatchYourLives.Events;

import me.Lorlenor.WatchYourLives.Database.Database;
import me.Lorlenor.WatchYourLives.WatchYourLives;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoinEvent implements Listener {
    
    WatchYourLives plugin;
    
    public OnJoinEvent(WatchYourLives instance) {
        this.plugin = instance;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        boolean checkBanned = true;
        
        // Check to see if player got unbanned
        if (plugin.getBanHandler().isBanned(player.getName())
            && plugin.getBanHandler().getTimeWentBy(player.getName()) >= plugin.getConfigClass().getTempBanMinutes()) {
            
            // Unban player.
            plugin.getBanHandler().unbanPlayer(player.getName());
            // Marks the player as just unbanned, so the kick check below is skipped without asking
            // the ban handler again.
            checkBanned = false;
        }
        
        if (checkBanned && plugin.getBanHandler().isBanned(player.getName())) {
            // The time left is the configured ban minutes minus the minutes already passed; for
            // example, 30 configured and 12 passed shows 18.
            player.kickPlayer(ChatColor.RED + "You are banned because you are out of lives." + " \nCome back in " + ChatColor.YELLOW
                              + (plugin.getConfigClass().getTempBanMinutes() - plugin.getBanHandler().getTimeWentBy(player.getName()))
                              + ChatColor.RED + " minute(s)!");
            return;
        }
        
        // Check if the player already has an entry.
        Database entry = plugin.getDatabaseConnector().findEntry(player.getName());
        if (entry == null) {
            // A first-time player only gets a fresh entry, and the permission check below is left
            // for a later join.
            plugin.getDatabaseConnector().createNewEntry(player);
            return;
        }
        
        if (!plugin.checkForCorrectPermission(player)) {
            plugin.giveProperLives(player, plugin.findPermission(player));
            plugin.changePermission(player.getName(), plugin.findPermission(player));
            return;
        }
    }
}
