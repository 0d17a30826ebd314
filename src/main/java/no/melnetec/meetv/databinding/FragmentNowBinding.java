/*
 * Binds the now screen layout to a RecyclerView, a ResetableSeekBar and a SwipeRefreshLayout, all
 * of them required. inflate loads fragment_now and optionally adds it to the parent, then bind
 * locates each view under the LinearLayout root and throws a NullPointerException naming the first
 * one missing.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;
import no.melnetec.meetv.widget.ResetableSeekBar;

public final class FragmentNowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView nowRecyclerView;

  @NonNull
  public final ResetableSeekBar resetableSeekBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentNowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView nowRecyclerView, @NonNull ResetableSeekBar resetableSeekBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.nowRecyclerView = nowRecyclerView;
    this.resetableSeekBar = resetableSeekBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are not applied and the returned root
    // is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent only for layout params keeps attaching under the caller's control; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNowBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order nowRecyclerView, resetableSeekBar, swipeRefreshLayout; the
    // break leaves id on the first one found missing, and the throw turns it into a resource name.
    missingId: {
      id = R.id.nowRecyclerView;
      RecyclerView nowRecyclerView = rootView.findViewById(id);
      if (nowRecyclerView == null) {
        break missingId;
      }

      id = R.id.resetableSeekBar;
      ResetableSeekBar resetableSeekBar = rootView.findViewById(id);
      if (resetableSeekBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentNowBinding((LinearLayout) rootView, nowRecyclerView, resetableSeekBar,
          swipeRefreshLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
