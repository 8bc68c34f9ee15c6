/*
 * Checks UtilityDriver end to end against the bundled page.html in a real browser session. One
 * browser is started from Config once for the class and quit after all tests. The page is reloaded
 * before each test, so tests share the session but not page state. Tests that start extra drivers
 * quit those drivers themselves. Tests that change the static Config fields restore them in
 * finally blocks so that later tests still see the configured values.
 */
package org.ralberia.webUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.ralberia.webUtility.UtilityDriver.ELEMENT_TYPE;
import org.ralberia.webUtility.UtilityDriver.WEBBROWSER_TYPE;

public class UtilityDriverTest {

	/**
	 * Resolved from the test classpath as a URL string, so launchBrowser gets a file URL; if the
	 * resource is missing, getResource returns null and this initializer fails.
	 */
	static final String PAGE = UtilityDriverTest.class.getResource("/page.html").toString();
	static UtilityDriver utility;
	/**
	 * The same session that utility controls, used to inspect the page directly.
	 */
	static WebDriver driver;

	/**
	 * Runs once, so the browser start cost is paid once; the first test asserts that Config
	 * resolves to Chrome.
	 */
	@BeforeClass
	public static void startBrowser() {
		utility = new UtilityDriver();
		driver = utility.initializeBrowser();
	}

	@AfterClass
	public static void quit() {
		utility.quitBrowser();
	}

	/**
	 * Reloading before each test clears state left by earlier tests, such as the scroll offset,
	 * alert answers and selections.
	 */
	@Before
	public void openPage() {
		utility.launchBrowser(PAGE);
	}

	/**
	 * Selenium maps the script's return value: whole numbers come back as Long and arrays as
	 * Lists.
	 */
	private Object script(String script, Object... args) {
		return ((JavascriptExecutor) driver).executeScript(script, args);
	}

	@Test
	public void initializeBrowserStartsConfiguredBrowserOrNullForUnknown() {
		assertTrue(driver instanceof ChromeDriver);
		String configured = Config.BROWSER_TYPE;
		// An unknown browser name makes initializeBrowser return null instead of throwing; the old
		// value is put back so later tests still start Chrome.
		Config.BROWSER_TYPE = "opera";
		try {
			assertNull(new UtilityDriver().initializeBrowser());
		} finally {
			Config.BROWSER_TYPE = configured;
		}
	}

	@Test
	public void startByTypeOpensSizedWindowHandsDriverOnAndQuits() {
		UtilityDriver other = new UtilityDriver();
		WebDriver started = other.initializeBrowser(WEBBROWSER_TYPE.CHROME);
		// The driver path is joined from the configured folder and the executable name without
		// adding a separator, so WEB_DRIVER_DIR needs its trailing slash.
		assertEquals(Config.WEB_DRIVER_DIR + "chromedriver", System.getProperty("webdriver.chrome.driver"));
		other.launchBrowser(PAGE, 800, 600);
		assertEquals(new Dimension(800, 600), started.manage().window().getSize());
		assertEquals(new Point(0, 0), started.manage().window().getPosition());
		// A second UtilityDriver can take over a running session through setWebDriver; quitting
		// through it ends the session started by other, shown by the null session id.
		UtilityDriver handedTo = new UtilityDriver();
		handedTo.setWebDriver(other.getWebDriver());
		assertTrue(handedTo.isElementExists(By.id("title")));
		assertEquals("Hello webUtility", handedTo.tagName_NonInteractable("h1").getText());
		handedTo.quitBrowser();
		assertNull(((RemoteWebDriver) started).getSessionId());
	}

	@Test
	public void startsFirefoxThroughStandInGeckodriver() {
		String driverDir = Config.WEB_DRIVER_DIR;
		// Points FIREFOX at a geckodriver in a project-local folder; the finally block restores
		// the folder for later tests.
		Config.WEB_DRIVER_DIR = "stubs/";
		try {
			UtilityDriver firefox = new UtilityDriver();
			firefox.initializeBrowser(WEBBROWSER_TYPE.FIREFOX);
			firefox.launchBrowser(PAGE);
			assertEquals("Hello webUtility", firefox.tagName_NonInteractable("h1").getText());
			firefox.quitBrowser();
		} finally {
			Config.WEB_DRIVER_DIR = driverDir;
		}
	}

