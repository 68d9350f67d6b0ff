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

import com.autonavi.minimap.ajx3.AjxScript;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.normerio.raffaele.TestApplication;
import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.jsbridge.JavaScriptMethods;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import ajxcontext.IAjxContext;
import app.ajx2.PageRequest;
import app.codec.Md5Utils;
import app.info.AppInfo;
import app.jsbridge.actions.ActionClassRegistry;
import app.jsbridge.actions.AppJsActionContext;
import callback.XlogCallback;
import download.DownloadService;
import http.HttpResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import service.ServiceLocator;
import y7.NetworkType;

/**
 * The network jobs against a server on this machine, whose address the app's config names
 * (MAIN_API_HOST). JS actions are called as the AJX "js" module calls them, and AJX modules through
 * the engine stand-in's script entry, under the names JsActionProvider and AjxModuleProvider give
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class NetworkJobsTest {

  private final MockWebServer server = new MockWebServer();
  /** Held as the AJX "js" module holds it: actions keep only a weak reference. */
  private final JavaScriptMethods js = new JavaScriptMethods(new AppJsActionContext(), new ActionClassRegistry());
  private AppInfo config;
  private String host;

  @Before
  public void setUp() throws Exception {
    server.start();
    config = ServiceLocator.get(BundleContextProvider.class).getAppContext().getConfig();
    host = server.url("").toString().replaceAll("/$", "");
    config.put("MAIN_API_HOST", host);
  }

  @After
  public void tearDown() throws Exception {
    server.shutdown();
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
  }

  /** Calls a JS action as a page does; its replies are added to the list. */
  private List<JSONObject> action(String name, String id, JSONObject params) throws Exception {
    List<JSONObject> replies = Collections.synchronizedList(new ArrayList<>());
    params.put("action", name).put("_action", id);
    js.callJsActionByOuter(params.toString(), values -> {
      try {
        replies.add(new JSONObject((String) values[0]));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      return null;
    });
    return replies;
  }

  private static JSONObject reply(List<JSONObject> replies) throws InterruptedException {
    await(() -> !replies.isEmpty());
    return replies.get(0);
  }

  /** Upper-case hex, as the app's file MD5 (Md5Utils.md5(File)) is. */
  private static String md5(byte[] bytes) throws Exception {
    StringBuilder hex = new StringBuilder();
    for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
      hex.append(String.format("%02X", b));
    }
    return hex.toString();
  }

  @Test
  public void anApiRequestCarriesTheCommonParamsAndASignedHeaderAndItsTimeoutOnlySetsTheTimeouts() throws Exception {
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
    assertEquals("2", sent.getRequestUrl().queryParameter("pf"));
    assertEquals("official", sent.getRequestUrl().queryParameter("channel"));
    assertEquals("1000", sent.getHeader("eid"));
    assertNull(sent.getHeader("TIMEOUT"));
    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
    String sign = new String(rsa.doFinal(Base64.decode(sent.getHeader("sign"), Base64.DEFAULT)), StandardCharsets.UTF_8);
    assertEquals(Md5Utils.md5("bookv12@salt"), sign);

    server.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
    ServiceLocator.get(DownloadService.class).fetch(request.put("timeout", 300).toString()).test()
        .awaitDone(10, TimeUnit.SECONDS).assertError(java.io.InterruptedIOException.class);
  }

  @Test
  public void aPostSendsItsBodyAsJsonWithTheCommonParamsAndAnUploadSendsTheFilesAsParts() throws Exception {
    server.enqueue(new MockResponse().setBody("posted"));
    JSONObject post = new JSONObject().put("url", host + "/api/save").put("method", "post")
        .put("body", new JSONObject().put("name", "n1").toString());
    assertEquals("posted", ServiceLocator.get(DownloadService.class).fetch(post.toString()).blockingFirst().getBody());
    JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
    assertEquals("n1", body.getString("name"));
    assertEquals("android", body.getJSONObject("commonParams").getString("terminal"));

    // the xlog upload, as the log component sends a collected file
    File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x.xlog");
    Files.write(log.toPath(), "log lines".getBytes(StandardCharsets.UTF_8));
    server.enqueue(new MockResponse().setBody("{\"code\":1}"));
    new XlogCallback(ServiceLocator.get(BundleContextProvider.class).getAppContext()).onCollected(new File[]{log});
    RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
    assertEquals("/api/v1/common/upload/logFile", upload.getRequestUrl().encodedPath());
    assertEquals("xlog", upload.getRequestUrl().queryParameter("logType"));
    String parts = upload.getBody().readUtf8();
    assertTrue(parts, parts.contains("filename=\"x.xlog\"") && parts.contains("log lines"));
    await(() -> !log.exists());
  }

  @Test
  public void xmlHttpRequestAnswersCodeBodyAndHeadersOrTheErrorShapeAndAbortDropsTheAnswer() throws Exception {
    AjxView view = new AjxView(RuntimeEnvironment.getApplication());
    view.n(new PageRequest("path://test.page.js", null, 0, 0));
    IAjxContext context = AjxScript.context(view);
    List<Object[]> answers = Collections.synchronizedList(new ArrayList<>());

    server.enqueue(new MockResponse().setBody("hello").addHeader("X-A", "1"));
    String url = host + "/x";
    AjxScript.call(context, "XMLHttpRequest", "fetch", url,
        new JSONObject().put("url", url).toString(), (com.autonavi.minimap.ajx3.core.JsFunctionCallback) answers::add);
    await(() -> answers.size() == 1);
    assertEquals(200, answers.get(0)[0]);
    assertEquals("hello", answers.get(0)[2]);
    assertEquals("1", new JSONObject((String) answers.get(0)[3]).getString("x-a"));
    server.takeRequest();

    server.enqueue(new MockResponse().setBody("slow").setHeadersDelay(700, TimeUnit.MILLISECONDS));
    AjxScript.call(context, "XMLHttpRequest", "fetch", url,
        new JSONObject().put("url", url).toString(), (com.autonavi.minimap.ajx3.core.JsFunctionCallback) answers::add);
    server.takeRequest(10, TimeUnit.SECONDS);
    AjxScript.call(context, "XMLHttpRequest", "abort", url);
    Thread.sleep(1200);
    assertEquals(1, answers.size());

    String closed = "http://localhost:" + server.getPort() + "/gone";
    server.shutdown();
    AjxScript.call(context, "XMLHttpRequest", "fetch", closed,
        new JSONObject().put("url", closed).toString(), (com.autonavi.minimap.ajx3.core.JsFunctionCallback) answers::add);
    await(() -> answers.size() == 2);
    assertEquals(400, answers.get(1)[0]);
    assertEquals(0, new JSONObject((String) answers.get(1)[2]).getInt("code"));
  }

  @Test
  public void theNetworkModuleTellsTheNetworkTypeAndTheRequestActionRepliesWithTheAnswer() throws Exception {
    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    AjxView view = new AjxView(RuntimeEnvironment.getApplication());
    view.n(new PageRequest("path://test.page.js", null, 0, 0));
    assertEquals(NetworkType.MOBILE_4G.getValue(), AjxScript.call(AjxScript.context(view), "network", "getNetworkType"));
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    assertEquals(NetworkType.WIFI, ServiceLocator.get(DownloadService.class).getNetworkType());
    shadowOf(manager).setActiveNetworkInfo(null);
    assertEquals(NetworkType.NONE, ServiceLocator.get(DownloadService.class).getNetworkType());

    server.enqueue(new MockResponse().setResponseCode(201).setBody("made"));
    JSONObject answer = reply(action("request", "r1",
        new JSONObject().put("url", host + "/api/make").put("method", "post")));
    assertEquals(201, answer.getInt("code"));
    assertEquals("made", answer.getString("body"));
    assertEquals("POST", server.takeRequest().getMethod());
  }

  @Test
  public void aDownloadIsVerifiedReportedRepeatedAndFoundOnceDone() throws Exception {
    byte[] content = new byte[64 * 1024];
    new java.util.Random(1).nextBytes(content);
    server.setDispatcher(new FileDispatcher(Map.of("/f.bin", content, "/g.bin", "other".getBytes(StandardCharsets.UTF_8)), 16 * 1024));
    JSONObject params = new JSONObject().put("url", host + "/f.bin").put("fileName", "f.bin")
        .put("fileMD5", md5(content)).put("verifyFileType", 2);

    List<JSONObject> first = action("downloadFilesAction", "d1", new JSONObject(params.toString()));
    server.takeRequest();
    JSONObject repeat = reply(action("downloadFilesAction", "d2", new JSONObject(params.toString())));
    assertEquals(1, repeat.getInt("code"));
    JSONObject done = reply(first);
    assertEquals(0, done.getInt("code"));
    assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(done.getString("filePath")).toPath())));

    // done already: answered from the file, without asking the server
    int asked = server.getRequestCount();
    assertEquals(0, reply(action("downloadFilesAction", "d3", new JSONObject(params.toString()))).getInt("code"));
    assertEquals(asked, server.getRequestCount());

    assertEquals(2, reply(action("downloadFilesAction", "d4",
        new JSONObject(params.toString()).put("fileName", "../../outside.bin"))).getInt("code"));
    assertEquals(2, reply(action("downloadFilesAction", "d5", new JSONObject().put("url", host + "/f.bin"))).getInt("code"));
    assertEquals(4, reply(action("downloadFilesAction", "d6",
        new JSONObject(params.toString()).put("fileName", "g.bin").put("url", host + "/g.bin"))).getInt("code"));
  }

  @Test
  public void aRunningDownloadShowsItsProgressAndCanBeCancelled() throws Exception {
    byte[] content = new byte[256 * 1024];
    server.setDispatcher(new FileDispatcher(Map.of("/big.bin", content), 8 * 1024));
    String url = host + "/big.bin";
    JSONObject params = new JSONObject().put("url", url).put("fileName", "big.bin").put("verifyFileType", 1)
        .put("fileSize", content.length);
    List<JSONObject> download = action("downloadFilesAction", "d1", new JSONObject(params.toString()));
    // OkDownload tells the progress at most once in 3 s of the (here paused) system clock
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    int[] process = {0};
    await(() -> {
      try {
        process[0] = reply(action("getFileDownloadProcessAction", "p" + System.nanoTime(),
            new JSONObject().put("url", url))).getInt("process");
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
      return process[0] > 0;
    });
    assertTrue(process[0] < 100);

    assertEquals(1, reply(action("cancelDownloadFilesAction", "c1", new JSONObject().put("url", url))).getInt("result"));
    assertEquals(0, reply(action("cancelDownloadFilesAction", "c2", new JSONObject().put("url", url))).getInt("result"));
    assertTrue(download.isEmpty());
    // the part left behind is not taken for the file: asked again, the download goes on to the end
    assertEquals(0, reply(action("downloadFilesAction", "d2", params)).getInt("code"));
  }

  @Test
  public void anUploadSendsTheFileAsTheBodyAndRepliesWithTheAnswer() throws Exception {
    File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.png");
    Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
    server.enqueue(new MockResponse().setBody("stored"));
    JSONObject answer = reply(action("uploadImageAction", "u1", new JSONObject().put("url", host + "/up")
        .put("filePath", image.getPath()).put("isBase64", 1).put("method", "put")
        .put("header", new JSONObject().put("X-Token", "t"))));
    assertEquals(0, answer.getInt("code"));
    assertEquals("stored", answer.getString("content"));
    RecordedRequest sent = server.takeRequest();
    assertEquals("PUT", sent.getMethod());
    assertEquals("t", sent.getHeader("X-Token"));
    assertEquals("AQIDBA==", sent.getBody().readUtf8());

    server.enqueue(new MockResponse().setResponseCode(500));
    assertEquals(-2, reply(action("uploadImageAction", "u2", new JSONObject().put("url", host + "/up")
        .put("filePath", image.getPath()))).getInt("code"));
  }
}
