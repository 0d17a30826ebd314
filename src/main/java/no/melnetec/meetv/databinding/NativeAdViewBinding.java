/*
 * Wraps an inflated native ad layout whose root is a NativeAdView and exposes its ad child views
 * as typed final fields. Either inflate overload builds the layout and hands the root to bind.
 * Bind finds each child by id in a fixed order, and the private constructor only stores what bind
 * found. A binding is either complete or not made at all: the first child that cannot be found
 * stops bind with an exception naming that id, so every public field is non-null once an instance
 * exists.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import no.melnetec.meetv.R;

public final class NativeAdViewBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts it to NativeAdView, so only that type can
   * back a binding.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adBadge;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adImageMediaView;

  @NonNull
  public final ImageView adImageView;

  @NonNull
  public final ImageView adLogo;

  @NonNull
  public final MediaView adVideoMediaView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FrameLayout imageHolder;

  private NativeAdViewBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adBadge, @NonNull TextView adBody, @NonNull TextView adHeadline,
      @NonNull MediaView adImageMediaView, @NonNull ImageView adImageView,
      @NonNull ImageView adLogo, @NonNull MediaView adVideoMediaView, @NonNull Barrier barrier,
      @NonNull FrameLayout imageHolder) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBadge = adBadge;
    this.adBody = adBody;
    this.adHeadline = adHeadline;
    this.adImageMediaView = adImageMediaView;
    this.adImageView = adImageView;
    this.adLogo = adLogo;
    this.adVideoMediaView = adVideoMediaView;
    this.barrier = barrier;
    this.imageHolder = imageHolder;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the addView below, which runs only when attachToRoot is true.
    View root = inflater.inflate(R.layout.native_ad_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block and skips the return, with id still holding the
    // failed lookup's resource id. For example, a missing adBadge leaves id at R.id.adBadge, and
    // the exception names that entry.
    missingId: {
      id = R.id.adAdvertiser;
      TextView adAdvertiser = rootView.findViewById(id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.adBadge;
      TextView adBadge = rootView.findViewById(id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.adBody;
      TextView adBody = rootView.findViewById(id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.adHeadline;
      TextView adHeadline = rootView.findViewById(id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.adImageMediaView;
      MediaView adImageMediaView = rootView.findViewById(id);
      if (adImageMediaView == null) {
        break missingId;
      }

      id = R.id.adImageView;
      ImageView adImageView = rootView.findViewById(id);
      if (adImageView == null) {
        break missingId;
      }

      id = R.id.adLogo;
      ImageView adLogo = rootView.findViewById(id);
      if (adLogo == null) {
        break missingId;
      }

      id = R.id.adVideoMediaView;
      MediaView adVideoMediaView = rootView.findViewById(id);
      if (adVideoMediaView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.imageHolder;
      FrameLayout imageHolder = rootView.findViewById(id);
      if (imageHolder == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new NativeAdViewBinding((NativeAdView) rootView, adAdvertiser, adBadge, adBody,
          adHeadline, adImageMediaView, adImageView, adLogo, adVideoMediaView, barrier,
          imageHolder);
    }
    // getResourceName gives the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
