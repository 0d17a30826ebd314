package no.melnetec.meetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as it joins itself: the API stand-in on loopback, the launcher activity from the
 * manifest, and each activity that the previous one starts.
 */
public final class AppHarness {
  private static ApiStubServer server;
  private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

  private AppHarness() {}

  /**
   * Starts the API stand-in once per JVM and points the app's API generators at it. Call it before
   * the application is created (a {@code @BeforeClass}): the generators read the endpoint then.
   */
  public static synchronized String startServer() throws Exception {
    // Retrofit and OkHttp pick their Android code paths by the VM's name, as on a device: answers
    // are then delivered on the main looper.
    System.setProperty("java.vm.name", "Dalvik");
    // Only the first call starts the server; later ones return the same URL.
    if (server == null) {
      // Port 0 lets the system pick a free port; the base URL carries the one chosen.
      server = new ApiStubServer(0);
      server.start();
      System.setProperty("meetv.api.endpoint", server.getBaseUrl());
    }
    return server.getBaseUrl();
  }

  public static Context context() {
    return ApplicationProvider.getApplicationContext();
  }

  /** Launches the manifest's launcher activity. */
  public static Activity launch() throws Exception {
    startServer();
    Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    return start(intent);
  }

  /** Creates, starts and resumes the activity an intent names, as the system would. */
  public static Activity start(Intent intent) throws Exception {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start, postCreate and resume, and makes the window visible.
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
    // Kept so closeAll() can destroy it after the test.
    started.add(controller);
    // Runs the work the lifecycle posted to the main looper before the test looks at the screen.
    idle();
    return controller.get();
  }

  /**
   * Destroys the activities the test started, last first, so that none outlives it: their
   * EventBus subscriptions would otherwise get the events of the next tests.
   */
  public static void closeAll() {
    for (int i = started.size() - 1; i >= 0; i--) {
      started.get(i).close();
    }
    started.clear();
  }

  /** Starts the activity that {@code from} started last; null when it started none. */
  public static Activity next(Activity from) throws Exception {
    // Takes the intent off Robolectric's record, so each started activity is followed only once.
    Intent intent = shadowOf(from).getNextStartedActivity();
    return intent == null ? null : start(intent);
  }

  /** Runs the main looper until it is idle. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Idles the main looper until the condition holds (network answers arrive on other threads). */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Fails after 10 s; between checks it sleeps 20 ms so the server threads can answer.
    long end = System.currentTimeMillis() + 10_000;
    idle();
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(20);
      idle();
    }
  }

  /** The texts of the visible TextViews under a view, in layout order. */
  public static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    // A hidden view hides its whole subtree, so its children are skipped too; empty texts are left
    // out.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }
}
