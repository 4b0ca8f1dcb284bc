/*
 * Stand-in for the Bukkit API: plugin.yml as read by Server.
 */
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {

	private final Map<String, Object> description;

	public PluginDescriptionFile(Map<String, Object> description) {
		this.description = description;
	}

	public String getVersion() {
		return String.valueOf(description.get("version"));
	}
}
