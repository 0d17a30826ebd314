/*
 * Binds the item_menu_sort layout, a ConstraintLayout row with an icon, a handle image and a
 * title. Callers either inflate or pass an existing view to bind. bind looks up the three children
 * in order and throws on the first that is absent, so a returned instance never holds a null
 * field.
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

public final class ItemMenuSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuItemDrawable;

  @NonNull
  public final ImageView menuItemHandle;

  @NonNull
  public final TextView menuItemTitle;

  private ItemMenuSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView menuItemDrawable, @NonNull ImageView menuItemHandle,
      @NonNull TextView menuItemTitle) {
    this.rootView = rootView;
    this.menuItemDrawable = menuItemDrawable;
    this.menuItemHandle = menuItemHandle;
    this.menuItemTitle = menuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent and no attaching, so the root's
   * layout_ attributes are not applied.
   */
  @NonNull
  public static ItemMenuSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation makes the returned view the row itself. It is added to the parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSortBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.menu_item_drawable;
      ImageView menuItemDrawable = rootView.findViewById(id);
      if (menuItemDrawable == null) {
        break missingId;
      }

      id = R.id.menu_item_handle;
      ImageView menuItemHandle = rootView.findViewById(id);
      if (menuItemHandle == null) {
        break missingId;
      }

      id = R.id.menu_item_title;
      TextView menuItemTitle = rootView.findViewById(id);
      if (menuItemTitle == null) {
        break missingId;
      }

      // The three lookups succeed only together. For example, a layout with a title and drawable
      // but no handle exits at the second break and reports menu_item_handle.
      return new ItemMenuSortBinding((ConstraintLayout) rootView, menuItemDrawable, menuItemHandle,
          menuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
