/*
 * Binds the channel details item layout, finding two LinearLayouts and two TextViews under a
 * ConstraintLayout root and holding them in final fields. Both inflate overloads delegate to bind,
 * the only caller of the private constructor. bind throws a NullPointerException naming the first
 * missing id instead of returning a binding with null views.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ChannelDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout eventCastLive;

  @NonNull
  public final LinearLayout eventCastRerun;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventTime;

  /**
   * All four views arrive already null-checked by bind.
   */
  private ChannelDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout eventCastLive, @NonNull LinearLayout eventCastRerun,
      @NonNull TextView eventName, @NonNull TextView eventTime) {
    this.rootView = rootView;
    this.eventCastLive = eventCastLive;
    this.eventCastRerun = eventCastRerun;
    this.eventName = eventName;
    this.eventTime = eventTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false so the layout root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.channel_details_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelDetailsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order eventCastLive, eventCastRerun, eventName, eventTime; for example,
    // if eventName is missing, the first two are found, id becomes R.id.eventName, and the block
    // exits before eventTime is looked up.
    missingId: {
      id = R.id.eventCastLive;
      LinearLayout eventCastLive = rootView.findViewById(id);
      if (eventCastLive == null) {
        break missingId;
      }

      id = R.id.eventCastRerun;
      LinearLayout eventCastRerun = rootView.findViewById(id);
      if (eventCastRerun == null) {
        break missingId;
      }

      id = R.id.eventName;
      TextView eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.eventTime;
      TextView eventTime = rootView.findViewById(id);
      if (eventTime == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a ConstraintLayout.
      return new ChannelDetailsItemBinding((ConstraintLayout) rootView, eventCastLive,
          eventCastRerun, eventName, eventTime);
    }
    // The resource name of the failed id becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
