/*
 * Binds the consent dialog layout: inside a LinearLayout root it finds the disable, enable and
 * message text views by id. Both inflate overloads route through bind, which either returns a
 * binding with all three views or throws a NullPointerException naming the first missing id.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ConsentDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView disable;

  @NonNull
  public final TextView enable;

  @NonNull
  public final TextView message;

  /**
   * Called only from bind, once all three lookups are non-null.
   */
  private ConsentDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView disable,
      @NonNull TextView enable, @NonNull TextView message) {
    this.rootView = rootView;
    this.disable = disable;
    this.enable = enable;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false so the layout root is returned rather than the parent.
    View root = inflater.inflate(R.layout.consent_dialog_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentDialogLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order disable, enable, message; a null result breaks out with id still
    // naming that view, and later lookups are skipped.
    missingId: {
      id = R.id.disable;
      TextView disable = rootView.findViewById(id);
      if (disable == null) {
        break missingId;
      }

      id = R.id.enable;
      TextView enable = rootView.findViewById(id);
      if (enable == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a LinearLayout.
      return new ConsentDialogLayoutBinding((LinearLayout) rootView, disable, enable, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
