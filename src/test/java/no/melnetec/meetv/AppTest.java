package no.melnetec.meetv;

import java.lang.reflect.Field;

import no.melnetec.meetv.utils.Localization;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that run the app: the API stand-in is up before the application starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  @BeforeClass
  public static void startServer() throws Exception {
    AppHarness.startServer();
  }

  /** Robolectric gives each test fresh preferences; the locale cache must forget the last one. */
  @Before
  public void forgetCachedLocale() throws Exception {
    // The field is reached by reflection and set on Localization.INSTANCE, the Kotlin object that
    // holds it.
    Field cached = Localization.class.getDeclaredField("sMeeTVLocale");
    cached.setAccessible(true);
    cached.set(Localization.INSTANCE, null);
  }

  @After
  public void closeActivities() {
    AppHarness.closeAll();
  }

  /** Stores a country and the consent, as a finished onboarding leaves them. */
  protected static void onboarded(MeeTVLocale country) {
    // Through Localization, so both the stored code and the cache hold the country.
    Localization.updateLocale(country);
    SharedPrefs.getInstance().setDidShowNewConsentDialog(true);
  }
}
