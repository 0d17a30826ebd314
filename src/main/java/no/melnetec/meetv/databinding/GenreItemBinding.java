/*
 * Binds the genre_item row layout: a ConstraintLayout root holding two images and five text views.
 * inflate hands the new view to bind, which looks up the children in a fixed order. It either
 * returns a fully populated instance or throws naming the first view it could not find. The layout
 * field is the root itself rather than a child, so it and getRoot return the same object.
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

public final class GenreItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView eventCastLive;

  @NonNull
  public final TextView eventCastRerun;

  @NonNull
  public final TextView eventDesc;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final TextView eventTime;

  /**
   * Same object as rootView. bind takes it from the root instead of searching for a child, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout layout;

  private GenreItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView channelImage,
      @NonNull TextView eventCastLive, @NonNull TextView eventCastRerun,
      @NonNull TextView eventDesc, @NonNull ImageView eventImage, @NonNull TextView eventName,
      @NonNull TextView eventTime, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.eventCastLive = eventCastLive;
    this.eventCastRerun = eventCastRerun;
    this.eventDesc = eventDesc;
    this.eventImage = eventImage;
    this.eventName = eventName;
    this.eventTime = eventTime;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the row view itself, which bind requires. The parent, if given,
    // only supplies LayoutParams until it is added below.
    View root = inflater.inflate(R.layout.genre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenreItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Some ids here come from a second R class in another package. findViewById matches by
      // integer value, so the lookup succeeds only when that value matches an id present in this
      // layout.
      id = com.appsforenbedreverden.tvguide.R.id.channelImage;
      ImageView channelImage = rootView.findViewById(id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.eventCastLive;
      TextView eventCastLive = rootView.findViewById(id);
      if (eventCastLive == null) {
        break missingId;
      }

      id = R.id.eventCastRerun;
      TextView eventCastRerun = rootView.findViewById(id);
      if (eventCastRerun == null) {
        break missingId;
      }

      id = R.id.eventDesc;
      TextView eventDesc = rootView.findViewById(id);
      if (eventDesc == null) {
        break missingId;
      }

      id = com.appsforenbedreverden.tvguide.R.id.eventImage;
      ImageView eventImage = rootView.findViewById(id);
      if (eventImage == null) {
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

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, which the
      // missing-view handling after the block does not cover.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new GenreItemBinding((ConstraintLayout) rootView, channelImage, eventCastLive,
          eventCastRerun, eventDesc, eventImage, eventName, eventTime, layout);
    }
    // Reports only the earliest missing view in lookup order. For example, if both eventDesc and
    // eventName are absent, the message names eventDesc, because the lookup of eventName is never
    // reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
