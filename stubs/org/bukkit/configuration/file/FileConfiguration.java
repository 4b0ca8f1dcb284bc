/*
 * Stand-in for the Bukkit API: config.yml, read and written with SnakeYAML. Defaults answer for
 * missing values and, with copyDefaults set, are written into the file on save. The header is
 * the file's leading comment lines.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	private final Map<String, Object> defaultValues = new LinkedHashMap<String, Object>();

	private final ConfigurationSection defaults = new ConfigurationSection(defaultValues);

	private String header;

	private boolean copyDefaults;

	private FileConfiguration(Map<String, Object> map, String header) {
		super(map);
		this.header = header;
	}

	public static FileConfiguration load(File file) {
		if (!file.exists()) {
			return new FileConfiguration(new LinkedHashMap<String, Object>(), null);
		}
		try {
			String text = Files.readString(file.toPath());
			StringBuilder header = new StringBuilder();
			for (String line : text.split("\n")) {
				if (!line.startsWith("#")) {
					break;
				}
				header.append(header.length() > 0 ? "\n" : "").append(line.replaceFirst("^# ?", ""));
			}
			Map<String, Object> map = new Yaml().load(text);
			return new FileConfiguration(map == null ? new LinkedHashMap<String, Object>() : map,
					header.length() > 0 ? header.toString() : null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The options are kept on the configuration itself.
	 */
	public FileConfiguration options() {
		return this;
	}

	public void header(String header) {
		this.header = header;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value != null ? value : defaults.get(path);
	}

	public void save(File file) {
		if (copyDefaults) {
			copyMissing(defaultValues, map);
		}
		StringBuilder text = new StringBuilder();
		if (header != null) {
			for (String line : header.split("\n")) {
				text.append(("# " + line).trim()).append("\n");
			}
			text.append("\n");
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(options).dump(map));
		try {
			// This stub neither creates missing parent folders nor throws a checked exception,
			// unlike Bukkit's save, which creates the folders first and declares IOException.
			Files.writeString(file.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			if (entry.getValue() instanceof Map) {
				to.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
				if (to.get(entry.getKey()) instanceof Map) {
					copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) to.get(entry.getKey()));
				}
			} else {
				to.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
	}
}
