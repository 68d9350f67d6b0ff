/*
 * Drives the "promote" module's upgrade flow from the test side, with the system DownloadManager
 * and NotificationManager replaced by Robolectric shadows that the test reads and moves. One path
 * seeds a finished download and its file directly, then asks isDownloaded and install. The other
 * lets the script enqueue the download, then moves the shadow request through its statuses and
 * broadcasts completion so the module reacts. Events from the script's download callback collect
 * in heard, and finish polls that list until it grows.
 */
package com.normerio.raffaele.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.MainActivity;
import com.normerio.raffaele.pages.PagesTestBase;
import com.normerio.raffaele.parser.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.ScriptPage;
import testsupport.Waits;

/** The app's upgrade APK, as the page script downloads, checks and installs it through the "promote" module. */
public class UpgradeTest extends PagesTestBase {

  private static final String URL = "http://localhost:8080/app-2.apk";
  private final Application app = RuntimeEnvironment.getApplication();

  private final ScriptPage page = new ScriptPage("promote");

  private Object call(String method, Object... args) {
    return page.call("promote", method, args);
  }

  /** The system's download of the URL, finished, into the app's download folder. */
  private File downloaded(byte[] content) throws IOException {
    // The bytes are written first so a later hash check reads them, then a request with this file
    // as its destination is registered.
    File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.apk");
    try (FileOutputStream out = new FileOutputStream(apk)) {
      out.write(content);
    }
    DownloadManager manager = app.getSystemService(DownloadManager.class);
    long id = manager.enqueue(new DownloadManager.Request(Uri.parse(URL)).setDestinationUri(Uri.fromFile(apk)));
    // Only the status changes and no completion broadcast is sent, so the download is already
    // finished before the script asks about it.
    shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    return apk;
  }

  private static String md5(byte[] content) throws Exception {
    // BigInteger with signum 1 keeps the digest positive, and %032X left-pads with zeros, so a
    // digest whose first byte is 0x00 still gives 32 uppercase hex digits instead of 30.
    return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
  }

  /**
   * Sends the URL and expected hash as a JSON string and blocks until the script's callback
   * answers, returning its last JSON reply.
   */
  private Map<?, ?> isDownloaded(String md5) {
    ScriptPage.Got answer = new ScriptPage.Got();
    call("isDownloaded", "{\"url\":\"" + URL + "\",\"md5\":\"" + md5 + "\"}", answer);
    answer.await();
    return answer.lastJson();
  }

  /** What the script's download callback heard, in order (progress comes from a background thread). */
  private final List<Map> heard = new CopyOnWriteArrayList<>();

  /** The script asks for the download; returns the request that reached the system's DownloadManager. */
  private ShadowDownloadManager.ShadowRequest download(String md5) {
    call("download", "{\"url\":\"" + URL + "\",\"md5\":\"" + md5 + "\"}",
        (JsFunctionCallback) args -> heard.add(JsonParser.parseMap((String) args[0])));
    // Takes the newest request, so this relies on the script's enqueue being the last one made on
    // the shared manager.
    ShadowDownloadManager system = shadowOf(app.getSystemService(DownloadManager.class));
    return shadowOf(system.getRequest(system.getRequestCount() - 1));
  }

  /** The system ends the download with this status and says so, as DownloadManager does. */
  private Map finish(ShadowDownloadManager.ShadowRequest request, int status) {
    // Counted before the status changes, so the wait below ends only on an event that this finish
    // caused.
    int before = heard.size();
    // The status is set first and the broadcast carrying this request's id follows, so both agree
    // by the time the module hears of it.
    request.setStatus(status);
    app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
    Waits.until(() -> heard.size() > before);
    return heard.get(heard.size() - 1);
  }

  private Notification upgradeNotification() {
    return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(20000);
  }

  private static String text(Notification shown, String key) {
    return shown.extras.getCharSequence(key).toString();
  }

