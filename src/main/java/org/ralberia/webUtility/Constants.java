/*
 * Holds fixed strings used with UtilityDriver: each browser driver's system property name and
 * executable name, the scripts that set and restore a border for highlighting, and the parts of a
 * default screenshot file name.
 */
package org.ralberia.webUtility;

public class Constants {

	public static final String FIREFOX_DRIVER_NAME = "webdriver.gecko.driver";
	public static final String CHROME_DRIVER_NAME = "webdriver.chrome.driver";
	public static final String IE_DRIVER_NAME = "webdriver.ie.driver";
	public static final String FIREFOX_DRIVER_EXE = "geckodriver";
	public static final String CHROME_DRIVER_EXE = "chromedriver";
	public static final String IE_DRIVER_EXE = "IEDriverServer.exe";
	public static final String HIGHLIGHT_SCRIPT = "arguments[0].style.border='3px solid red'";
	/**
	 * Takes the border to put back as its second argument, so an element's earlier style can be
	 * restored.
	 */
	public static final String NON_HIGHLIGHT_SCRIPT = "arguments[0].style.border=arguments[1]";
	public static final String DEFAULT_IMAGEFILE_NAME = "screenshot";
	public static final String IMAGEFILE_EXTN = ".png";
}
