/*
 * Stand-in for a Bukkit server: loads the plug-in named in plugin.yml, enables it, then reads
 * console lines (see README) that join players, change their permissions, kill them and run
 * commands, until "stop" or the end of input, when it disables the plug-in.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;

	private final PluginManager pluginManager = new PluginManager();

	private final Map<String, Player> players = new HashMap<String, Player>();

	private final Map<String, Command> commands = new HashMap<String, Command>();

	/**
	 * The console holds every permission.
	 */
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			print(message);
		}
	};

	/**
	 * @param folder
	 *            the folder the server runs in; the plug-in's data goes to plugins/NAME there.
	 */
	public Server(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		new Server(new File(".")).run(new InputStreamReader(System.in));
		System.exit(0);
	}

	@SuppressWarnings("unchecked")
	public void run(Reader input) throws Exception {
		// Only the server's and the plug-in's output goes to the console, not the libraries' logs.
		java.util.logging.Logger.getLogger("").setLevel(Level.OFF);

		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new Command());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();

		BufferedReader reader = new BufferedReader(input);
		String line;
		while ((line = reader.readLine()) != null && !line.trim().equals("stop")) {
			try {
				handle(line.trim().split("\\s+"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
	}

	private void handle(String[] words) throws Exception {
		Player player;
		if (words[0].isEmpty()) {
			return;
		} else if (words[0].startsWith("/")) {
			dispatch(console, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
		} else if (words[0].endsWith(":") && words.length > 1 && words[1].startsWith("/")) {
			if ((player = online(words[0].substring(0, words[0].length() - 1))) != null) {
				dispatch(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (words[0].equals("join") && words.length > 1) {
			player = new Player(this, words[1], permissions(words));
			players.put(words[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("perms") && words.length > 1) {
			if ((player = online(words[1])) != null) {
				player.setPermissions(permissions(words));
			}
		} else if (words[0].equals("quit") && words.length > 1) {
			players.remove(words[1].toLowerCase());
		} else if (words[0].equals("die") && words.length > 1) {
			if ((player = online(words[1])) == null) {
				return;
			}
			String cause = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
			Player killer = null;
			EntityDamageEvent damage = null;
			if (cause.startsWith("by player ")) {
				if ((killer = online(words[4])) == null) {
					return;
				}
				damage = new EntityDamageByEntityEvent(killer);
			} else if (cause.equals("by monster")) {
				damage = new EntityDamageByEntityEvent(new Monster() {
				});
			} else if (cause.equals("by nature")) {
				damage = new EntityDamageEvent();
			} else if (!cause.isEmpty()) {
				print("Unknown cause: " + cause);
				return;
			}
			player.setKiller(killer);
			player.setLastDamageCause(damage);
			pluginManager.callEvent(new PlayerDeathEvent(player));
		} else {
			print("Unknown console line: " + String.join(" ", words));
		}
	}

	private Set<String> permissions(String[] words) {
		return new HashSet<String>(Arrays.asList(words).subList(2, words.length));
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			print(name + " is not online");
		}
		return player;
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		Command command = commands.get(label.toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command: " + label);
		} else {
			// The boolean from onCommand is ignored in this stub, unlike Bukkit, which sends the
			// command's usage from plugin.yml when it is false.
			command.getExecutor().onCommand(sender, command, label, args);
		}
	}

	/**
	 * Prints a line on the console, with the colour codes taken out.
	 */
	public void print(String text) {
		System.out.println(text.replaceAll("\u00A7.", ""));
	}

	public void kick(Player player, String message) {
		players.remove(player.getName().toLowerCase());
		print(player.getName() + " was kicked: " + message);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		// Only an exact name, in any case, is found in this stub, unlike Bukkit, which also falls
		// back to an online player whose name starts with the given text.
		return players.get(name.toLowerCase());
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}
}
