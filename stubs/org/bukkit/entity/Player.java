/*
 * Stand-in for the Bukkit API: an online player holding exactly the permissions it is given.
 */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

public class Player implements Entity, CommandSender {

	private final Server server;

	private final String name;

	private Set<String> permissions;

	private Player killer;

	private EntityDamageEvent lastDamageCause;

	public Player(Server server, String name, Set<String> permissions) {
		this.server = server;
		this.name = name;
		this.permissions = permissions;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only permissions in the given set count in this stub, unlike Bukkit, where operators and
		// plugin.yml defaults also grant them.
		return permissions.contains(permission);
	}

	public void setPermissions(Set<String> permissions) {
		this.permissions = permissions;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	public void kickPlayer(String message) {
		server.kick(this, message);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent lastDamageCause) {
		this.lastDamageCause = lastDamageCause;
	}
}
