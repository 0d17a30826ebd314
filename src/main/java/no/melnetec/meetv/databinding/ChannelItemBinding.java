/*
 * Binds the channel item layout: a ConstraintLayout root holding a channel image, a progress bar
 * and three pairs of an image view and a text view, all found by id and kept in final fields. bind
 * is the single construction path behind both inflate overloads, and it throws a
 * NullPointerException naming the first id it cannot find. The root is also exposed as the layout
 * field, so layout and getRoot refer to the same view.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ChannelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final ProgressBar eventsProgress;

  @NonNull
  public final ImageView firstCast;

  @NonNull
  public final TextView firstEventTitle;

  /**
   * Not looked up by id: bind sets it to the root view itself.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView secondCast;

  @NonNull
  public final TextView secondEventTitle;

  @NonNull
  public final ImageView thirdCast;

  @NonNull
  public final TextView thirdEventTitle;

  /**
   * Private; bind passes rootView twice, once as the root and once as layout.
   */
  private ChannelItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView channelImage,
      @NonNull ProgressBar eventsProgress, @NonNull ImageView firstCast,
      @NonNull TextView firstEventTitle, @NonNull ConstraintLayout layout,
      @NonNull ImageView secondCast, @NonNull TextView secondEventTitle,
      @NonNull ImageView thirdCast, @NonNull TextView thirdEventTitle) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.eventsProgress = eventsProgress;
    this.firstCast = firstCast;
    this.firstEventTitle = firstEventTitle;
    this.layout = layout;
    this.secondCast = secondCast;
    this.secondEventTitle = secondEventTitle;
    this.thirdCast = thirdCast;
    this.thirdEventTitle = thirdEventTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false so the layout root, not the parent, is returned for bind.
    View root = inflater.inflate(R.layout.channel_item, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Eight lookups run in order; after a break, the value in id names the first null result, for
    // example R.id.secondCast if the first four views exist but secondCast does not.
    missingId: {
      id = com.appsforenbedreverden.tvguide.R.id.channelImage;
      ImageView channelImage = rootView.findViewById(id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.eventsProgress;
      ProgressBar eventsProgress = rootView.findViewById(id);
      if (eventsProgress == null) {
        break missingId;
      }

      id = R.id.firstCast;
      ImageView firstCast = rootView.findViewById(id);
      if (firstCast == null) {
        break missingId;
      }

      id = R.id.firstEventTitle;
      TextView firstEventTitle = rootView.findViewById(id);
      if (firstEventTitle == null) {
        break missingId;
      }

      // The root needs no lookup or null check, so this step leaves id unchanged; a wrong root
      // type throws ClassCastException here, before secondCast is searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.secondCast;
      ImageView secondCast = rootView.findViewById(id);
      if (secondCast == null) {
        break missingId;
      }

      id = R.id.secondEventTitle;
      TextView secondEventTitle = rootView.findViewById(id);
      if (secondEventTitle == null) {
        break missingId;
      }

      id = R.id.thirdCast;
      ImageView thirdCast = rootView.findViewById(id);
      if (thirdCast == null) {
        break missingId;
      }

      id = R.id.thirdEventTitle;
      TextView thirdEventTitle = rootView.findViewById(id);
      if (thirdEventTitle == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object.
      return new ChannelItemBinding((ConstraintLayout) rootView, channelImage, eventsProgress,
          firstCast, firstEventTitle, layout, secondCast, secondEventTitle, thirdCast,
          thirdEventTitle);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
