/*
 * Callback given the file path of each screenshot image that is detected.
 */
package app.screenshotapi;

public interface ScreenshotListener {

    void onScreenshot(String imagePath);
}
