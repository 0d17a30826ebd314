/*
 * Binds a list item layout whose root is a ConstraintLayout, exposing its channel and event image
 * and text views as typed fields. Inflate builds the layout and passes its root to bind. Bind
 * looks up four children by id and stops with an exception naming the first one that is absent.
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

public final class PopularItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final ImageView eventCastImage;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  /**
   * Same object as the root view, held in a second public field.
   */
  @NonNull
  public final ConstraintLayout layout;

  private PopularItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView channelImage,
      @NonNull ImageView eventCastImage, @NonNull TextView eventTime, @NonNull TextView eventTitle,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.eventCastImage = eventCastImage;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopularItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopularItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent only supplies layout params here; the view is added to it below only when
    // attachToRoot is true.
    View root = inflater.inflate(R.layout.popular_item, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopularItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup jumps past the return to the throw with id still set to the failed view. For
    // example, a missing eventTime reports the resource name of R.id.eventTime.
    missingId: {
      id = com.appsforenbedreverden.tvguide.R.id.channelImage;
      ImageView channelImage = rootView.findViewById(id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.eventCastImage;
      ImageView eventCastImage = rootView.findViewById(id);
      if (eventCastImage == null) {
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

      // No lookup is made for layout because it is the root itself. The root is cast here like the
      // constructor argument, so a root that is not a ConstraintLayout throws ClassCastException
      // at this line.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new PopularItemBinding((ConstraintLayout) rootView, channelImage, eventCastImage,
          eventTime, eventTitle, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
