/*
 * Wraps one Selenium WebDriver session so that tests can start a browser, open a page, find
 * elements and act on them. A browser comes from Config.BROWSER_TYPE or from an explicit
 * WEBBROWSER_TYPE, and every new session goes through setWebDriver. That method stores the driver
 * and builds the shared FluentWait that most lookup methods poll with, so a driver must be set
 * before those lookups run. Lookups come in pairs: Interactable waits for a clickable element and
 * NonInteractable waits only for presence, while index variants pick the n-th match. Other helpers
 * highlight elements by script, save numbered screenshots, drive select lists, alerts, scrolling
 * and mouse actions, and click inside frames.
 */
package org.ralberia.webUtility;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.ElementNotInteractableException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.Point;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.ie.InternetExplorerOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

public class UtilityDriver {

	/**
	 * Stays null until a browser is initialized or set; both launchBrowser overloads fall back to
	 * IE when it is null.
	 */
	private WebDriver driver;
	/**
	 * Built in setWebDriver for the current driver and reused by most lookups, so it is null until
	 * a driver has been set.
	 */
	private Wait<WebDriver> wait;
	/**
	 * Static, so it is shared by every instance; each unnamed screenshot uses the current value
	 * and then increments it.
	 */
	public static int imageIndex=0;
	
	/**
	 * The type is matched case-insensitively, so "Chrome" and "CHROME" both pick CHROME; an
	 * unknown value leaves the driver field unchanged and returns it.
	 */
	public WebDriver initializeBrowser(){
		String browserType=Config.BROWSER_TYPE;
		switch (browserType.toLowerCase()) {
		case "chrome":
			driver=initializeBrowser(WEBBROWSER_TYPE.CHROME);
			break;
		case "firefox":
			driver=initializeBrowser(WEBBROWSER_TYPE.FIREFOX);
			break;
		case "ie":
			driver=initializeBrowser(WEBBROWSER_TYPE.IE);
			break;
		default:
			break;
		}
		return driver;
	}
	
	
	public  WebDriver initializeBrowser(WEBBROWSER_TYPE browsertype) {
		switch (browsertype) {
		case FIREFOX:
			// The executable path goes into a system property before the driver object is built,
			// because the constructor reads it then; the directory and file name are joined with
			// no separator added.
			System.setProperty(Constants.FIREFOX_DRIVER_NAME, Config.WEB_DRIVER_DIR + Constants.FIREFOX_DRIVER_EXE);
			FirefoxOptions opt=new FirefoxOptions();
			driver = new FirefoxDriver(opt);
			break;
		case CHROME:
			System.setProperty(Constants.CHROME_DRIVER_NAME, Config.WEB_DRIVER_DIR + Constants.CHROME_DRIVER_EXE);
			ChromeOptions copt=new ChromeOptions();
			driver = new ChromeDriver(copt);
			break;
		case IE:
			System.setProperty(Constants.IE_DRIVER_NAME, Config.WEB_DRIVER_DIR + Constants.IE_DRIVER_EXE);
			InternetExplorerOptions iopt=new InternetExplorerOptions();
			driver = new InternetExplorerDriver(iopt);
			break;
		default:
			break;
		
		}
		// Only a driver that was actually created reaches setWebDriver, which also rebuilds the
		// FluentWait around it.
		if (driver != null) {
			setWebDriver(driver);
		}
		return driver;
	}

	/**
	 * Navigates first, then pins the window to the top-left corner and sizes it to width by height
	 * pixels; the 30-second implicit wait then applies to every later findElement call.
	 */
	public void launchBrowser(String url, int width, int height) {
		if (this.driver == null) {
			System.out
					.println("Browser is not initialized. Hence considered InternetExplorer as default browser");
			this.initializeBrowser(WEBBROWSER_TYPE.IE);
			System.out.println("IE is initialized.");
		}
		System.out.println("About to launch Browser");
		this.driver.get(url);
		this.driver.manage().window().setPosition(new Point(0, 0));
		this.driver.manage().window().setSize(new Dimension(width, height));
		this.driver.manage().timeouts()
				.implicitlyWait(30, TimeUnit.SECONDS);
	}

