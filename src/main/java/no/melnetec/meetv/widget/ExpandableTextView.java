package no.melnetec.meetv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that, once made resizable, shows only the first few lines of a long text and
 * expands to the full text on a tap; another tap collapses it again.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    private boolean mExpanded = false;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResizable(boolean resizable) {
        // Any new setting starts collapsed, so a reused view does not keep an earlier expansion.
        mExpanded = false;
        if (resizable) {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
            setOnClickListener(this);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
            setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        mExpanded = !mExpanded;
        // The end ellipsis stays set; it shows only while the text is cut at COLLAPSED_LINES.
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
