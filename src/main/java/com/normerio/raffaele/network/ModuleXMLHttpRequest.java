/*
 * Lets AJX scripts issue HTTP fetches through the DownloadService and cancel them by url. fetch
 * registers an observer for the url in a shared map before subscribing. The observer forwards the
 * response, or an error payload, to the JS callback. Completion, error or abort removes the entry.
 */
package com.normerio.raffaele.network;

import android.util.Log;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.normerio.raffaele.parser.JsonParser;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.Map;

import ajxcontext.IAjxContext;

import observer.ListObserver;

import service.ServiceLocator;

import scheduler.TaskScheduler;

import download.DownloadService;
import http.HttpResponse;

@AjxModule("XMLHttpRequest")
public class ModuleXMLHttpRequest extends AbstractModule {

  /**
   * Maps each url to the observer of its latest fetch. Every access locks the map itself, because
   * fetch, abort and the observer callbacks can run on different threads.
   */
  private final Map<String, ListObserver> mObserverMap = new HashMap<>();

  public ModuleXMLHttpRequest(IAjxContext ajxContext) {
    super(ajxContext);
  }

  @AjxMethod("abort")
  public void abort(String url) {
    ListObserver o;
    synchronized (mObserverMap) {
      o = mObserverMap.remove(url);
    }
    if (o != null) {
      o.cancel();
    }
  }

  @AjxMethod("fetch")
  public void fetch(String url, String params, JsFunctionCallback callback) {
    // The url is not sent with the request; it only keys the observer for abort.
    Observable<HttpResponse> observableServer = ServiceLocator.getService(DownloadService.class)
        .fetch(params);
    ListObserver<HttpResponse> observer = new ListObserver<HttpResponse>() {
      @Override
      public void onComplete() {
        synchronized (mObserverMap) {
          mObserverMap.remove(url, this); // not a newer fetch's entry for the same url
        }
      }

      @Override
      public void handleResponse(HttpResponse response) {
        if (callback != null) {
          callback.callback(response.getCode(), 4, response.getBody(), response.getHeaders());
        }
      }

      @Override
      public void onError(Throwable th) {
        synchronized (mObserverMap) {
          mObserverMap.remove(url, this); // not a newer fetch's entry for the same url
        }
        if (callback != null) {
          String response = JsonParser.toJson(
              new ServerResponse(
                  0,
                  Log.getStackTraceString(th),
                  System.currentTimeMillis()));
          // Failures reach JS as status 400, with a ServerResponse JSON body carrying code 0, the
          // stack trace and the current time.
          callback.callback(400, 4, response, "");
        }
      }
    };
    // The observer is registered before subscribing so that an immediate abort still finds it. A
    // repeat fetch for the same url replaces the older entry.
    synchronized (mObserverMap) {
      mObserverMap.put(url, observer);
    }
    observableServer.subscribeOn(TaskScheduler.scheduler()).observeOn(TaskScheduler.scheduler())
        .subscribe(observer);
  }
}
