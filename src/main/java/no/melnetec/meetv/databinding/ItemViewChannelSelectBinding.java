/*
 * Binds the item_view_channel_select row: a ConstraintLayout with a checkbox, a channel image and
 * a title. bind resolves these children in order and throws naming the first absent one. Both
 * inflate overloads end in bind, so an instance exists only once all three are found.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ItemViewChannelSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox channelCheckbox;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView channelTitle;

  private ItemViewChannelSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox channelCheckbox, @NonNull ImageView channelImage,
      @NonNull TextView channelTitle) {
    this.rootView = rootView;
    this.channelCheckbox = channelCheckbox;
    this.channelImage = channelImage;
    this.channelTitle = channelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewChannelSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewChannelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes inflate return the row view. The parent only supplies LayoutParams
    // until the row is added explicitly.
    View root = inflater.inflate(R.layout.item_view_channel_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewChannelSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.channelCheckbox;
      CheckBox channelCheckbox = rootView.findViewById(id);
      if (channelCheckbox == null) {
        break missingId;
      }

      // This id is read from a second R class in another package. The lookup succeeds only if its
      // integer value matches a view in this layout.
      id = com.appsforenbedreverden.tvguide.R.id.channelImage;
      ImageView channelImage = rootView.findViewById(id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.channelTitle;
      TextView channelTitle = rootView.findViewById(id);
      if (channelTitle == null) {
        break missingId;
      }

      // The fields are final and set only here, so the references stay fixed for the life of the
      // binding.
      return new ItemViewChannelSelectBinding((ConstraintLayout) rootView, channelCheckbox,
          channelImage, channelTitle);
    }
    // For example, with channelImage missing, id still holds that value when the block exits, so
    // the message names channelImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
