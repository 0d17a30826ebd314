/*
 * Robolectric UI tests for the Settings screen, reached from a started main screen through its
 * More list. openSettings is the shared entry point and is also used from outside this class;
 * pickCountry and chooseAdConsent walk the country picker and its consent dialog, and the tests
 * then check stored prefs, the consent status, the locale and the requests made afterwards.
 * addHandler registers a package manager match for a URI so view intents to it resolve, and the
 * rate test needs this once Robolectric is told to check activities. Static state such as MeeTVApp
 * flags and the default night mode is set inside tests and, where later tests depend on it, reset
 * in finally.
 */
package no.melnetec.meetv.ui;

import static no.melnetec.meetv.AppHarness.context;
import static no.melnetec.meetv.AppHarness.idle;
import static no.melnetec.meetv.AppHarness.next;
import static no.melnetec.meetv.AppHarness.texts;
import static no.melnetec.meetv.AppHarness.waitFor;
import static no.melnetec.meetv.ui.StartTest.findByText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.time.Duration;
import java.util.Arrays;

import no.melnetec.meetv.AppTest;
import no.melnetec.meetv.BuildConfig;
import no.melnetec.meetv.MeeTVApp;
import no.melnetec.meetv.R;
import no.melnetec.meetv.ui.onboarding.ActivityConsent;
import no.melnetec.meetv.ui.settings.ActivitySettings;
import no.melnetec.meetv.utils.ConsentHelper;
import no.melnetec.meetv.utils.MeeTVLocale;
import no.melnetec.meetv.utils.SharedPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SettingsTest extends AppTest {

  /** From the main screen through the More tab to Settings, as a user goes. */
  static Activity openSettings(ActivityMain main) throws Exception {
    ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(4).performClick();
    idle();
    RecyclerView more = (RecyclerView) StartTest.shown(main).getView();
    // The More list must be measured and laid out before its rows exist as views that findByText
    // can reach.
    more.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    more.layout(0, 0, 1080, 1920);
    findByText(more, "Settings").performClick();
    // next() returns the activity the Settings click started.
    return next(main);
  }

  /** Opens the country picker from Settings and picks a country; the consent step follows. */
  private static AppCompatActivity pickCountry(Activity settings, int country) throws Exception {
    settings.findViewById(R.id.country).performClick();
    AppCompatActivity picker = (AppCompatActivity) next(settings);
    ((RadioButton) picker.findViewById(country)).performClick();
    // Lets tasks posted up to 225 ms ahead run after the pick, so the consent step that follows
    // has appeared.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(225));
    return picker;
  }

  private static void chooseAdConsent(AppCompatActivity picker, int button) {
    DialogFragment dialog =
        (DialogFragment) picker.getSupportFragmentManager().findFragmentByTag("ConsentDialog");
    dialog.requireView().findViewById(button).performClick();
    idle();
    // Any button in the dialog ends the flow by finishing the picker.
    assertTrue(picker.isFinishing());
  }

  private static void addHandler(String uri) {
    ResolveInfo handler = new ResolveInfo();
    handler.activityInfo = new ActivityInfo();
    // Any non-empty package and activity names do; only a match for the intent is needed.
    handler.activityInfo.packageName = "viewer";
    handler.activityInfo.name = "viewer.Main";
    shadowOf(context().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
  }

  private static int nightOf(Activity activity) {
    // Only the night bits of uiMode are kept, giving UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES.
    return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
  }

  @Test
  public void settingsOpenFromMoreWithTheAppVersion() throws Exception {
    Activity settings = openSettings(StartTest.startOnboarded(MeeTVLocale.NORWAY));
    assertTrue(settings instanceof ActivitySettings);
    assertEquals("App Version: " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")",
        ((TextView) settings.findViewById(R.id.appVersion)).getText().toString());
    assertTrue(texts(settings.findViewById(R.id.container)).containsAll(Arrays.asList(
        "Country", "Theme", "Privacy settings", "Send feedback", "Share the app")));
  }

  @Test
  public void denmarkAsksForAdConsentAndTheScreensLoadForIt() throws Exception {
    ActivityMain main = StartTest.startOnboarded(MeeTVLocale.NORWAY);
    Activity settings = openSettings(main);
    settings.findViewById(R.id.country).performClick();
    AppCompatActivity picker = (AppCompatActivity) next(settings);
    // The picker opens on the country the user was onboarded with.
    assertTrue(((RadioButton) picker.findViewById(R.id.norway)).isChecked());
    ((RadioButton) picker.findViewById(R.id.denmark)).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(225));

    // Disable stores non-personalised ads, and the country's language becomes the app locale.
    chooseAdConsent(picker, R.id.disable);
    assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(context()).getConsentStatus());
    assertEquals("da", SharedPrefs.getInstance().getLocale());

    // Back on the main screen the Now tab loads again, now for the Danish site.
    ShadowLog.clear();
    ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(0).performClick();
    // Waits for the reloaded Now tab's channel request; every request logged since the clear must
    // target the Danish site.
    waitFor(() -> ShadowLog.getLogs().stream().anyMatch(
        log -> log.msg.startsWith("--> GET") && log.msg.contains("/channels?")));
    assertTrue(ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("--> GET"))
        .allMatch(log -> log.msg.contains("site=ovi-dk")));
  }

  @Test
  public void norwayShowsItsNoticeOnceAndReadMoreOpensThePolicy() throws Exception {
    Activity settings = openSettings(StartTest.startOnboarded(MeeTVLocale.DENMARK));
    // A user who has not seen the Norway notice yet.
    SharedPrefs.getInstance().setDidShowNewConsentDialog(false);
    // Without a registered match the policy link would not resolve to any activity.
    addHandler(ConsentHelper.NORWAY_CONSENT_POLICY_URL);

    AppCompatActivity picker = pickCountry(settings, R.id.norway);
    AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(texts(notice.getWindow().getDecorView()).contains(context().getString(R.string.norway_consent_title)));
    // The negative button closes the notice, finishes the picker, marks the notice seen, stores
    // personalised ads and opens the policy page.
    notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(notice.isShowing());
    assertTrue(picker.isFinishing());
    assertTrue(SharedPrefs.getInstance().didShowNewConsentDialog());
    assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(context()).getConsentStatus());
    Intent policy = shadowOf(picker).getNextStartedActivity();
    assertEquals(Uri.parse(ConsentHelper.NORWAY_CONSENT_POLICY_URL), policy.getData());

    // Leaving Norway asks for ad consent again; Enable stores personalised ads.
    chooseAdConsent(pickCountry(settings, R.id.denmark), R.id.enable);
    assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(context()).getConsentStatus());

    // Counted before the second pick of Norway so any new dialog would raise the count.
    int shown = ShadowDialog.getShownDialogs().size();
    picker = pickCountry(settings, R.id.norway);
    // The notice is marked as seen, so picking Norway again shows no dialog and just finishes the
    // picker.
    assertEquals(shown, ShadowDialog.getShownDialogs().size());
    assertTrue(picker.isFinishing());
  }

  @Test
  public void themeAppliesAtOnceAndAgainAtTheNextStart() throws Exception {
    Activity settings = openSettings(StartTest.startOnboarded(MeeTVLocale.NORWAY));
    settings.findViewById(R.id.theme).performClick();
    Activity theme = next(settings);
    RadioButton dark = theme.findViewById(R.id.dark);
    // The default theme is light, so the screen starts with night mode off.
    assertFalse(dark.isChecked());
    assertEquals(Configuration.UI_MODE_NIGHT_NO, nightOf(settings));
    dark.performClick();
    idle();
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SharedPrefs.getInstance().getAppTheme());
    // The already open Settings screen switches to night mode right away.
    assertEquals(Configuration.UI_MODE_NIGHT_YES, nightOf(settings));

    // A new process starts with the platform default until the app applies the stored mode.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    ((Application) context()).onCreate();
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void privacyOpensThePrivacyManagerAndComesBackAfterAChoice() throws Exception {
    Activity settings = openSettings(StartTest.startOnboarded(MeeTVLocale.DENMARK));
    settings.findViewById(R.id.gdpr_policy_button).performClick();
    // Peeking leaves the intent in place for next(); true is the default so a missing extra fails
    // the check.
    assertFalse(shadowOf(settings).peekNextStartedActivity().getBooleanExtra("isOnBoarding", true));
    Activity consent = next(settings);
    assertTrue(consent instanceof ActivityConsent);
    findByText(consent.getWindow().getDecorView(), "Accept").performClick();
    idle();
    assertTrue(consent.isFinishing());
    // After the choice the consent screen only finishes and starts nothing, which returns the user
    // to Settings.
    assertNull(shadowOf(consent).getNextStartedActivity());
  }

  @Test
  public void feedbackShareAndRateStartTheirIntents() throws Exception {
    // The flag shows the rate entry; finally resets it because it is shared static state.
    MeeTVApp.Companion.setRateAppAvailable(true);
    try {
      Activity settings = openSettings(StartTest.startOnboarded(MeeTVLocale.NORWAY));
      settings.findViewById(R.id.sendFeedback).performClick();
      Intent mail = shadowOf(settings).getNextStartedActivity();
      assertEquals(Intent.ACTION_SENDTO, mail.getAction());
      assertEquals("mailto:" + BuildConfig.SUPPORT_EMAIL, mail.getDataString());

      settings.findViewById(R.id.shareApp).performClick();
      Intent chooser = shadowOf(settings).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      // Sharing goes through a chooser, which wraps the real send intent as its extra.
      Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, share.getAction());
      String store = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
      assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

      View rate = settings.findViewById(R.id.rate);
      assertEquals(View.VISIBLE, rate.getVisibility());
      rate.performClick();
      assertEquals(Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID),
          shadowOf(settings).getNextStartedActivity().getData());

      // Without a store app the store's web page opens.
      shadowOf((Application) context()).checkActivities(true);
      addHandler(store);
      rate.performClick();
      assertEquals(Uri.parse(store), shadowOf(settings).getNextStartedActivity().getData());
    } finally {
      MeeTVApp.Companion.setRateAppAvailable(false);
    }
  }
}
