/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, exposing a range
 * holder and two seek bars. Unlike the other bindings, the root here is that parent, not a view
 * created by the inflater.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class ResetableSeekBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout rangeHolder;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBarBack;

  private ResetableSeekBarBinding(@NonNull View rootView, @NonNull LinearLayout rangeHolder,
      @NonNull SeekBar seekBar, @NonNull SeekBar seekBarBack) {
    this.rootView = rootView;
    this.rangeHolder = rangeHolder;
    this.seekBar = seekBar;
    this.seekBarBack = seekBarBack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetableSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is stopped here before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, and bind then searches parent
    // itself, so getRoot returns the caller's ViewGroup.
    inflater.inflate(R.layout.resetable_seek_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ResetableSeekBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first of the three lookups to return null exits this block, and its id is reported by
    // name below.
    missingId: {
      id = R.id.rangeHolder;
      LinearLayout rangeHolder = rootView.findViewById(id);
      if (rangeHolder == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarBack;
      SeekBar seekBarBack = rootView.findViewById(id);
      if (seekBarBack == null) {
        break missingId;
      }

      return new ResetableSeekBarBinding(rootView, rangeHolder, seekBar, seekBarBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