	@Test
	public void launchBrowserMaximizes() {
		// Shrinking the window first makes the maximize visible: afterwards the window must sit at
		// the origin with a width equal to screen.width.
		driver.manage().window().setSize(new Dimension(800, 600));
		utility.launchBrowser(PAGE);
		assertEquals(new Point(0, 0), driver.manage().window().getPosition());
		assertEquals(((Long) script("return screen.width")).intValue(), driver.manage().window().getSize().getWidth());
	}

	@Test
	public void launchBrowserWithoutBrowserFallsBackToInternetExplorer() {
		try {
			// A fresh UtilityDriver has no browser, and launchBrowser then starts Internet
			// Explorer; off Windows that start throws, but the IE driver property has already been
			// set, which the catch block checks.
			new UtilityDriver().launchBrowser(PAGE);
			fail("IE started on a system that is not Windows");
		} catch (RuntimeException e) {
			assertEquals(Config.WEB_DRIVER_DIR + "IEDriverServer.exe", System.getProperty("webdriver.ie.driver"));
		}
	}

	@Test
	public void highlightSetsBorderThenRestoresStyle() {
		WebElement box = driver.findElement(By.id("box"));
		utility.highlight(box);
		utility.highlight(box, 100);
		// The page pushes each border value set on box into a borders array, so two highlights
		// give two pairs of set then restore, one with the default wait and one with an explicit
		// wait of 100.
		assertEquals(Arrays.asList("3px solid red", "", "3px solid red", ""), script("return borders"));
		assertEquals("", box.getAttribute("style"));
		// With an existing border in place, highlighting must put that border back.
		script("arguments[0].setAttribute('style', 'border: 2px solid blue')", box);
		utility.highlight(driver, box);
		assertEquals("2px solid blue", utility.getElementBorder(box));
	}

	@Test
	public void probesAnswerForPresentAndHiddenElements() {
		assertTrue(utility.isElementExists(By.id("hidden")));
		assertFalse(utility.isElementDispalyed(By.id("hidden")));
		assertTrue(utility.isElementDispalyed(By.id("title")));
		// A hidden element that is present still counts as disappeared.
		assertTrue(utility.waitForElementToDisappear(By.id("hidden")));
	}

	@Test
	public void probesAnswerFalseForAbsentElement() {
		// Neither probe throws for an absent element; both return false.
		assertFalse(utility.isElementExists(By.id("absent")));
		assertFalse(utility.isElementDispalyed(By.id("absent")));
	}

	@Test
	public void findersReturnTheMatchingElement() {
		assertEquals("Hello webUtility", utility.interactableElement(By.id("title")).getText());
		// textContent is read because getText returns an empty string for text that is not
		// displayed.
		assertEquals("Hidden text", utility.nonInteractableElement(By.id("hidden")).getAttribute("textContent"));
		assertEquals("Hello webUtility", utility.visibleElement(By.cssSelector("h1")).getText());
		assertEquals("Hello webUtility", utility.id(By.id("title"), ELEMENT_TYPE.VISIBLE).getText());
		assertEquals("typed", utility.id(By.id("field"), ELEMENT_TYPE.INTRACTABLE).getAttribute("value"));
		assertEquals("typed", utility.id_Interactable("field").getAttribute("value"));
		assertEquals("typed", utility.id_NonInteractable("field").getAttribute("value"));
		assertEquals("Hello webUtility", utility.xPath_Interactable("//h1").getText());
		assertEquals("Hello webUtility", utility.xPath_NonInteractable("//h1").getText());
		assertEquals("Hello webUtility", utility.css_Interactable("#title").getText());
		assertEquals("Hello webUtility", utility.css_NonInteractable("#title").getText());
		assertEquals("typed", utility.name_Interactable("field").getAttribute("value"));
		assertEquals("typed", utility.name_NonInteractable("field").getAttribute("value"));
		assertEquals("Hello webUtility", utility.className_Interactable("heading").getText());
		assertEquals("Hello webUtility", utility.className_NonInteractable("heading").getText());
		assertEquals("Hello webUtility", utility.tagName_Interactable("h1").getText());
		assertEquals("Hello webUtility", utility.tagName_NonInteractable("h1").getText());
		assertEquals("First link", utility.linkText_Interactable("First link").getText());
		assertEquals("First link", utility.linkText_NonInteractable("First link").getText());
		assertEquals("Second link", utility.partialLinkText_Interactable("Second").getText());
		assertEquals("Second link", utility.partialLinkText_NonInteractable("Second").getText());
		// Indexed finders count from zero over all matches, so index 1 of //a is the second link.
		assertEquals("Second link", utility.xPath("//a", 1).getText());
		assertEquals("Second link", utility.css("a.link", 1).getText());
		assertEquals("typed", utility.name("field", 0).getAttribute("value"));
		assertEquals("Second link", utility.className("link", 1).getText());
		assertEquals("Second link", utility.tagName("a", 1).getText());
		assertEquals("First link", utility.linkText("First link", 0).getText());
		assertEquals("Second link", utility.partialLinkText("link", 1).getText());
		// The link is added after 1500 ms, so index 2 of a.link only exists later; this checks
		// that the indexed finder keeps waiting within the configured timeout.
		script("setTimeout(function() { document.body.insertAdjacentHTML('beforeend', '<a class=\"link\">Late link</a>'); }, 1500)");
		assertEquals("Late link", utility.css("a.link", 2).getText());
	}

