/*
 * Binds the item_view_notification_event layout, a LinearLayout root with a channel image, a time
 * and a title. bind checks the three children in order and throws with the resource name of the
 * first one missing. notificationHolder is not looked up but is the root itself, so it and getRoot
 * refer to the same object.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ItemViewNotificationEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  /**
   * Same object as rootView, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout notificationHolder;

  private ItemViewNotificationEventBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView channelImage, @NonNull TextView eventTime, @NonNull TextView eventTitle,
      @NonNull LinearLayout notificationHolder) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.notificationHolder = notificationHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewNotificationEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewNotificationEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the LinearLayout root that bind casts. Attaching to the parent is
    // a separate step.
    View root = inflater.inflate(R.layout.item_view_notification_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewNotificationEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Two of the three ids come from a second R class in another package. Each must match a view
      // id in this layout for bind to succeed.
      id = com.appsforenbedreverden.tvguide.R.id.channelImage;
      ImageView channelImage = rootView.findViewById(id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.eventTime;
      TextView eventTime = rootView.findViewById(id);
      if (eventTime == null) {
        break missingId;
      }

      id = com.appsforenbedreverden.tvguide.R.id.eventTitle;
      TextView eventTitle = rootView.findViewById(id);
      if (eventTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, before any instance is built.
      LinearLayout notificationHolder = (LinearLayout) rootView;

      return new ItemViewNotificationEventBinding((LinearLayout) rootView, channelImage, eventTime,
          eventTitle, notificationHolder);
    }
    // For example, if only eventTitle is absent, id holds its value when the block exits and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
