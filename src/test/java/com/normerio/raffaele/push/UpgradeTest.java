package com.normerio.raffaele.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.normerio.raffaele.pages.PagesTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import testsupport.ScriptPage;

/** The app's upgrade APK, as the page script checks and installs it through the "promote" module. */
public class UpgradeTest extends PagesTestBase {

  private static final String URL = "http://localhost:8080/app-2.apk";
  private final Application app = RuntimeEnvironment.getApplication();

  private final ScriptPage page = new ScriptPage("promote");

  private Object call(String method, Object... args) {
    return page.call("promote", method, args);
  }

  /** The system's download of the URL, finished, into the app's download folder. */
  private File downloaded(byte[] content) throws IOException {
    File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-2.apk");
    try (FileOutputStream out = new FileOutputStream(apk)) {
      out.write(content);
    }
    DownloadManager manager = app.getSystemService(DownloadManager.class);
    long id = manager.enqueue(new DownloadManager.Request(Uri.parse(URL)).setDestinationUri(Uri.fromFile(apk)));
    shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    return apk;
  }

  private Map<?, ?> isDownloaded(String md5) {
    ScriptPage.Got answer = new ScriptPage.Got();
    call("isDownloaded", "{\"url\":\"" + URL + "\",\"md5\":\"" + md5 + "\"}", answer);
    answer.await();
    return answer.lastJson();
  }

  @Test
  public void aDownloadedApkCountsOnlyWithTheHashOfItsFileAndInstallsThroughTheFileProvider() throws Exception {
    byte[] content = "apk v2".getBytes(StandardCharsets.UTF_8);
    File apk = downloaded(content);
    String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));

    Map<?, ?> found = isDownloaded(md5);
    assertEquals(Boolean.TRUE, found.get("isDownloaded"));
    assertEquals(apk.getAbsolutePath(), found.get("filePath"));
    assertEquals(Boolean.FALSE, isDownloaded("0123456789ABCDEF0123456789ABCDEF").get("isDownloaded"));

    call("install", apk.getAbsolutePath());
    Intent install = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals("content://com.normerio.raffaele.fileProvider/download/app-2.apk", install.getDataString());
    assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }
}
