/*
 * Binds the event details screen's layout to typed fields. inflate loads fragment_event_details
 * and hands the root to bind, which looks up each child view by ID and passes the results to the
 * private constructor. If a required view is absent, bind throws a NullPointerException that names
 * the first missing ID; the four fields marked @Nullable are not checked and may hold null. The
 * root must be a CoordinatorLayout, and the coordinatorLayout field is that same root object. Once
 * built, the instance keeps fixed references and does no further lookups.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import no.melnetec.meetv.R;
import no.melnetec.meetv.ads.AdHolderView;
import no.melnetec.meetv.widget.ExpandableTextView;

public final class FragmentEventDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AdHolderView adViewHolder;

  @Nullable
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout castHolder;

  @NonNull
  public final TextView castListView;

  @NonNull
  public final ImageView channelImage;

  @Nullable
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Holds the root view itself, not a child found by ID, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView eventCategorization;

  @NonNull
  public final ConstraintLayout eventContentHolder;

  @NonNull
  public final TextView eventDateView;

  @NonNull
  public final ExpandableTextView eventDescriptionView;

  @NonNull
  public final TextView eventEpisode;

  @Nullable
  public final TextView eventEpisodeTitle;

  @NonNull
  public final LinearLayout eventEpisodeView;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final ConstraintLayout eventLiveHolder;

  @NonNull
  public final TextView eventLiveView;

  @NonNull
  public final TextView eventRerunView;

  @NonNull
  public final NestedScrollView eventScrollableContentHolder;

  @NonNull
  public final TextView eventSeason;

  @NonNull
  public final TextView eventTimeView;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final TextView imdbButton;

  @NonNull
  public final TextView relatedButton;

  @NonNull
  public final CheckBox reminderCheckBox;

  /**
   * Typed as a TextView, so CheckBox checked-state methods are not reachable through this field
   * without a cast.
   */
  @NonNull
  public final TextView repeatWeeklyCheckBox;

  @NonNull
  public final ImageView seasonDivider;

  @NonNull
  public final TextView shareButton;

  @Nullable
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, directly or through inflate. It stores the
   * references unchecked and relies on bind having already rejected null required views.
   */
  private FragmentEventDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AdHolderView adViewHolder, @Nullable AppBarLayout appBar,
      @NonNull LinearLayout castHolder, @NonNull TextView castListView,
      @NonNull ImageView channelImage, @Nullable CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView eventCategorization,
      @NonNull ConstraintLayout eventContentHolder, @NonNull TextView eventDateView,
      @NonNull ExpandableTextView eventDescriptionView, @NonNull TextView eventEpisode,
      @Nullable TextView eventEpisodeTitle, @NonNull LinearLayout eventEpisodeView,
      @NonNull ImageView eventImage, @NonNull ConstraintLayout eventLiveHolder,
      @NonNull TextView eventLiveView, @NonNull TextView eventRerunView,
      @NonNull NestedScrollView eventScrollableContentHolder, @NonNull TextView eventSeason,
      @NonNull TextView eventTimeView, @NonNull TextView eventTitle, @NonNull TextView imdbButton,
      @NonNull TextView relatedButton, @NonNull CheckBox reminderCheckBox,
      @NonNull TextView repeatWeeklyCheckBox, @NonNull ImageView seasonDivider,
      @NonNull TextView shareButton, @Nullable Toolbar toolbar) {
    this.rootView = rootView;
    this.adViewHolder = adViewHolder;
    this.appBar = appBar;
    this.castHolder = castHolder;
    this.castListView = castListView;
    this.channelImage = channelImage;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.eventCategorization = eventCategorization;
    this.eventContentHolder = eventContentHolder;
    this.eventDateView = eventDateView;
    this.eventDescriptionView = eventDescriptionView;
    this.eventEpisode = eventEpisode;
    this.eventEpisodeTitle = eventEpisodeTitle;
    this.eventEpisodeView = eventEpisodeView;
    this.eventImage = eventImage;
    this.eventLiveHolder = eventLiveHolder;
    this.eventLiveView = eventLiveView;
    this.eventRerunView = eventRerunView;
    this.eventScrollableContentHolder = eventScrollableContentHolder;
    this.eventSeason = eventSeason;
    this.eventTimeView = eventTimeView;
    this.eventTitle = eventTitle;
    this.imdbButton = imdbButton;
    this.relatedButton = relatedButton;
    this.reminderCheckBox = reminderCheckBox;
    this.repeatWeeklyCheckBox = repeatWeeklyCheckBox;
    this.seasonDivider = seasonDivider;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the concrete CoordinatorLayout type, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not resolved against any
   * container and the returned view is detached.
   */
  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build the root's layout params
    // for the parent's type without adding it; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_event_details, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing-view exception leaves the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view whose tree contains these IDs; findViewById searches
   * rootView and its descendants.
   */
  @NonNull
  public static FragmentEventDetailsBinding bind(@NonNull View rootView) {
    // appBar, collapsingToolbarLayout, eventEpisodeTitle and toolbar are optional views
    int id;
    // Labeled block: each required lookup sets id before searching, and a null result breaks past
    // the return to the throw below, where id still names the view that failed. Example: if only
    // eventTitle is absent, every earlier check passes, id equals R.id.eventTitle when the break
    // runs, and the message reports that resource name. New required views must follow the same
    // assign-then-check pattern for the message to stay correct.
    missingId: {
      id = R.id.adViewHolder;
      AdHolderView adViewHolder = rootView.findViewById(id);
      if (adViewHolder == null) {
        break missingId;
      }

      // Optional lookup with no null check, so a missing appBar yields a binding with a null field
      // rather than an exception. The id overwrite only matters if a later required check fails.
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);

      id = R.id.castHolder;
      LinearLayout castHolder = rootView.findViewById(id);
      if (castHolder == null) {
        break missingId;
      }

      id = R.id.castListView;
      TextView castListView = rootView.findViewById(id);
      if (castListView == null) {
        break missingId;
      }

      id = R.id.channelImage;
      ImageView channelImage = rootView.findViewById(id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);

      // Uses the root itself instead of a lookup; the cast throws ClassCastException if the root
      // is not a CoordinatorLayout, before any later view is checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.eventCategorization;
      TextView eventCategorization = rootView.findViewById(id);
      if (eventCategorization == null) {
        break missingId;
      }

      id = R.id.eventContentHolder;
      ConstraintLayout eventContentHolder = rootView.findViewById(id);
      if (eventContentHolder == null) {
        break missingId;
      }

      id = R.id.eventDateView;
      TextView eventDateView = rootView.findViewById(id);
      if (eventDateView == null) {
        break missingId;
      }

      id = R.id.eventDescriptionView;
      ExpandableTextView eventDescriptionView = rootView.findViewById(id);
      if (eventDescriptionView == null) {
        break missingId;
      }

      id = R.id.eventEpisode;
      TextView eventEpisode = rootView.findViewById(id);
      if (eventEpisode == null) {
        break missingId;
      }

      id = R.id.eventEpisodeTitle;
      TextView eventEpisodeTitle = rootView.findViewById(id);

      id = R.id.eventEpisodeView;
      LinearLayout eventEpisodeView = rootView.findViewById(id);
      if (eventEpisodeView == null) {
        break missingId;
      }

      id = R.id.eventImage;
      ImageView eventImage = rootView.findViewById(id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.eventLiveHolder;
      ConstraintLayout eventLiveHolder = rootView.findViewById(id);
      if (eventLiveHolder == null) {
        break missingId;
      }

      id = R.id.eventLiveView;
      TextView eventLiveView = rootView.findViewById(id);
      if (eventLiveView == null) {
        break missingId;
      }

      id = R.id.eventRerunView;
      TextView eventRerunView = rootView.findViewById(id);
      if (eventRerunView == null) {
        break missingId;
      }

      id = R.id.eventScrollableContentHolder;
      NestedScrollView eventScrollableContentHolder = rootView.findViewById(id);
      if (eventScrollableContentHolder == null) {
        break missingId;
      }

      id = R.id.eventSeason;
      TextView eventSeason = rootView.findViewById(id);
      if (eventSeason == null) {
        break missingId;
      }

      id = R.id.eventTimeView;
      TextView eventTimeView = rootView.findViewById(id);
      if (eventTimeView == null) {
        break missingId;
      }

      id = R.id.eventTitle;
      TextView eventTitle = rootView.findViewById(id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.imdbButton;
      TextView imdbButton = rootView.findViewById(id);
      if (imdbButton == null) {
        break missingId;
      }

      id = R.id.relatedButton;
      TextView relatedButton = rootView.findViewById(id);
      if (relatedButton == null) {
        break missingId;
      }

      id = R.id.reminderCheckBox;
      CheckBox reminderCheckBox = rootView.findViewById(id);
      if (reminderCheckBox == null) {
        break missingId;
      }

      id = R.id.repeatWeeklyCheckBox;
      TextView repeatWeeklyCheckBox = rootView.findViewById(id);
      if (repeatWeeklyCheckBox == null) {
        break missingId;
      }

      id = R.id.seasonDivider;
      ImageView seasonDivider = rootView.findViewById(id);
      if (seasonDivider == null) {
        break missingId;
      }

      id = R.id.shareButton;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);

      // Reached only when every required lookup returned non-null. The root is cast again for the
      // rootView parameter, giving the same object as coordinatorLayout.
      return new FragmentEventDetailsBinding((CoordinatorLayout) rootView, adViewHolder, appBar,
          castHolder, castListView, channelImage, collapsingToolbarLayout, coordinatorLayout,
          eventCategorization, eventContentHolder, eventDateView, eventDescriptionView, eventEpisode,
          eventEpisodeTitle, eventEpisodeView, eventImage, eventLiveHolder, eventLiveView,
          eventRerunView, eventScrollableContentHolder, eventSeason, eventTimeView, eventTitle,
          imdbButton, relatedButton, reminderCheckBox, repeatWeeklyCheckBox, seasonDivider,
          shareButton, toolbar);
    }
    // getResourceName gives the full package:type/entry form of the ID, so the message names the
    // missing view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
