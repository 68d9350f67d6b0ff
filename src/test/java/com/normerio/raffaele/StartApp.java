/*
 * Walks the app from its launcher entry one activity at a time, at most ten. open resolves an
 * intent to an activity class and runs it through its lifecycle, stopping after create to capture
 * MainActivity. show idles the main looper, lays out the whole window at the display size, draws
 * it into a bitmap, writes a PNG and prints the view tree through print. start then takes the next
 * activity the application recorded as started, so each pass follows from the previous screen. The
 * screen counter is shared by every show call and numbers the files in capture order.
 */
package com.normerio.raffaele;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command (README): starts the app as the launcher does, then every activity it
 * starts, and saves each screen as target/screens/NN-Activity.png with its view tree printed
 * (MainActivity also as it is created, under the splash layer, before its first page renders).
 * On the privacy prompt it taps Agree, as a first-run user would. Run alone:
 * {@code mvn -B test -Dtest=StartApp}; the normal test run leaves it out (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  /**
   * Relative to the working directory.
   */
  private final File dir = new File("target/screens");
  /**
   * Pre-incremented in show, so the first file is numbered 01.
   */
  private int screen;

  @Test
  public void start() throws IOException {
    dir.mkdirs();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    Intent next = launcher;
    // Ends when no activity was started or after ten, so activities that keep starting each other
    // cannot loop forever.
    for (int i = 0; next != null && i < 10; i++) {
      Activity activity = open(next);
      show(activity, "");
      View agree = activity.findViewById(R.id.agree_button);
      // isShown is false if the view or any ancestor is not visible, so a hidden prompt is not
      // tapped.
      if (agree != null && agree.isShown()) {
        System.out.println("-> tapping Agree");
        agree.performClick();
        // Runs the work the click posted, so any activity it starts is recorded before the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
      }
      // Takes the oldest recorded start off the queue, or null when none is left.
      next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
  }

  private Activity open(Intent intent) throws IOException {
    // Resolves through the manifest. A null result means no activity matches, and the assert fails
    // naming the intent.
    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    assertNotNull("no activity for " + intent, target);
    try {
      Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
      System.out.println("== " + type.getSimpleName() + " from " + intent);
      // Only create runs here, so MainActivity can be captured before start and resume.
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
      if (controller.get() instanceof MainActivity) {
        // created, its first page not rendered yet: the splash layer covers it
        show(controller.get(), "-splash");
      }
      // visible attaches the window, which gives the decor view something to draw.
      return controller.start().postCreate(null).resume().visible().get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private void show(Activity activity, String state) throws IOException {
    shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    int width = activity.getResources().getDisplayMetrics().widthPixels;
    int height = activity.getResources().getDisplayMetrics().heightPixels;
    // EXACTLY forces the display size: 360dp by 640dp at xhdpi (twice mdpi) gives 720 by 1280
    // pixels.
    decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // For example, the third capture of MainActivity with state "-splash" becomes
    // 03-MainActivity-splash.png. Past 99 the number grows to three digits.
    File file = new File(dir, String.format("%02d-%s%s.png", ++screen, activity.getClass().getSimpleName(), state));
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println(file + (activity.isFinishing() ? " (finishing)" : ""));
    print(decor, "");
  }

  private static void print(View view, String indent) {
    // Prints one line per view, such as: TextView #title [0,48 720x96] "Hello". It shows the
    // class, the id, the left and top, the size, the visibility when not visible, and any text
    // with its newlines flattened.
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      try {
        // Ids made at run time have no resource entry and throw Resources.NotFoundException, so
        // the id is printed in hex instead.
        line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (RuntimeException e) {
        line.append(" #").append(Integer.toHexString(view.getId()));
      }
    }
    line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
        .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
    if (view.getVisibility() != View.VISIBLE) {
      line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
    }
    if (view instanceof TextView) {
      line.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
    }
    System.out.println(line);
    // The children of a gone group are skipped, since the group takes no layout space.
    if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
