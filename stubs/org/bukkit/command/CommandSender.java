/*
 * Stand-in for the Bukkit API: a player or the console.
 */
package org.bukkit.command;

public interface CommandSender {

	String getName();

	boolean hasPermission(String permission);

	void sendMessage(String message);
}
