/*
 * Gives typed access to the settings screen layout. It inflates R.layout.activity_settings, or
 * wraps a root that is already inflated, then looks up fourteen child views by id and keeps them
 * in public final fields. Both inflate overloads end in bind, so bind builds every instance, and
 * an instance exists only if every required view was found. A missing view stops construction with
 * a NullPointerException that names the resource id, so a mismatch between layout and code shows
 * up when binding rather than later as a null field.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout root as passed to bind, cast to CoordinatorLayout; getRoot returns it so the caller
   * can place the inflated tree.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView country;

  @NonNull
  public final TextView endpointSelect;

  @NonNull
  public final FrameLayout gdprPolicy;

  @NonNull
  public final TextView gdprPolicyButton;

  @NonNull
  public final ProgressBar gdprPolicyProgress;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView restorePurchase;

  @NonNull
  public final TextView sendFeedback;

  @NonNull
  public final Flow settingsButtonFlow;

  @NonNull
  public final TextView shareApp;

  @NonNull
  public final TextView theme;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView appVersion,
      @NonNull FrameLayout container, @NonNull TextView country, @NonNull TextView endpointSelect,
      @NonNull FrameLayout gdprPolicy, @NonNull TextView gdprPolicyButton,
      @NonNull ProgressBar gdprPolicyProgress, @NonNull TextView rate,
      @NonNull TextView restorePurchase, @NonNull TextView sendFeedback,
      @NonNull Flow settingsButtonFlow, @NonNull TextView shareApp, @NonNull TextView theme,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.container = container;
    this.country = country;
    this.endpointSelect = endpointSelect;
    this.gdprPolicy = gdprPolicy;
    this.gdprPolicyButton = gdprPolicyButton;
    this.gdprPolicyProgress = gdprPolicyProgress;
    this.rate = rate;
    this.restorePurchase = restorePurchase;
    this.sendFeedback = sendFeedback;
    this.settingsButtonFlow = settingsButtonFlow;
    this.shareApp = shareApp;
    this.theme = theme;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given: the parent still supplies
    // layout params, and the call returns the layout root itself instead of the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Labeled block: each failed lookup breaks out to the code after it, while success falls
    // through to the return inside the block.
    missingId: {
      // The id is stored before each lookup so that, after a break, it still holds the id of the
      // view that was not found; for example, if theme is missing, id equals R.id.theme when the
      // block exits.
      id = R.id.appVersion;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = com.appsforenbedreverden.tvguide.R.id.endpointSelect;
      TextView endpointSelect = rootView.findViewById(id);
      if (endpointSelect == null) {
        break missingId;
      }

      id = R.id.gdpr_policy;
      FrameLayout gdprPolicy = rootView.findViewById(id);
      if (gdprPolicy == null) {
        break missingId;
      }

      id = R.id.gdpr_policy_button;
      TextView gdprPolicyButton = rootView.findViewById(id);
      if (gdprPolicyButton == null) {
        break missingId;
      }

      id = R.id.gdpr_policy_progress;
      ProgressBar gdprPolicyProgress = rootView.findViewById(id);
      if (gdprPolicyProgress == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.restorePurchase;
      TextView restorePurchase = rootView.findViewById(id);
      if (restorePurchase == null) {
        break missingId;
      }

      id = R.id.sendFeedback;
      TextView sendFeedback = rootView.findViewById(id);
      if (sendFeedback == null) {
        break missingId;
      }

      id = R.id.settingsButtonFlow;
      Flow settingsButtonFlow = rootView.findViewById(id);
      if (settingsButtonFlow == null) {
        break missingId;
      }

      id = R.id.shareApp;
      TextView shareApp = rootView.findViewById(id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.theme;
      TextView theme = rootView.findViewById(id);
      if (theme == null) {
        break missingId;
      }

      id = com.appsforenbedreverden.tvguide.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, appVersion, container,
          country, endpointSelect, gdprPolicy, gdprPolicyButton, gdprPolicyProgress, rate,
          restorePurchase, sendFeedback, settingsButtonFlow, shareApp, theme, toolbar);
    }
    // getResourceName returns the full package:type/entry name of the id, so the message points at
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
