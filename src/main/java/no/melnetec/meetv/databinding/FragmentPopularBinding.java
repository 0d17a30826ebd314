/*
 * Binds the popular screen layout, whose root is a SwipeRefreshLayout wrapping a RecyclerView.
 * inflate loads fragment_popular, and bind requires only the list to be found by ID. The
 * swipeRefreshLayout field and the private rootView returned by getRoot are the same object.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class FragmentPopularBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView popularRecyclerView;

  /**
   * Set from the root itself rather than by lookup, so it cannot be missing once the root cast
   * succeeds.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentPopularBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView popularRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.popularRecyclerView = popularRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; the explicit add follows
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_popular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularBinding bind(@NonNull View rootView) {
    int id = R.id.popularRecyclerView;
    RecyclerView popularRecyclerView = rootView.findViewById(id);
    if (popularRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the bound root is not a SwipeRefreshLayout, and it
    // runs only after the list was found.
    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

    return new FragmentPopularBinding((SwipeRefreshLayout) rootView, popularRecyclerView,
        swipeRefreshLayout);
  }
}
