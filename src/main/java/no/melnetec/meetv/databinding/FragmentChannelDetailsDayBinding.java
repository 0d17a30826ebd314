/*
 * Wraps the fragment_channel_details_day layout, whose root is itself the RecyclerView, so the
 * binding needs no child lookups. bind only checks for null and casts, and inflate feeds it the
 * freshly inflated root.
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

public final class FragmentChannelDetailsDayBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same object as rootView, since the list is the layout's root.
   */
  @NonNull
  public final RecyclerView detailRecyclerView;

  private FragmentChannelDetailsDayBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView detailRecyclerView) {
    this.rootView = rootView;
    this.detailRecyclerView = detailRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelDetailsDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelDetailsDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_channel_details_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelDetailsDayBinding bind(@NonNull View rootView) {
    // A cast of null would succeed silently, so this check is what stops a null root from
    // producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here; this layout has no
    // ID-based error message.
    RecyclerView detailRecyclerView = (RecyclerView) rootView;

    return new FragmentChannelDetailsDayBinding((RecyclerView) rootView, detailRecyclerView);
  }
}
