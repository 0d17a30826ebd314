/*
 * Binds the item_view_package row, a ConstraintLayout with a radio button and a title. bind looks
 * up both children and builds the instance only when both exist. Otherwise it throws naming the
 * first one missing. Both inflate overloads end in bind.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ItemViewPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton packageRadio;

  @NonNull
  public final TextView packageTitle;

  private ItemViewPackageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton packageRadio, @NonNull TextView packageTitle) {
    this.rootView = rootView;
    this.packageRadio = packageRadio;
    this.packageTitle = packageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attaching, the root's layout_ attributes are dropped and the caller must
   * add the view.
   */
  @NonNull
  public static ItemViewPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the row rather than the parent.
    View root = inflater.inflate(R.layout.item_view_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewPackageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.packageRadio;
      RadioButton packageRadio = rootView.findViewById(id);
      if (packageRadio == null) {
        break missingId;
      }

      id = R.id.packageTitle;
      TextView packageTitle = rootView.findViewById(id);
      if (packageTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the fields stay fixed after construction.
      return new ItemViewPackageBinding((ConstraintLayout) rootView, packageRadio, packageTitle);
    }
    // For example, if packageRadio is absent, packageTitle is never looked up and packageRadio is
    // the id named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
