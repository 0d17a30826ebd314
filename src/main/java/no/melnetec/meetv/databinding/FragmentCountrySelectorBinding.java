/*
 * Binds the fragment_country_selector layout: a LinearLayout root with a header, body text, a
 * nested LinearLayout with two checkable country entries, and a next button. inflate produces the
 * tree and passes it to bind. bind looks up the six children in a fixed order and raises a
 * NullPointerException naming the first ID not found. Checked state lives in the CheckedTextView
 * widgets themselves, and this class keeps no state beyond the view references.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class FragmentCountrySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final CheckedTextView checkedTxtDenmark;

  @NonNull
  public final CheckedTextView checkedTxtNorway;

  /**
   * A container inside the root, separate from rootView even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout countrySelector;

  @NonNull
  public final TextView pageContent;

  @NonNull
  public final TextView pageHeader;

  private FragmentCountrySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonNext, @NonNull CheckedTextView checkedTxtDenmark,
      @NonNull CheckedTextView checkedTxtNorway, @NonNull LinearLayout countrySelector,
      @NonNull TextView pageContent, @NonNull TextView pageHeader) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.checkedTxtDenmark = checkedTxtDenmark;
    this.checkedTxtNorway = checkedTxtNorway;
    this.countrySelector = countrySelector;
    this.pageContent = pageContent;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountrySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountrySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_country_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountrySelectorBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      // Each lookup updates id before searching, so when a break fires id still holds the ID that
      // was not found.
      id = R.id.button_next;
      Button buttonNext = rootView.findViewById(id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.checked_txt_denmark;
      CheckedTextView checkedTxtDenmark = rootView.findViewById(id);
      if (checkedTxtDenmark == null) {
        break missingId;
      }

      id = R.id.checked_txt_norway;
      CheckedTextView checkedTxtNorway = rootView.findViewById(id);
      if (checkedTxtNorway == null) {
        break missingId;
      }

      id = R.id.country_selector;
      // findViewById searches the whole tree, so countrySelector may sit at any depth under the
      // root. A different view type under this ID fails the assignment with a ClassCastException.
      LinearLayout countrySelector = rootView.findViewById(id);
      if (countrySelector == null) {
        break missingId;
      }

      id = R.id.page_content;
      TextView pageContent = rootView.findViewById(id);
      if (pageContent == null) {
        break missingId;
      }

      id = R.id.page_header;
      TextView pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      // Returns only when all six required views exist; the cast requires the root to be a
      // LinearLayout.
      return new FragmentCountrySelectorBinding((LinearLayout) rootView, buttonNext,
          checkedTxtDenmark, checkedTxtNorway, countrySelector, pageContent, pageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
