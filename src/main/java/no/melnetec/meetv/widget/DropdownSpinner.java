/*
 * Spinner that tells a listener when its dropdown opens and closes, and lets re-selecting the
 * current item still notify the item-selected listener. A click sets mOpenInitiated and reports
 * the open. When the window regains focus after that, performClosedEvent() clears the flag and
 * reports the close.
 */
package no.melnetec.meetv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatSpinner;

public class DropdownSpinner extends AppCompatSpinner {


    private static final String TAG = "CustomSpinner";
    /**
     * True between a click and the next focus return, and hasBeenOpened() exposes it.
     */
    private boolean mOpenInitiated = false;

    private OnSpinnerEventsListener mListener;

    public interface OnSpinnerEventsListener {

        void onSpinnerOpened();

        void onSpinnerClosed();
    }

    public DropdownSpinner(Context context) {
        super(context);
    }

    public DropdownSpinner(Context context, int mode) {
        super(context, mode);
    }

    public DropdownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropdownSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DropdownSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    @Override
    public boolean performClick() {
        // register that the Spinner was opened, so we have it in our flag
        mOpenInitiated = true;
        if (mListener != null) {
            mListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    public void performClosedEvent() {
        mOpenInitiated = false;
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }

    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged");
        super.onWindowFocusChanged(hasWindowFocus);

        // List view in dropdown has disappeared, react:
        if (hasBeenOpened() && hasWindowFocus) {
            Log.i(TAG, "closing popup");
            performClosedEvent();
        }
    }

    public void setSelection(int position) {
        // Both the current selection and the last requested position must match. So the first call
        // with any position goes to the superclass, and repeats call the listener directly with a
        // null parent and view and id 0.
        if (this.getSelectedItemPosition() == position && prevPos == position) {
            // re-selecting the same item still notifies the listener
            if (getOnItemSelectedListener() != null) {
                getOnItemSelectedListener().onItemSelected(null, null, position, 0);
            }
            prevPos = position;
        } else {
            prevPos = position;
            super.setSelection(position);
        }
    }

    /**
     * Starts at -1 so no real position matches before the first setSelection call.
     */
    int prevPos = -1;
}
