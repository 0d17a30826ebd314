package no.melnetec.meetv.ui;

import static no.melnetec.meetv.AppHarness.launch;
import static no.melnetec.meetv.AppHarness.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckedTextView;

import no.melnetec.meetv.R;
import no.melnetec.meetv.ui.onboarding.ActivityOnboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void firstStartShowsCountryPageWithNorwayChecked() throws Exception {
    Activity activity = launch();
    assertTrue(activity instanceof ActivityOnboard);
    CheckedTextView norway = activity.findViewById(R.id.checked_txt_norway);
    assertTrue(norway.isChecked());
    System.out.println(texts(activity.getWindow().getDecorView()));
  }
}
