/*
 * Binds the item_more layout, a ConstraintLayout with one icon and one title. Inflation always
 * goes through bind, which checks for both children. It builds the instance only when both exist
 * and otherwise throws with the absent view's resource name.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ItemMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView settingsTitle;

  private ItemMoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView settingsIcon,
      @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.settingsIcon = settingsIcon;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the view is returned unattached and without
   * LayoutParams from a parent.
   */
  @NonNull
  public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.settingsIcon;
      ImageView settingsIcon = rootView.findViewById(id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settingsTitle;
      TextView settingsTitle = rootView.findViewById(id);
      if (settingsTitle == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemMoreBinding((ConstraintLayout) rootView, settingsIcon, settingsTitle);
    }
    // If settingsIcon is absent, the title is never looked up, so only the first missing id is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
