/*
 * Binds the theme mode screen layout: it inflates R.layout.activity_theme_mode or wraps a given
 * root, finds two radio buttons, their radio group and a toolbar by id, and exposes them as final
 * fields. Construction goes through bind only, which throws a NullPointerException naming the
 * first view id it cannot find.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ActivityThemeModeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RadioButton dark;

  @NonNull
  public final RadioButton light;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after all four lookups have succeeded.
   */
  private ActivityThemeModeBinding(@NonNull CoordinatorLayout rootView, @NonNull RadioButton dark,
      @NonNull RadioButton light, @NonNull RadioGroup radioGroup, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dark = dark;
    this.light = light;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the returned view as the layout root, not the parent; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_theme_mode, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order dark, light, radioGroup, toolbar; the first one that returns null
    // decides which id appears in the exception, and the rest are skipped.
    missingId: {
      id = com.comscore.R.id.dark;
      RadioButton dark = rootView.findViewById(id);
      if (dark == null) {
        break missingId;
      }

      id = com.comscore.R.id.light;
      RadioButton light = rootView.findViewById(id);
      if (light == null) {
        break missingId;
      }

      id = com.appsforenbedreverden.tvguide.R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = com.appsforenbedreverden.tvguide.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // ClassCastException here if the layout root is not a CoordinatorLayout.
      return new ActivityThemeModeBinding((CoordinatorLayout) rootView, dark, light, radioGroup,
          toolbar);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
