/*
 * Binds the bottom sheet item layout, finding the date and day text views under a LinearLayout
 * root and failing fast with a NullPointerException that names the id of the first one missing.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class BottomSheetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  /**
   * Private; bind creates every instance, and only after both lookups succeed.
   */
  private BottomSheetItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView day) {
    this.rootView = rootView;
    this.date = date;
    this.day = day;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false returns the inflated root rather than the parent; the optional addView
    // follows.
    View root = inflater.inflate(R.layout.bottom_sheet_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If date is missing, the block exits with id equal to R.id.date, and day is never looked up.
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new BottomSheetItemBinding((LinearLayout) rootView, date, day);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
