/*
 * Binds the fragment_consent layout into final fields: a ConstraintLayout root with a header, body
 * text, a question, a divider, and accept and decline buttons. inflate builds the tree and hands
 * it to bind. bind checks the six children in declaration order and stops at the first one
 * missing. The thrown NullPointerException names that child's resource, which shows which required
 * ID the layout lacks.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class FragmentConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonAccept;

  @NonNull
  public final Button buttonDecline;

  /**
   * Typed only as View, so a view of any type that carries the divider ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView gdprQuestion;

  @NonNull
  public final TextView pageContent;

  @NonNull
  public final TextView pageHeader;

  private FragmentConsentBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonAccept,
      @NonNull Button buttonDecline, @NonNull View divider, @NonNull TextView gdprQuestion,
      @NonNull TextView pageContent, @NonNull TextView pageHeader) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonDecline = buttonDecline;
    this.divider = divider;
    this.gdprQuestion = gdprQuestion;
    this.pageContent = pageContent;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout parameters; add it to a parent yourself or
    // use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsentBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      // The lookup order fixes which ID is reported when several are missing. For example, with
      // both buttons absent only button_accept is named.
      id = R.id.button_accept;
      Button buttonAccept = rootView.findViewById(id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_decline;
      Button buttonDecline = rootView.findViewById(id);
      if (buttonDecline == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gdpr_question;
      TextView gdprQuestion = rootView.findViewById(id);
      if (gdprQuestion == null) {
        break missingId;
      }

      id = R.id.page_content;
      TextView pageContent = rootView.findViewById(id);
      if (pageContent == null) {
        break missingId;
      }

      id = R.id.page_header;
      TextView pageHeader = rootView.findViewById(id);
      if (pageHeader == null) {
        break missingId;
      }

      // All six lookups succeeded; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new FragmentConsentBinding((ConstraintLayout) rootView, buttonAccept, buttonDecline,
          divider, gdprQuestion, pageContent, pageHeader);
    }
    // getResourceName turns the stored ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