  @Test
  public void aDownloadedApkCountsOnlyWithTheHashOfItsFileAndInstallsThroughTheFileProvider() throws Exception {
    byte[] content = "apk v2".getBytes(StandardCharsets.UTF_8);
    File apk = downloaded(content);
    String md5 = md5(content);

    Map<?, ?> found = isDownloaded(md5);
    assertEquals(Boolean.TRUE, found.get("isDownloaded"));
    assertEquals(apk.getAbsolutePath(), found.get("filePath"));
    // A well-formed 32-digit hash that does not match the file must not count as downloaded, even
    // though the file exists.
    assertEquals(Boolean.FALSE, isDownloaded("0123456789ABCDEF0123456789ABCDEF").get("isDownloaded"));

    call("install", apk.getAbsolutePath());
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    // The file in the external downloads folder is exposed through the app's fileProvider
    // "download" path, not as a file URI.
    assertEquals("content://com.normerio.raffaele.fileProvider/download/app-2.apk", install.getDataString());
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }

  @Test
  public void theScriptDownloadsTheApkWithProgressAndTheCheckedFileIsReadyToInstall() throws Exception {
    byte[] content = "apk v3".getBytes(StandardCharsets.UTF_8);
    ShadowDownloadManager.ShadowRequest request = download(md5(content));
    // The expected file name is the lowercase MD5 of the URL plus ".apk", so the test can derive
    // the destination and write the content there itself.
    String name = md5(URL.getBytes(StandardCharsets.UTF_8)).toLowerCase() + ".apk";
    File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    assertEquals(URL, request.getUri().toString());
    assertEquals(Uri.fromFile(apk), request.getDestination());

    // Only RUNNING is set and nothing is broadcast, so the notification and first event come from
    // the module watching progress, not from completion.
    request.setStatus(DownloadManager.STATUS_RUNNING);
    Waits.until(() -> upgradeNotification() != null);
    assertEquals("Downloading update", text(upgradeNotification(), Notification.EXTRA_TITLE));
    assertEquals(2L, heard.get(0).get("event"));

    // The bytes must be in place before completion, because the hash is checked once the download
    // is reported finished.
    try (FileOutputStream out = new FileOutputStream(apk)) {
      out.write(content);
    }
    Map done = finish(request, DownloadManager.STATUS_SUCCESSFUL);
    assertEquals(0L, done.get("event"));
    assertEquals(apk.getAbsolutePath(), done.get("filePath"));
    Notification ready = upgradeNotification();
    assertEquals("Update downloaded", text(ready, Notification.EXTRA_TITLE));
    assertEquals("Tap to install the new version", text(ready, Notification.EXTRA_TEXT));

    ready.contentIntent.send();
    // The notification's PendingIntent is sent from the application, so the started intent is read
    // from the application's shadow.
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("content://com.normerio.raffaele.fileProvider/download/" + name, install.getDataString());
  }

  @Test
  public void aFileWithAnotherHashOrAFailedDownloadShowsTheFailureThatOpensTheApp() throws Exception {
    ShadowDownloadManager.ShadowRequest request = download("0123456789ABCDEF0123456789ABCDEF");
    byte[] content = "not the apk".getBytes(StandardCharsets.UTF_8);
    try (FileOutputStream out = new FileOutputStream(new File(request.getDestination().getPath()))) {
      out.write(content);
    }
    Map wrongHash = finish(request, DownloadManager.STATUS_SUCCESSFUL);
    assertEquals(1L, wrongHash.get("event"));
    // The error names the hash computed from the file, which is why the expected text uses
    // md5(content).
    assertEquals("md5 check fail: " + md5(content), wrongHash.get("error"));
    Notification failed = upgradeNotification();
    assertEquals("Update download failed", text(failed, Notification.EXTRA_TITLE));
    assertEquals("Tap to open the app and try again", text(failed, Notification.EXTRA_TEXT));
    failed.contentIntent.send();
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    // Clears the earlier failure notification so the check below can pass only on one posted by
    // the second download.
    app.getSystemService(NotificationManager.class).cancelAll();
    // The hash is right this time, yet the FAILED status alone still produces the failure event.
    assertEquals(1L, finish(download(md5(content)), DownloadManager.STATUS_FAILED).get("event"));
    assertEquals("Update download failed", text(upgradeNotification(), Notification.EXTRA_TITLE));
  }
}
