/*
 * Wraps the fragment_channel_sort layout, whose single RecyclerView is the root, so binding is a
 * null check and a cast with no ID lookups. Both fields end up pointing at that one list.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class FragmentChannelSortBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView channelSortRecyclerView;

  private FragmentChannelSortBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView channelSortRecyclerView) {
    this.rootView = rootView;
    this.channelSortRecyclerView = channelSortRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout parameters for the RecyclerView root, while attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_channel_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelSortBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass through both casts and produce a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout root is not a RecyclerView.
    RecyclerView channelSortRecyclerView = (RecyclerView) rootView;

    return new FragmentChannelSortBinding((RecyclerView) rootView, channelSortRecyclerView);
  }
}
