/*
 * Holds the tab strip, optional toolbar and view pager of the fragment_channel_details layout,
 * found once by bind and exposed as final fields. inflate creates the tree from the layout and
 * passes it to bind. bind requires tabs and viewPager and reports the first one missing by
 * resource name, but accepts a null toolbar.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import no.melnetec.meetv.R;

public final class FragmentChannelDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TabLayout tabs;

  /**
   * Null whenever bind finds no toolbar in the tree, so callers must check it before use.
   */
  @Nullable
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  private FragmentChannelDetailsBinding(@NonNull View rootView, @NonNull TabLayout tabs,
      @Nullable Toolbar toolbar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_channel_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // The toolbar is optional and may be absent from this layout.
      Toolbar toolbar = rootView.findViewById(com.appsforenbedreverden.tvguide.R.id.toolbar);

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is stored as a plain View with no cast, so any container type is accepted as long
      // as both required children exist.
      return new FragmentChannelDetailsBinding(rootView, tabs, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
