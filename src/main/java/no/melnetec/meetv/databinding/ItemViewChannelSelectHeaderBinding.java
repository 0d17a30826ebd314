/*
 * Wraps the item_view_channel_select_header layout, whose root is itself a TextView. There are no
 * children to look up. bind casts the root and stores it twice, as rootView and as channelTitle.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ItemViewChannelSelectHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object that getRoot returns.
   */
  @NonNull
  public final TextView channelTitle;

  private ItemViewChannelSelectHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewChannelSelectHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewChannelSelectHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the TextView itself, which the cast in bind
    // depends on.
    View root = inflater.inflate(R.layout.item_view_channel_select_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewChannelSelectHeaderBinding bind(@NonNull View rootView) {
    // The null check gives a NullPointerException with the message "rootView" before the cast. A
    // non-null root that is not a TextView fails the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView channelTitle = (TextView) rootView;

    return new ItemViewChannelSelectHeaderBinding((TextView) rootView, channelTitle);
  }
}