	/**
	 * Same steps as the sized overload, except that the window is maximized instead of given a
	 * fixed size.
	 */
	public void launchBrowser(String url) {
		if (this.driver == null) {
			System.out
					.println("Browser is not initialized. Hence considered InternetExplorer as default browser");
			this.initializeBrowser(WEBBROWSER_TYPE.IE);
			System.out.println("IE is initialized.");
		}
		System.out.println("About to launch Browser");
		this.driver.get(url);
		this.driver.manage().window().setPosition(new Point(0, 0));
		this.driver.manage().window().maximize();
		this.driver.manage().timeouts()
				.implicitlyWait(30, TimeUnit.SECONDS);
	}

	public void quitBrowser() {
		this.driver.quit();
	}

	public WebDriver getWebDriver() {
		return driver;
	}

	/**
	 * The wait is bound to the driver passed here, so switching sessions has to go through this
	 * method. The three ignored exceptions count as "not yet" and are retried every
	 * CUSTOM_POLLTIME seconds until CUSTOM_TIMEOUT, after which until throws TimeoutException.
	 */
	public void setWebDriver(WebDriver browser) {
		this.driver = browser;
		wait= new FluentWait<WebDriver>(driver)
				.withTimeout(Config.CUSTOM_TIMEOUT, TimeUnit.SECONDS)
				.pollingEvery(Config.CUSTOM_POLLTIME, TimeUnit.SECONDS)
				.ignoring(ElementNotInteractableException.class)
				.ignoring(NoSuchElementException.class)
				.ignoring(IndexOutOfBoundsException.class);
	}

	/**
	 * Runs HIGHLIGHT_SCRIPT, holds for 500 ms, then runs NON_HIGHLIGHT_SCRIPT with an empty string
	 * as its second argument; if the sleep is interrupted, the message is printed and the second
	 * script does not run.
	 */
	public void highlight(WebElement webElement) {
		try {
			JavascriptExecutor jsExecutor = (JavascriptExecutor) driver;
			jsExecutor.executeScript(Constants.HIGHLIGHT_SCRIPT, webElement);
			Thread.sleep(500);
			jsExecutor.executeScript(Constants.NON_HIGHLIGHT_SCRIPT, webElement,"");
		} catch (InterruptedException e) {
			System.out.println("Error while Highlighting - " + e.getMessage());
		}
	}
	
	/**
	 * Same sequence as the one-argument overload, but the highlight lasts the given number of
	 * milliseconds.
	 */
	public void highlight(WebElement webElement, int milliseconds) {
		try {
			JavascriptExecutor jsExecutor = (JavascriptExecutor) driver;
			jsExecutor.executeScript(Constants.HIGHLIGHT_SCRIPT, webElement);
			Thread.sleep(milliseconds);
			jsExecutor.executeScript(Constants.NON_HIGHLIGHT_SCRIPT, webElement,"");
		} catch (InterruptedException e) {
			System.out.println("Error while Highlighting - " + e.getMessage());
		}
	}
	
	/**
	 * Reads the element's inline border before highlighting and hands it to NON_HIGHLIGHT_SCRIPT,
	 * where the other overloads pass an empty string.
	 */
	public void highlight(WebDriver wbDriver,WebElement wbElement) {
		try {
			String borderStyle = getElementBorder(wbElement);
			JavascriptExecutor jsExecutor = (JavascriptExecutor) wbDriver;
			jsExecutor.executeScript(Constants.HIGHLIGHT_SCRIPT, wbElement);
			Thread.sleep(500);
			jsExecutor.executeScript(Constants.NON_HIGHLIGHT_SCRIPT, wbElement, borderStyle);
		} catch (InterruptedException e) {
			System.out.println("Error while Highlighting - " + e.getMessage());
		}

	}
	/**
	 * Returns only the inline style.border value read by script, not the computed border.
	 */
	public String getElementBorder(WebElement elem) {
		return (String) ((JavascriptExecutor) driver).executeScript("return arguments[0].style.border", elem);
	}
	/**
	 * Uses its own 15-second WebDriverWait rather than the shared FluentWait; it returns true once
	 * no matching element is visible, and otherwise throws TimeoutException.
	 */
	public boolean waitForElementToDisappear(By by){
		WebDriverWait wait=new WebDriverWait(driver,15);
		return wait.until(ExpectedConditions.invisibilityOfElementLocated(by));
	}

