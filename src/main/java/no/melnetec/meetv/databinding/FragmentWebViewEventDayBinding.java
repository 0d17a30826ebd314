/*
 * Holds typed references to a web view, a swipe-to-refresh container and a tab strip from the
 * fragment_web_view_event_day layout, whose root must be a LinearLayout. Both inflate overloads
 * end in bind. bind looks up each child once and throws at the first id it cannot find. Otherwise
 * it builds an instance through the private constructor, so every public field is set and never
 * reassigned.
 */
package no.melnetec.meetv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import no.melnetec.meetv.R;
import no.melnetec.meetv.widget.NestedScrollWebView;

public final class FragmentWebViewEventDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollWebView eventWebView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabletTab;

  private FragmentWebViewEventDayBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollWebView eventWebView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabletTab) {
    this.rootView = rootView;
    this.eventWebView = eventWebView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabletTab = tabletTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not turned into LayoutParams, so the
   * caller must supply them when adding the view.
   */
  @NonNull
  public static FragmentWebViewEventDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewEventDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root. A non-null parent still supplies LayoutParams, and attaching is done
    // separately afterwards.
    View root = inflater.inflate(R.layout.fragment_web_view_event_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewEventDayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.eventWebView;
      NestedScrollWebView eventWebView = rootView.findViewById(id);
      if (eventWebView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabletTab;
      TabLayout tabletTab = rootView.findViewById(id);
      if (tabletTab == null) {
        break missingId;
      }

      return new FragmentWebViewEventDayBinding((LinearLayout) rootView, eventWebView,
          swipeRefreshLayout, tabletTab);
    }
    // getResourceName gives the full package:type/entry name of the id that failed first, so the
    // message names the earliest absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
