/*
 * Checks the app's service wiring after a Robolectric start under TestApplication. The first test
 * checks that the dispatcher and the context provider are one object, and that its app component
 * holds the running application, the configured scheme and the main action's activity. The second
 * test reads every .java file under src/main/java as text and collects each interface passed as
 * X.class to a ServiceLocator lookup or to ComponentRegistry.register. It resolves each name to a
 * full class name, then asks the registry and the locator about each one.
 */
package com.normerio.raffaele;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.normerio.raffaele.bundle.interfaces.BundleContextProvider;
import com.normerio.raffaele.bundle.interfaces.BundleDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import app.inject.AppComponent;
import registry.ComponentRegistry;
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

  /**
   * Group 1 is the lookup method and group 2 is the class name as written: "ServiceLocator . get (
   * a.Foo.class" gives "get" and "a.Foo". Only literal X.class arguments are found, not a Class
   * held in a variable.
   */
  private static final Pattern LOOKUP = Pattern.compile(
      "ServiceLocator\\s*\\.\\s*(get|getService|of|getAll)\\s*\\(\\s*([\\w.]+)\\.class");
  /**
   * Group 1 is the package and group 2 the simple name, so "import a.b.Foo;" gives "a.b" and
   * "Foo". Wildcard and static imports do not match.
   */
  private static final Pattern IMPORT = Pattern.compile("import\\s+([\\w.]+)\\.(\\w+)\\s*;");

  /**
   * Every interface a registrar registers and every one the code looks up with ServiceLocator.get,
   * getService or of has exactly one implementation (those only ever read with getAll excepted).
   */
  @Test
  public void everyServiceTheCodeLooksUpHasExactlyOneImplementation() throws IOException {
    Set<String> single = new TreeSet<>();
    Set<String> registered = new TreeSet<>();
    Set<String> all = new TreeSet<>();
    List<String> problems = new ArrayList<>();
    List<Path> files;
    // The path is relative, so the test must run with the module folder as its working directory.
    try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
      files = walk.filter(f -> f.toString().endsWith(".java")).collect(java.util.stream.Collectors.toList());
    }
    Pattern register = Pattern.compile("ComponentRegistry\\s*\\.\\s*register\\s*\\(\\s*([\\w.]+)\\.class");
    for (Path file : files) {
      String source = new String(Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8);
      Map<String, String> imports = new HashMap<>();
      for (Matcher m = IMPORT.matcher(source); m.find(); ) {
        imports.put(m.group(2), m.group(1) + "." + m.group(2));
      }
      String pkg = Paths.get("src/main/java").relativize(file.getParent()).toString().replace('/', '.');
      for (Matcher m = LOOKUP.matcher(source); m.find(); ) {
        (m.group(1).equals("getAll") ? all : single).add(resolve(m.group(2), imports, pkg));
      }
      for (Matcher m = register.matcher(source); m.find(); ) {
        registered.add(resolve(m.group(1), imports, pkg));
      }
    }
    // Interfaces that any file reads through getAll may have several implementations, so they
    // leave the registered set. A name found in both single and all still stays in single.
    registered.removeAll(all);
    single.addAll(registered);
    for (String name : single) {
      try {
        Class<?> iface = Class.forName(name);
        // A count other than 1 is recorded as, for example, "a.Foo: 0" or "a.Foo: 2". The locator
        // is asked only when the count is 1.
        int count = ComponentRegistry.implementationsOf(iface).size();
        if (count != 1) {
          problems.add(name + ": " + count);
        } else if (!iface.isInstance(ServiceLocator.get(iface))) {
          problems.add(name + ": not an implementation");
        }
      } catch (ClassNotFoundException e) {
        problems.add(name + ": no such type");
      }
    }
    // A floor on the names found, so a scan that matches nothing cannot pass with an empty problem
    // list.
    assertTrue(single.size() >= 30);
    assertEquals(new ArrayList<>(), problems);
  }

  /**
   * A dotted name is taken as already full. A simple name resolves through the file's imports, or
   * else the file's own package: "Foo" with no import, in package a.b, becomes "a.b.Foo".
   */
  private static String resolve(String name, Map<String, String> imports, String pkg) {
    if (name.contains(".")) {
      return name;
    }
    return imports.getOrDefault(name, pkg + "." + name);
  }
}
