/*
 * Runs the app's network services under Robolectric against the rule's MockWebServer, both through
 * DownloadService.fetch and through a ScriptPage that calls the XMLHttpRequest and network modules
 * and JS actions such as request, downloadFilesAction and uploadImageAction. Each test queues or
 * dispatches server answers, makes a call, then checks the recorded request and the reply.
 * Downloads are served by FileDispatcher, whose ranged, throttled bodies keep a download running
 * long enough to be held, repeated or cancelled.
 */
package com.normerio.raffaele.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import app.codec.Md5Utils;
import app.info.AppInfo;
import download.DownloadService;
import http.HttpResponse;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import service.ServiceLocator;
import testsupport.AppServer;
import testsupport.ScriptPage;
import testsupport.Waits;
import y7.NetworkType;

/**
 * The network jobs against a server on this machine, whose address the app's config names
 * (MAIN_API_HOST). A page script calls the AJX modules through the engine stand-in's entry, and JS
 * actions through the "js" module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class NetworkJobsTest {

  @Rule
  public final AppServer api = new AppServer();
  private final MockWebServer server = api.server;
  private final ScriptPage page = new ScriptPage("network");
  private AppInfo config;
  private String host;

  @Before
  public void setUp() {
    // Read fresh in each test, so a test can put keys such as the signing key and salt before it
    // calls the app.
    config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
    host = api.host();
  }

  /** Calls a JS action as a page does; its replies come to the recorder. */
  private ScriptPage.Got action(String name, String id, JSONObject params) throws Exception {
    // Adds the action name and id to params itself, so the caller's object is changed; tests that
    // reuse params pass copies made with new JSONObject(params.toString()).
    return page.action(params.put("action", name).put("_action", id).toString());
  }

  /** Upper-case hex, as the app's file MD5 (Md5Utils.md5(File)) is. */
  private static String md5(byte[] bytes) throws Exception {
    // Each digest byte becomes two upper-case hex digits; %02X prints a byte unsigned, so -1 gives
    // FF and 10 gives 0A.
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
      hex.append(String.format("%02X", b));
    }
    return hex.toString();
  }

  @Test
  public void anApiRequestCarriesTheCommonParamsAndASignedHeaderAndItsTimeoutOnlySetsTheTimeouts() throws Exception {
    // The public half goes into the config for the app to encrypt the sign with; the private half
    // lets the test decrypt the sign header.
    KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    config.put("RSA_PUBLICK_KEY", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
    config.put("SIGN_SALT", "salt");
    server.enqueue(new MockResponse().setBody("{\"ok\":1}").addHeader("X-Answer", "yes"));

    JSONObject request = new JSONObject().put("url", host + "/api/items?kind=book").put("method", "get")
        .put("timeout", 5000).put("headers", new JSONObject().put("h1", "v1"))
        .put("aosSign", new JSONObject().put("sign", new org.json.JSONArray().put("kind").put("h1").put("pf")));
    HttpResponse response = ServiceLocator.get(DownloadService.class).fetch(request.toString()).blockingFirst();

    assertEquals(200, response.getCode());
    assertEquals("{\"ok\":1}", response.getBody());
    assertEquals("yes", new JSONObject(response.getHeaders()).getString("x-answer"));
    RecordedRequest sent = server.takeRequest();
    assertEquals("GET", sent.getMethod());
    assertEquals("book", sent.getRequestUrl().queryParameter("kind"));
    // pf, channel and the eid header are not in the request JSON; the app adds them as common
    // params and headers.
    assertEquals("2", sent.getRequestUrl().queryParameter("pf"));
    assertEquals("official", sent.getRequestUrl().queryParameter("channel"));
    assertEquals("1000", sent.getHeader("eid"));
    // The timeout in the request JSON must not be passed on as a header.
    assertNull(sent.getHeader("TIMEOUT"));
    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
    // The sign header is Base64 of the RSA-encrypted sign text, which must be the MD5 of the
    // listed values in order, book, v1 and 2, joined as bookv12, then @ and the salt.
    String sign = new String(rsa.doFinal(Base64.decode(sent.getHeader("sign"), Base64.DEFAULT)), StandardCharsets.UTF_8);
    assertEquals(Md5Utils.md5("bookv12@salt"), sign);

    // The headers come 2 s late while the request now allows only 300 ms, so the fetch must fail
    // with an InterruptedIOException within the 10 s wait.
    server.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
    ServiceLocator.get(DownloadService.class).fetch(request.put("timeout", 300).toString()).test()
        .awaitDone(10, TimeUnit.SECONDS).assertError(java.io.InterruptedIOException.class);
  }

  @Test
  public void aPostSendsItsBodyAsJsonWithTheCommonParams() throws Exception {
    server.enqueue(new MockResponse().setBody("posted"));
    JSONObject post = new JSONObject().put("url", host + "/api/save").put("method", "post")
        .put("body", new JSONObject().put("name", "n1").toString());
    assertEquals("posted", ServiceLocator.get(DownloadService.class).fetch(post.toString()).blockingFirst().getBody());
    // The post body is the given JSON with a commonParams object added.
    JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
    assertEquals("n1", body.getString("name"));
    assertEquals("android", body.getJSONObject("commonParams").getString("terminal"));
  }

  @Test
  public void xmlHttpRequestAnswersCodeBodyAndHeadersOrTheErrorShapeAndAbortDropsTheAnswer() throws Exception {
    // Synchronized because the callback may run off the test thread while Waits.until reads the
    // size.
    List<Object[]> answers = Collections.synchronizedList(new ArrayList<>());
    JsFunctionCallback answer = answers::add;
    server.enqueue(new MockResponse().setBody("hello").addHeader("X-A", "1"));
    String url = host + "/x";
    page.call("XMLHttpRequest", "fetch", url, new JSONObject().put("url", url).toString(), answer);
    Waits.until(() -> answers.size() == 1);
    // An answer is an array: status code first, body third, and the headers fourth as a JSON
    // string with lower-case names.
    assertEquals(200, answers.get(0)[0]);
    assertEquals("hello", answers.get(0)[2]);
    assertEquals("1", new JSONObject((String) answers.get(0)[3]).getString("x-a"));

    // a server that never answers: once aborted, the app hangs up (the server reads to the end) and
    // the script hears nothing; the server waits less than the app's own 10 s read timeout
    try (ServerSocket silent = new ServerSocket(0)) {
      // Bounds the wait in accept, so the test fails instead of hanging if the app never connects.
      silent.setSoTimeout(5000);
      String silentUrl = "http://localhost:" + silent.getLocalPort() + "/slow";
      page.call("XMLHttpRequest", "fetch", silentUrl, new JSONObject().put("url", silentUrl).toString(), answer);
      try (Socket request = silent.accept()) {
        // Aborts by the URL the fetch was made with, while the server holds the connection and has
        // sent nothing.
        page.call("XMLHttpRequest", "abort", silentUrl);
        request.setSoTimeout(5000);
        InputStream in = request.getInputStream();
        // Ends only once the app closes its side; a read timeout throws and fails the test.
        while (in.read() != -1) {
          // the request, then the end of the stream
        }
      }
    }
    assertEquals(1, answers.size());

    String closed = "http://localhost:" + server.getPort() + "/gone";
    // With the server shut down the connection fails, and the script gets the error shape: code
    // 400 and a body JSON whose code is 0.
    server.shutdown();
    page.call("XMLHttpRequest", "fetch", closed, new JSONObject().put("url", closed).toString(), answer);
    Waits.until(() -> answers.size() == 2);
    assertEquals(400, answers.get(1)[0]);
    assertEquals(0, new JSONObject((String) answers.get(1)[2]).getInt("code"));
  }

  @Test
  public void theNetworkModuleTellsTheNetworkTypeAndTheRequestActionRepliesWithTheAnswer() throws Exception {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // An LTE mobile network reads as the 4G type; the page module returns its value while
    // DownloadService returns the NetworkType itself.
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    assertEquals(NetworkType.MOBILE_4G.getValue(), page.call("network", "getNetworkType"));
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    assertEquals(NetworkType.WIFI, ServiceLocator.get(DownloadService.class).getNetworkType());
    shadowOf(manager).setActiveNetworkInfo(null);
    assertEquals(NetworkType.NONE, ServiceLocator.get(DownloadService.class).getNetworkType());

    server.enqueue(new MockResponse().setResponseCode(201).setBody("made"));
    // The request action sends the given method and replies with the answer's code and body, here
    // 201 and made.
    JSONObject answer = action("request", "r1",
        new JSONObject().put("url", host + "/api/make").put("method", "post")).reply();
    assertEquals(201, answer.getInt("code"));
    assertEquals("made", answer.getString("body"));
    assertEquals("POST", server.takeRequest().getMethod());
  }

  @Test
  public void aDownloadIsVerifiedReportedRepeatedAndFoundOnceDone() throws Exception {
    // Seeded so the bytes and their MD5 are the same each run; at 16 KiB per 100 ms the 64 KiB
    // file takes about four steps.
    byte[] content = new byte[64 * 1024];
    new java.util.Random(1).nextBytes(content);
    FileDispatcher files = new FileDispatcher(Map.of("/f.bin", content, "/g.bin", "other".getBytes(StandardCharsets.UTF_8)), 16 * 1024);
    // the server holds the first download until its repeat is answered
    CountDownLatch repeated = new CountDownLatch(1);
    // Each request waits for the latch, up to 10 s, before it is served, which keeps the first
    // download running while its repeat is asked.
    server.setDispatcher(new Dispatcher() {
      @Override
      public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
        repeated.await(10, TimeUnit.SECONDS);
        return files.dispatch(request);
      }
    });
    JSONObject params = new JSONObject().put("url", host + "/f.bin").put("fileName", "f.bin")
        .put("fileMD5", md5(content)).put("verifyFileType", 2);

    ScriptPage.Got first = action("downloadFilesAction", "d1", new JSONObject(params.toString()));
    // Waits until the first download's request reaches the server, so the repeat below is made
    // while the first is held.
    server.takeRequest();
    // A second action for the same file while the first runs replies at once with code 1.
    JSONObject repeat = action("downloadFilesAction", "d2", new JSONObject(params.toString())).reply();
    repeated.countDown();
    assertEquals(1, repeat.getInt("code"));
    JSONObject done = first.reply();
    assertEquals(0, done.getInt("code"));
    assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(done.getString("filePath")).toPath())));

    // done already: answered from the file, without asking the server
    int asked = server.getRequestCount();
    assertEquals(0, action("downloadFilesAction", "d3", new JSONObject(params.toString())).reply().getInt("code"));
    assertEquals(asked, server.getRequestCount());

    // A fileName that climbs out of the download folder, and params with only a url, both reply
    // code 2.
    assertEquals(2, action("downloadFilesAction", "d4",
        new JSONObject(params.toString()).put("fileName", "../../outside.bin")).reply().getInt("code"));
    assertEquals(2, action("downloadFilesAction", "d5", new JSONObject().put("url", host + "/f.bin")).reply().getInt("code"));
    // g.bin is served as other while the params still carry the MD5 of content, so the check fails
    // with code 4.
    assertEquals(4, action("downloadFilesAction", "d6",
        new JSONObject(params.toString()).put("fileName", "g.bin").put("url", host + "/g.bin")).reply().getInt("code"));
  }

  @Test
  public void aRunningDownloadShowsItsProgressAndCanBeCancelled() throws Exception {
    byte[] content = new byte[256 * 1024];
    // At 8 KiB per 100 ms the 256 KiB file takes about 3.2 s, long enough to read progress and
    // cancel midway.
    server.setDispatcher(new FileDispatcher(Map.of("/big.bin", content), 8 * 1024));
    String url = host + "/big.bin";
    JSONObject params = new JSONObject().put("url", url).put("fileName", "big.bin").put("verifyFileType", 1)
        .put("fileSize", content.length);
    ScriptPage.Got download = action("downloadFilesAction", "d1", new JSONObject(params.toString()));
    // OkDownload tells the progress at most once in 3 s of the (here paused) system clock
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    int[] process = {0};
    // Polls until progress is above 0; each poll needs a new action id, and checked exceptions are
    // rethrown unchecked since the lambda can't throw them.
    Waits.until(() -> {
      try {
        process[0] = action("getFileDownloadProcessAction", "p" + System.nanoTime(),
            new JSONObject().put("url", url)).reply().getInt("process");
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      return process[0] > 0;
    });
    assertTrue(process[0] < 100);

    // A running download cancels with result 1; a second cancel of the same URL, with nothing left
    // to cancel, gives 0.
    assertEquals(1, action("cancelDownloadFilesAction", "c1", new JSONObject().put("url", url)).reply().getInt("result"));
    assertEquals(0, action("cancelDownloadFilesAction", "c2", new JSONObject().put("url", url)).reply().getInt("result"));
    assertTrue(download.values.isEmpty());
    // the part left behind is not taken for the file: asked again, the download goes on to the end
    assertEquals(0, action("downloadFilesAction", "d2", params).reply().getInt("code"));
  }

  @Test
  public void anUploadSendsTheFileAsTheBodyAndRepliesWithTheAnswer() throws Exception {
    // A picture in the app's external files folder; a file in its internal files folder is refused
    // further down.
    File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures"), "a.png");
    Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
    server.enqueue(new MockResponse().setBody("stored"));
    // isBase64 1 sends the file Base64-encoded, so bytes 1, 2, 3, 4 arrive as AQIDBA==; method and
    // header go on the request as given.
    JSONObject answer = action("uploadImageAction", "u1", new JSONObject().put("url", host + "/up")
        .put("filePath", image.getPath()).put("isBase64", 1).put("method", "put")
        .put("header", new JSONObject().put("X-Token", "t"))).reply();
    assertEquals(0, answer.getInt("code"));
    assertEquals("stored", answer.getString("content"));
    RecordedRequest sent = server.takeRequest();
    assertEquals("PUT", sent.getMethod());
    assertEquals("t", sent.getHeader("X-Token"));
    assertEquals("AQIDBA==", sent.getBody().readUtf8());

    server.enqueue(new MockResponse().setResponseCode(500));
    assertEquals(-2, action("uploadImageAction", "u2", new JSONObject().put("url", host + "/up")
        .put("filePath", image.getPath())).reply().getInt("code"));

    // a file of the app's own, by either action, is not sent
    File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.txt");
    Files.write(own.toPath(), new byte[]{5});
    int asked = server.getRequestCount();
    assertEquals(-1, action("uploadImageAction", "u4", new JSONObject().put("url", host + "/up")
        .put("filePath", own.getPath())).reply().getInt("code"));
    assertEquals(400, action("request", "u5", new JSONObject().put("url", host + "/up").put("method", "post")
        .put("data", new JSONObject().put("uploadFiles", new JSONObject().put("f", "file://" + own.getPath()))))
        .reply().getInt("code"));
    assertEquals(asked, server.getRequestCount());

    server.shutdown();
    assertEquals(-2, action("uploadImageAction", "u3", new JSONObject().put("url", host + "/up")
        .put("filePath", image.getPath())).reply().getInt("code"));
  }
}