	/**
	 * Waits up to 15 seconds for presence in the DOM; timeout, missing and stale exceptions are
	 * swallowed, so the answer is false instead of an exception.
	 */
	public boolean isElementExists(By by) {
		boolean elementFound=false;
		try {
			WebDriverWait wait=new WebDriverWait(driver, 15);
			wait.until(ExpectedConditions.presenceOfElementLocated(by));
			elementFound= true;
		} catch (NoSuchElementException | TimeoutException e) {
		}
		catch (StaleElementReferenceException staleElementReferenceException) {	
		}
		return elementFound;
		
	}
	/**
	 * The wait covers only presence, so an element that is present but hidden returns false at
	 * once without waiting for it to show.
	 */
	public boolean isElementDispalyed(By by) {
		boolean elementDisplayed=false;
		try {
			WebDriverWait wait=new WebDriverWait(driver, 15);
			WebElement element=wait.until(ExpectedConditions.presenceOfElementLocated(by));
			elementDisplayed= element.isDisplayed();
		} catch (NoSuchElementException | TimeoutException e) {
		}
		catch (StaleElementReferenceException staleElementReferenceException) {	
		}
		return elementDisplayed;
		
	}
	
	/**
	 * These three poll with the shared FluentWait: clickable means visible and enabled, presence
	 * means only in the DOM, and visibility means displayed.
	 */
	public WebElement interactableElement(By by) {
		return wait.until(ExpectedConditions.elementToBeClickable(by));
	}

	public WebElement nonInteractableElement(By by) {
		return wait.until(ExpectedConditions.presenceOfElementLocated(by));
	}
	
	public WebElement visibleElement(By by) {
		return wait.until(ExpectedConditions.visibilityOfElementLocated(by));
	}

	/**
	 * INTRACTABLE selects the clickable condition; any other value, null included, falls through
	 * to visibility.
	 */
	public WebElement id(By id, ELEMENT_TYPE et) {
		ExpectedCondition<WebElement> expectedCondition;
		if (et == ELEMENT_TYPE.INTRACTABLE) {
			expectedCondition = ExpectedConditions.elementToBeClickable(id);
		} else {
			expectedCondition = ExpectedConditions.visibilityOfElementLocated(id);
		}
		return wait.until(expectedCondition);

	}

