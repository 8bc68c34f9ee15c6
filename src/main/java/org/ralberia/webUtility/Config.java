package org.ralberia.webUtility;

// Settings of UtilityDriver: each is read from the JVM system property of the same name (-DBROWSER_TYPE=firefox)
public class Config {

	public static String BROWSER_TYPE = System.getProperty("BROWSER_TYPE", "chrome");
	public static String WEB_DRIVER_DIR = System.getProperty("WEB_DRIVER_DIR", "/usr/bin/");
	/**
	 * Long.getLong keeps the default when the property is missing or not a number.
	 */
	public static long CUSTOM_TIMEOUT = Long.getLong("CUSTOM_TIMEOUT", 30);
	public static long CUSTOM_POLLTIME = Long.getLong("CUSTOM_POLLTIME", 1);
	public static String DIR_SCREENSHOT = System.getProperty("DIR_SCREENSHOT", "target/screenshots/");
}
