/*
 * Two stacked seek bars inflated from a layout: a draggable front bar and a tinted back bar that
 * shows the current time. The time maps to progress as hour-of-day divided by 30, times
 * SEEK_BAR_MAX. Front-bar changes and the end of each drag go to a SeekBarUpdateListener, which
 * learns whether the thumb rests on the current time. reset() moves both bars back to now.
 */
package no.melnetec.meetv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Calendar;

import no.melnetec.meetv.R;
import no.melnetec.meetv.listeners.SeekBarUpdateListener;

public class ResetableSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * 60 steps span 30 hours, so each step is half an hour. init, isNow, enableBackgroundProgress
     * and reset all depend on this scale.
     */
    private int SEEK_BAR_MAX = 60;

    private SeekBar mSeekBar;
    private SeekBar mSeekBarBack;

    private SeekBarUpdateListener updateListener;

    public ResetableSeekBar(Context context) {
        super(context);
        init();
    }

    public ResetableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResetableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.resetable_seek_bar, this);

        mSeekBar = findViewById(R.id.seekBar);

        mSeekBarBack = findViewById(R.id.seekBarBack);

       

        // Overwrite the Color of the drawables
        Drawable  wrapDrawable = DrawableCompat.wrap(mSeekBarBack.getIndeterminateDrawable());
        // Wrapping lets the tint apply through DrawableCompat. Unwrapping and setting the drawable
        // back makes the bar draw the tinted version.
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(getContext(),R.color.seekbar_color));
        mSeekBarBack.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));

        Drawable  wrapProgressDrawable = DrawableCompat.wrap(mSeekBarBack.getProgressDrawable());
        DrawableCompat.setTint(wrapProgressDrawable, ContextCompat.getColor(getContext(),R.color.seekbar_color));
        mSeekBarBack.setProgressDrawable(DrawableCompat.unwrap(wrapProgressDrawable));

        Drawable  wrapDrawableThumb = DrawableCompat.wrap(mSeekBar.getThumb());
        DrawableCompat.setTint(wrapDrawableThumb, ContextCompat.getColor(getContext(),R.color.seekbar_color));
        mSeekBar.setThumb(DrawableCompat.unwrap(wrapDrawableThumb));


        mSeekBar.setMax(SEEK_BAR_MAX);
        mSeekBarBack.setMax(SEEK_BAR_MAX);

        // Example: at 14:30, now is 14.5, and 14.5/30*60 truncates to 29. At 23:59 it is about
        // 47.97, which gives 47, so this progress never passes 47 of 60.
        float now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                + ((float)Calendar.getInstance().get(Calendar.MINUTE)/60);

        int realProgress = (int)((now / 30) * SEEK_BAR_MAX);
        mSeekBar.setProgress(realProgress);
        mSeekBarBack.setProgress(realProgress);
        // Attached only after the initial progress is set, so setup reports no change.
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public void setSeekBarUpdateListener(SeekBarUpdateListener seekBarUpdateListener) {
        this.updateListener = seekBarUpdateListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(updateListener != null) {
            updateListener.onProgressUpdate(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(updateListener != null) {
            updateListener.onIsNowUpdate(isNow());
        }
    }

    public boolean isNow() {
        // Uses the same truncation as init. A bar left at the reset position keeps matching until
        // the value moves at the next half-hour boundary.
        int realProgress = (int)((((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + (float)Calendar.getInstance().get(Calendar.MINUTE)/60) / 30) * SEEK_BAR_MAX));
        return mSeekBar.getProgress() == realProgress;
    }

    public void enableBackgroundProgress(boolean enable) {
        // The front bar's listener is detached around the change and reattached afterwards.
        // Passing false empties the back bar to 0.
        mSeekBar.setOnSeekBarChangeListener(null);
        if(enable) {
            float now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    + ((float) Calendar.getInstance().get(Calendar.MINUTE) / 60);

            int realProgress = (int) ((now / 30) * SEEK_BAR_MAX);

            mSeekBarBack.setProgress(realProgress);
        } else {
            mSeekBarBack.setProgress(0);
        }
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void reset() {
        float now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                + ((float)Calendar.getInstance().get(Calendar.MINUTE)/60);

        int realProgress = (int)((now / 30)* SEEK_BAR_MAX);
        // Here the front bar's listener stays attached, so if the progress changes, the new value
        // is reported with fromUser false.
        mSeekBar.setProgress(realProgress);
        mSeekBarBack.setProgress(realProgress);
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }
}
