/*
 * Adds and removes the ScreenshotListener instances that should hear of screenshots.
 */
package app.screenshotapi;

public interface ScreenshotManager {

    void registerScreenshotListener(ScreenshotListener listener);

    void unRegisterScreenshotListener(ScreenshotListener listener);
}
