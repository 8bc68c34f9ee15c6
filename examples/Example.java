import org.ralberia.webUtility.UtilityDriver;

// Opens the page given as argument in the browser of Config, prints its first heading and a screenshot's path
public class Example {

	/**
	 * initializeBrowser returns null for an unknown BROWSER_TYPE, so quitBrowser runs only when a
	 * driver actually started.
	 */
	public static void main(String[] args) throws Exception {
		UtilityDriver utility = new UtilityDriver();
		utility.initializeBrowser();
		try {
			utility.launchBrowser(args[0]);
			System.out.println(utility.tagName_NonInteractable("h1").getText());
			System.out.println(UtilityDriver.captureScreenShot(utility.getWebDriver(), "example"));
		} finally {
			if (utility.getWebDriver() != null) {
				utility.quitBrowser();
			}
		}
	}
}