	@Test
	public void clickFindsElementInsideFrame() {
		// The target lives inside the first frame, so click must search frames as well as the top
		// document; the finally block switches back so a failed assertion does not leave the
		// shared driver inside the frame.
		utility.click(By.id("inFrame"));
		driver.switchTo().frame(0);
		try {
			assertEquals("clicked", driver.findElement(By.id("inFrame")).getText());
		} finally {
			driver.switchTo().defaultContent();
		}
	}

	@Test
	public void screenshotsLandInConfiguredFolder() throws Exception {
		// Read before capturing because the numbered overload builds its file name from the
		// current counter, so index 3 gives target/screenshots/screenshot3.png under the default
		// folder.
		int index = UtilityDriver.imageIndex;
		String numbered = UtilityDriver.captureScreenShot(driver);
		String named = UtilityDriver.captureScreenShot(driver, "home");
		assertEquals(Config.DIR_SCREENSHOT + "screenshot" + index + ".png", numbered);
		assertTrue(new File(numbered).length() > 0);
		assertEquals(Config.DIR_SCREENSHOT + "home.png", named);
		assertTrue(new File(named).length() > 0);
	}

	@Test
	public void selectsByTextIndexAndValue() {
		WebElement fruits = driver.findElement(By.id("fruits"));
		// The three selections add up on a multi-select, and the result lists the selected
		// options' visible texts, so value d reads back as Date.
		utility.selectUsingIndex(fruits, 0);
		utility.selectUsingVisibleText(fruits, "Banana");
		utility.selectUsingValue(fruits, "d");
		assertEquals(Arrays.asList("Apple", "Banana", "Date"), utility.getAllSelectedValues(fruits));
	}

	@Test
	public void scrollsDownAndUp() {
		WebElement body = driver.findElement(By.tagName("body"));
		// Scrolling is relative to the current position: down 300 and then up 100 leaves
		// pageYOffset at 200.
		utility.scrollDownPixcel(body, 300);
		assertEquals(300L, ((Number) script("return window.pageYOffset")).longValue());
		utility.scrollUpPixcel(body, 100);
		assertEquals(200L, ((Number) script("return window.pageYOffset")).longValue());
	}

	@Test
	public void answersAlerts() {
		WebElement confirm = driver.findElement(By.id("confirm"));
		// The confirm dialog writes true or false into answer, depending on whether it is accepted
		// or dismissed.
		confirm.click();
		assertEquals("Sure?", utility.getAlertText());
		utility.acceptAlert();
		assertEquals("true", driver.findElement(By.id("answer")).getText());
		confirm.click();
		utility.dismissAlert();
		assertEquals("false", driver.findElement(By.id("answer")).getText());
	}

	@Test
	public void hoversAndDoubleClicks() {
		WebElement hover = driver.findElement(By.id("hover"));
		WebElement twice = driver.findElement(By.id("double"));
		// The page rewrites each element's text when its event fires, and the assertions read that
		// text back.
		utility.mouseMovement(hover);
		utility.performDoubleClick(twice);
		assertEquals("hovered", hover.getText());
		assertEquals("double clicked", twice.getText());
	}
}
