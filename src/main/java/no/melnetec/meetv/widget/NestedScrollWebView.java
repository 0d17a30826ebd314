package no.melnetec.meetv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that takes part in nested scrolling, so the SwipeRefreshLayout around it only pulls
 * to refresh once the page is scrolled to its top.
 */
public class NestedScrollWebView extends WebView {

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the parent receive the page's scrolls before and after the WebView consumes them.
        setNestedScrollingEnabled(true);
    }
}
