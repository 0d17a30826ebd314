/*
 * Wraps the item_view_package_set layout, whose root is a TextView used directly as packageTitle,
 * so both fields and getRoot refer to the same view. bind performs no lookups, only a null check
 * and a cast.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ItemViewPackageSetBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView packageTitle;

  private ItemViewPackageSetBinding(@NonNull TextView rootView, @NonNull TextView packageTitle) {
    this.rootView = rootView;
    this.packageTitle = packageTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach the view and give it LayoutParams.
   */
  @NonNull
  public static ItemViewPackageSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewPackageSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the TextView root that bind casts.
    View root = inflater.inflate(R.layout.item_view_package_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewPackageSetBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message "rootView". A root that is not a
    // TextView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView packageTitle = (TextView) rootView;

    return new ItemViewPackageSetBinding((TextView) rootView, packageTitle);
  }
}
