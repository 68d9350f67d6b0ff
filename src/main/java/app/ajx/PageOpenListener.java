/*
 * Forwards each page the engine reports as opened to `PageNavigator`. The callback arguments are
 * packed into `PageLaunchParams` and converted to a map.
 */
package app.ajx;

import app.ajx.view.PageLaunchParams;
import app.navigation.PageNavigator;
import service.ServiceLocator;

public class PageOpenListener extends EngineEventAdapter {
    @Override
    public void onPageOpened(int pageType, String url, String contentId, Object nativePagePtr,
                             String contentXml, String contentStyle, String contentData, String contentJs,
                             long extraData) {

        // `pageType` is not carried into the launch parameters. Every other argument is.
        PageLaunchParams launchParams = new PageLaunchParams(url, contentId, contentXml,
                contentStyle, contentData, contentJs, extraData, nativePagePtr);
        PageNavigator navigator = ServiceLocator.get(PageNavigator.class);
        navigator.onOpenPage(launchParams.toMap());
    }
}
