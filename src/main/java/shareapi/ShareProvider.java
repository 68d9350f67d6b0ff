package shareapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sharing and mini programs through the third-party apps, and the callbacks of their entry
 * activity.
 */
public interface ShareProvider {

    void share(String param, ResultCallback callback);

    void launchMiniProgram(String param, ResultCallback callback);

    /** 1 if the app of this type is installed, 0 if not, -1 for an unknown type. */
    int isInstallThirdPartApp(int type);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);

    void onResp(Activity activity, int type, int errorCode, String errorString);

    void finish(Activity activity);
}
