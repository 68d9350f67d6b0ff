package com.normerio.raffaele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.inject.AppComponent;
import service.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AppStartTest {

  @Test
  public void appStartBuildsTheAppComponentThroughTheOneDispatcher() {
    BundleDispatcher dispatcher = ServiceLocator.get(BundleDispatcher.class);
    assertSame(dispatcher, ServiceLocator.get(BundleContextProvider.class));

    AppComponent app = ServiceLocator.get(BundleContextProvider.class).getAppContext();
    assertSame(RuntimeEnvironment.getApplication(), app.getApplication());
    assertEquals("raffaele", app.getConfig().getString("APP_SCHEME"));
    assertSame(MainActivity.class, app.getActionProvider().getActionClass("com.normerio.reffaele.main"));
  }
}
