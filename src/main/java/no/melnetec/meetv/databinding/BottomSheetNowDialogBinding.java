/*
 * Binds the now bottom sheet dialog layout: a LinearLayout root holding one RecyclerView, which
 * bind finds by id and exposes as tabRecyclerView; both inflate overloads funnel into bind.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class BottomSheetNowDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView tabRecyclerView;

  /**
   * Only bind calls this, after checking that tabRecyclerView is non-null.
   */
  private BottomSheetNowDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView tabRecyclerView) {
    this.rootView = rootView;
    this.tabRecyclerView = tabRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNowDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNowDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false so the call returns the layout root, not the parent, for bind to wrap.
    View root = inflater.inflate(R.layout.bottom_sheet_now_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNowDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup the labeled block has one exit: a null result leaves id as
    // R.id.tabRecyclerView for the message below.
    missingId: {
      id = R.id.tabRecyclerView;
      RecyclerView tabRecyclerView = rootView.findViewById(id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      return new BottomSheetNowDialogBinding((LinearLayout) rootView, tabRecyclerView);
    }
    // Resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
