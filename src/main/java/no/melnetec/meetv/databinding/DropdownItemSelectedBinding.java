/*
 * Binds the three child views of the dropdown_item_selected layout, an indicator image and two
 * text views under a RelativeLayout root, into final fields so callers reach them without repeated
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind looks up each
 * child by ID in a fixed order and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class DropdownItemSelectedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dropdownIndicator;

  @NonNull
  public final TextView dropdownTitle;

  @NonNull
  public final TextView text1;

  private DropdownItemSelectedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dropdownIndicator, @NonNull TextView dropdownTitle,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.dropdownIndicator = dropdownIndicator;
    this.dropdownTitle = dropdownTitle;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownItemSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownItemSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the inflater build layout
    // parameters for the parent's type, while attaching is handled by the next step. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dropdown_item_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownItemSelectedBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.dropdownIndicator;
      ImageView dropdownIndicator = rootView.findViewById(id);
      if (dropdownIndicator == null) {
        break missingId;
      }

      id = R.id.dropdownTitle;
      TextView dropdownTitle = rootView.findViewById(id);
      if (dropdownTitle == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DropdownItemSelectedBinding((RelativeLayout) rootView, dropdownIndicator,
          dropdownTitle, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
