/*
 * Binds the item_view_channel_sort row, a ConstraintLayout with a handle image, a channel image, a
 * remove image and a title. bind looks up these four children in order and throws at the first one
 * it cannot find. inflate feeds the newly inflated root into the same path, so every instance
 * holds four non-null references.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ItemViewChannelSortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelHandle;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final ImageView channelRemove;

  @NonNull
  public final TextView channelTitle;

  private ItemViewChannelSortBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelHandle, @NonNull ImageView channelImage,
      @NonNull ImageView channelRemove, @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.channelHandle = channelHandle;
    this.channelImage = channelImage;
    this.channelRemove = channelRemove;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewChannelSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewChannelSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the row itself. With attachToParent true, the row is added to the
    // parent only after inflation, and the parent's LayoutParams already apply.
    View root = inflater.inflate(R.layout.item_view_channel_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewChannelSortBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.channelHandle;
      ImageView channelHandle = rootView.findViewById(id);
      if (channelHandle == null) {
        break missingId;
      }

      // Taken from a second R class in another package. findViewById compares integers only, so
      // that value must match a view in this layout.
      id = com.appsforenbedreverden.tvguide.R.id.channelImage;
      ImageView channelImage = rootView.findViewById(id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channelRemove;
      ImageView channelRemove = rootView.findViewById(id);
      if (channelRemove == null) {
        break missingId;
      }

      id = R.id.channelTitle;
      TextView channelTitle = rootView.findViewById(id);
      if (channelTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. A different root type raises ClassCastException
      // rather than the missing-view error.
      return new ItemViewChannelSortBinding((ConstraintLayout) rootView, channelHandle, channelImage,
          channelRemove, channelTitle);
    }
    // For example, a layout with channelHandle but without channelImage or channelRemove reports
    // channelImage, the first gap in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
