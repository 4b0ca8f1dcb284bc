/*
 * Stand-in for the Bukkit API: the plug-in's base class. The config is config.yml in the data
 * folder; with "database: true" in plugin.yml the database is a real Ebean server over an SQLite
 * file there.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.PersistenceException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.Transaction;
import com.avaje.ebean.config.DataSourceConfig;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebean.config.dbplatform.SQLitePlatform;
import com.avaje.ebeaninternal.api.SpiEbeanServer;

public abstract class JavaPlugin {

	private Server server;

	private PluginDescriptionFile description;

	private File configFile;

	private FileConfiguration config;

	private EbeanServer database;

	/**
	 * Called by the server once, before onEnable.
	 */
	public final void init(Server server, Map<String, Object> description, File dataFolder) {
		this.server = server;
		this.description = new PluginDescriptionFile(description);
		this.configFile = new File(dataFolder, "config.yml");
		dataFolder.mkdirs();

		if (Boolean.TRUE.equals(description.get("database"))) {
			String name = String.valueOf(description.get("name"));
			File file = new File(dataFolder, name + ".db");
			DataSourceConfig source = new DataSourceConfig();
			source.setDriver("org.sqlite.JDBC");
			source.setUrl("jdbc:sqlite:" + file.getPath());
			source.setUsername(name);
			source.setPassword(name);
			source.setIsolationLevel(8);

			SQLitePlatform platform = new SQLitePlatform();
			platform.getDbDdlSyntax().setIdentity("");

			ServerConfig config = new ServerConfig();
			// Ebean keeps one connection pool a name for the whole JVM, so the name tells the file.
			config.setName(name + "_" + Integer.toHexString(file.getAbsolutePath().hashCode()));
			config.setRegister(false);
			config.setDataSourceConfig(source);
			config.setDatabasePlatform(platform);
			for (Class<?> entity : getDatabaseClasses()) {
				config.addClass(entity);
			}
			database = EbeanServerFactory.create(config);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public Command getCommand(String name) {
		return server.getCommand(name);
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Reads config.yml again; values and defaults not saved are dropped.
	 */
	public void reloadConfig() {
		// No defaults are read from a bundled config.yml, which Bukkit's reloadConfig does.
		config = FileConfiguration.load(configFile);
	}

	public void saveConfig() {
		// A write failure throws here; Bukkit logs it and carries on.
		getConfig().save(configFile);
	}

	public EbeanServer getDatabase() {
		return database;
	}

	/**
	 * Creates the tables of getDatabaseClasses() from Ebean's script, one statement at a time.
	 */
	protected void installDDL() {
		Transaction transaction = database.createTransaction();
		try (Statement statement = transaction.getConnection().createStatement()) {
			for (String sql : ((SpiEbeanServer) database).getDdlGenerator().generateCreateDdl().split(";")) {
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
			transaction.commit();
		} catch (SQLException e) {
			throw new PersistenceException(e);
		} finally {
			transaction.end();
		}
	}

	public List<Class<?>> getDatabaseClasses() {
		return new ArrayList<Class<?>>();
	}
}
