/*
 * Stand-in for the Bukkit API: only the colours the plug-in uses. Server prints messages with
 * the colour codes taken out.
 */
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
