package no.melnetec.meetv;

import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.launch;
import static no.melnetec.meetv.AppHarness.next;
import static no.melnetec.meetv.AppHarness.texts;

import android.app.Activity;
import android.view.View;

import no.melnetec.meetv.ui.StartTest;

import org.junit.Test;

/**
 * The README's start command (not one of the tests: surefire runs it only when named): launches the
 * app through its manifest on the API stand-in and prints what each screen shows. With
 * -Dstart.country=norway or denmark it also chooses that country, accepts the consent and follows
 * the splash to the main screen.
 */
public class AppStart extends AppTest {

  @Test
  public void start() throws Exception {
    System.out.println("API stand-in at " + AppHarness.startServer());
    Activity screen = show(launch());
    String country = System.getProperty("start.country");
    // Without a country only the first screen is printed.
    if (country == null || country.isEmpty()) {
      return;
    }
    // The country is clicked by its label: "norway" and "NORWAY" both become "Norway".
    StartTest.findByText(screen.getWindow().getDecorView(),
        country.substring(0, 1).toUpperCase() + country.substring(1).toLowerCase()).performClick();
    StartTest.findByText(screen.getWindow().getDecorView(), "Next").performClick();
    screen = show(next(screen));
    StartTest.findByText(screen.getWindow().getDecorView(), "Accept").performClick();
    idle();
    Activity splash = show(next(screen));
    Activity main = StartTest.splashToMain(splash);
    // Gives the first screen time to load its data from the stand-in.
    long end = System.currentTimeMillis() + 3000;
    // Idles every 50 ms until the 3 s pass, whatever has loaded by then.
    while (System.currentTimeMillis() < end) {
      Thread.sleep(50);
      idle();
    }
    show(main);
  }

  private static Activity show(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    // A fixed 1080×1920 px layout pass, so lists such as RecyclerView create their rows before the
    // texts are read.
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    decor.layout(0, 0, 1080, 1920);
    System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
    for (String text : texts(decor)) {
      System.out.println("   " + text);
    }
    return activity;
  }
}
