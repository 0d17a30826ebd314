/*
 * Binds the fragment_event_day layout, whose root is a SwipeRefreshLayout wrapping a RecyclerView
 * of events. bind looks up only the list by ID. The refresh layout is the root itself, so
 * swipeRefreshLayout and the private root field refer to one object. A missing list produces a
 * NullPointerException naming its resource.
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

public final class FragmentEventDayBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView eventRecyclerView;

  /**
   * Same object that getRoot returns, so there is no separate refresh view to look up.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentEventDayBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView eventRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.eventRecyclerView = eventRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent supplies layout parameters for the root; attaching happens only in the
    // step below.
    View root = inflater.inflate(R.layout.fragment_event_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDayBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.eventRecyclerView;
      RecyclerView eventRecyclerView = rootView.findViewById(id);
      if (eventRecyclerView == null) {
        break missingId;
      }

      // No lookup is needed here. A root of any other type throws ClassCastException rather than
      // the missing-ID error.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentEventDayBinding((SwipeRefreshLayout) rootView, eventRecyclerView,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
