/*
 * Binds the packages screen layout, a LinearLayout root holding one RecyclerView, to typed fields.
 * inflate loads fragment_packages and bind looks up the list by ID.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import no.melnetec.meetv.R;

public final class FragmentPackagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView packagesRecyclerView;

  private FragmentPackagesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView packagesRecyclerView) {
    this.rootView = rootView;
    this.packagesRecyclerView = packagesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent; binding runs after the view is added.
    View root = inflater.inflate(R.layout.fragment_packages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackagesBinding bind(@NonNull View rootView) {
    // With a single required view no labeled block is needed: the lookup is checked directly, and
    // a miss throws a NullPointerException carrying the ID's resource name.
    int id = R.id.packagesRecyclerView;
    RecyclerView packagesRecyclerView = rootView.findViewById(id);
    if (packagesRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
    // here.
    return new FragmentPackagesBinding((LinearLayout) rootView, packagesRecyclerView);
  }
}
