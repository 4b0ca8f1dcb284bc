package me.Lorlenor.WatchYourLives;

public class Logger {
	WatchYourLives plugin;

	protected Logger(WatchYourLives instance) {
		this.plugin = instance;
	}

	/**
	 * Just log a message.
	 * 
	 * @param message
	 *            The message to log. This message automatically has
	 *            '[Watch Your Lives]' before it.
	 * 
	 */
	public void logNormal(String message) {
		System.out.println("[Watch Your Lives] " + message);
	}

	/**
	 * Log a message in the console only if verbose logging is set to true.
	 * 
	 * @param message
	 *            The message to log. This message automatically has
	 *            '[Watch Your Lives]' before it.
	 * 
	 */
	public boolean logVerbose(String message) {
		// The flag is read from the config on every call, so a reloaded config takes effect at
		// once. The return value tells whether anything was printed.
		if (plugin.getConfig().getBoolean("verboseLogging")) {
			System.out.println("[Watch Your Lives] " + message);

			return true;
		}
		return false;
	}

	/**
	 * Log a message in the console only if debug logging is set to true.
	 * 
	 * @param message
	 *            The message to log. This message automatically has
	 *            '[Watch Your Lives DEBUG]' before it.
	 * 
	 */
	public boolean debug(String message) {
		if (plugin.getConfig().getBoolean("debug")) {
			System.out.println("[Watch Your Lives DEBUG] " + message);

			return true;
		}
		return false;
	}
}