	/**
	 * Each string helper builds a By from its argument and polls the shared wait, either for
	 * clickability or for mere presence.
	 */
	public WebElement id_Interactable(String id) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.id(id));
		return wait.until(expectedCondition);
	}

	public WebElement id_NonInteractable(String id) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.id(id));
		return wait.until(expectedCondition);
	}

	public WebElement xPath_Interactable(String xpathExpression) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.xpath(xpathExpression));
		return wait.until(expectedCondition);
	}

	public WebElement xPath_NonInteractable(String xpathExpression) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.xpath(xpathExpression));
		return wait.until(expectedCondition);
	}

	public WebElement css_Interactable(String selector) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.cssSelector(selector));
		return wait.until(expectedCondition);
	}

	public WebElement css_NonInteractable(String selector) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.cssSelector(selector));
		return wait.until(expectedCondition);
	}

	public WebElement name_Interactable(String name) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.name(name));
		return wait.until(expectedCondition);
	}

	public WebElement name_NonInteractable(String name) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.name(name));
		return wait.until(expectedCondition);
	}

	public WebElement className_Interactable(String className) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.className(className));
		return wait.until(expectedCondition);
	}

	public WebElement className_NonInteractable(String className) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.className(className));
		return wait.until(expectedCondition);
	}

	public WebElement tagName_Interactable(String name) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.tagName(name));
		return wait.until(expectedCondition);
	}

	public WebElement tagName_NonInteractable(String name) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.tagName(name));
		return wait.until(expectedCondition);
	}

	public WebElement linkText_Interactable(String linkText) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.linkText(linkText));
		return wait.until(expectedCondition);
	}

	public WebElement linkText_NonInteractable(String linkText) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.linkText(linkText));
		return wait.until(expectedCondition);
	}

	public WebElement partialLinkText_Interactable(String linkText) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.elementToBeClickable(By.partialLinkText(linkText));
		return wait.until(expectedCondition);

	}

	public WebElement partialLinkText_NonInteractable(String linkText) {
		ExpectedCondition<WebElement> expectedCondition = ExpectedConditions
				.presenceOfElementLocated(By.partialLinkText(linkText));
		return wait.until(expectedCondition);
	}

	/**
	 * Each poll re-queries all matches and takes the zero-based index-th one. While there are too
	 * few matches, get throws IndexOutOfBoundsException, which the FluentWait ignores, so index 2
	 * keeps polling until at least 3 elements exist or the timeout ends; a negative index fails
	 * every poll.
	 */
	public WebElement xPath(String xpathExpression, int index) {
		return wait.until((WebDriver driver) -> {
			return driver.findElements(By.xpath(xpathExpression)).get(index);
		});
	}

	public WebElement css(String selector, int index) {
		return wait.until((WebDriver driver) -> {
			return driver.findElements(By.cssSelector(selector)).get(index);
		});
	}

	public WebElement name(String name, int index) {
		return wait.until((WebDriver driver) -> {
			return driver.findElements(By.name(name)).get(index);
		});

	}

	public WebElement className(String className, int index) {
		return wait.until((WebDriver driver) -> {
			return driver.findElements(By.className(className)).get(index);
		});

	}

	public WebElement tagName(String name, int index) {
		return wait.until((WebDriver driver) -> {
			return driver.findElements(By.tagName(name)).get(index);
		});
	}

	public WebElement linkText(String linkText, int index) {
		return wait.until((WebDriver driver) -> {
			return driver.findElements(By.linkText(linkText)).get(index);
		});

	}

	public WebElement partialLinkText(String linkText, int index) {
		return wait.until((WebDriver driver) -> {
			return driver.findElements(By.partialLinkText(linkText)).get(index);
		});
	}

	// Clicks the element in the first iframe (or frame) that contains it
	public void click(By loc) {
		// Lowers the implicit wait to 5 seconds so that each frame lacking the element delays
		// findElements by about 5 seconds rather than 30; it is set back to 30 after the loop.
		this.driver.manage().timeouts().implicitlyWait(5, TimeUnit.SECONDS);
		List<WebElement> frames = this.driver.findElements(By.tagName("iframe"));
		// Frame tags are searched only when the page has no iframe at all.
		if (frames.isEmpty()) {
			frames = this.driver.findElements(By.tagName("frame"));
		}
		for (WebElement frame : frames) {
			// Every frame is entered from the top document, and defaultContent follows each check,
			// so only frames one level deep are searched; if none contains the element, nothing is
			// clicked and no exception is raised.
			this.driver.switchTo().frame(frame);
			List<WebElement> elements = this.driver.findElements(loc);
			if (!elements.isEmpty()) {
				this.driver.findElement(loc).click();
				this.driver.switchTo().defaultContent();
				break;
			}
			this.driver.switchTo().defaultContent();
		}
		this.driver.manage().timeouts()
				.implicitlyWait(30, TimeUnit.SECONDS);

	}
	
	/**
	 * Builds the name from DEFAULT_IMAGEFILE_NAME followed by the counter, so index 3 appends "3",
	 * then advances the counter for the next call.
	 */
	public static String captureScreenShot(WebDriver wbDriver) throws IOException {
		String imageName=Constants.DEFAULT_IMAGEFILE_NAME+String.valueOf(imageIndex);
		imageIndex++;
		return captureScreenShot(wbDriver,imageName);
	}

	public static String captureScreenShot(WebDriver wbDriver,String imageName) throws IOException {
		// The path is DIR_SCREENSHOT, name and IMAGEFILE_EXTN joined with no separators added; the
		// driver's temporary screenshot file is copied there, and any IOException from the copy
		// propagates.
		String imageFilePath = Config.DIR_SCREENSHOT + imageName+Constants.IMAGEFILE_EXTN;
		File source = ((TakesScreenshot) wbDriver).getScreenshotAs(OutputType.FILE);
		FileUtils.copyFile(source, new File(imageFilePath));
		return imageFilePath;
	}
	
	/**
	 * The Select wrapper requires a select element and throws UnexpectedTagNameException for any
	 * other tag.
	 */
	public void selectUsingVisibleText(WebElement element,String text){
	Select select=new Select(element);
	select.selectByVisibleText(text);
	}
	
	public void selectUsingIndex(WebElement element,int index){
		Select select=new Select(element);
		select.selectByIndex(index);
	}
	
	public void selectUsingValue(WebElement element,String value){
		Select select=new Select(element);
		select.selectByValue(value);
	}
	
	/**
	 * Collects the visible text of each selected option, not its value attribute; if nothing is
	 * selected, the list is empty.
	 */
	public List<String> getAllSelectedValues(WebElement element){
		List<WebElement> webElements=new Select(element).getAllSelectedOptions();
		List<String> valueList=new LinkedList<String>();
		for (WebElement ele : webElements) {
			valueList.add(ele.getText());
		}
		return valueList;
	}
	
	/**
	 * Scrolls the whole window down by pixelRange pixels through window.scrollBy, passing the
	 * amount as a script argument.
	 */
	public void scrollDownPixcel(WebElement element,int pixelRange) {
		JavascriptExecutor exe=(JavascriptExecutor) driver;  
		exe.executeScript("window.scrollBy(0, arguments[0])", pixelRange);
	}


	/**
	 * The script negates the argument, so 200 scrolls up 200 pixels and a negative value scrolls
	 * down.
	 */
	public void scrollUpPixcel(WebElement element,int pixelRange) {
		JavascriptExecutor exe=(JavascriptExecutor) driver;  
		exe.executeScript("window.scrollBy(0, -1 * arguments[0])", pixelRange);
	}
	
	/**
	 * switchTo().alert() throws NoAlertPresentException when no alert is open; the same holds for
	 * the dismiss and text helpers.
	 */
	public void acceptAlert() {
		driver.switchTo().alert().accept();
	}
	
	public void dismissAlert() {
		driver.switchTo().alert().dismiss();
		
	}
	public String getAlertText() {
		return driver.switchTo().alert().getText();
	}
	
	public void mouseMovement(WebElement element) {
		Actions action=new Actions(driver);
		// Actions only records the move; perform sends it to the browser.
		action.moveToElement(element).perform();
	}
	public void performDoubleClick(WebElement element) {
		Actions act = new Actions(driver);
		// Moves the pointer onto the element first, because doubleClick with no argument clicks at
		// the current pointer position.
		act.moveToElement(element).doubleClick().perform();
	}

	
	public static enum WEBBROWSER_TYPE{
		
		CHROME,FIREFOX,IE;
	}
	
	/**
	 * Chooses the wait condition in id(By, ELEMENT_TYPE): INTRACTABLE means clickable, and VISIBLE
	 * or any other value means visible.
	 */
	public static enum ELEMENT_TYPE{INTRACTABLE,VISIBLE};
	
}
