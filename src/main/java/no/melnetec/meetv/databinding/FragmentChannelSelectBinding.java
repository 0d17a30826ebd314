/*
 * Binds the fragment_channel_select layout: a LinearLayout root holding a RecyclerView list and an
 * AppCompat SearchView. inflate creates the tree and passes it to bind. bind looks up the list
 * before the search view and throws a NullPointerException naming the first ID it cannot find.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class FragmentChannelSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView channelSelectRecyclerView;

  /**
   * This is the AppCompat SearchView, not the framework one, so the layout must use the matching
   * class or the assignment from findViewById fails with a ClassCastException.
   */
  @NonNull
  public final SearchView searchView;

  private FragmentChannelSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView channelSelectRecyclerView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.channelSelectRecyclerView = channelSelectRecyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_channel_select, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null; callers without a container should
      // use the one-argument overload, which skips this step.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.channelSelectRecyclerView;
      RecyclerView channelSelectRecyclerView = rootView.findViewById(id);
      if (channelSelectRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // Both required children exist at this point; the root cast requires a LinearLayout,
      // otherwise it throws ClassCastException.
      return new FragmentChannelSelectBinding((LinearLayout) rootView, channelSelectRecyclerView,
          searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
