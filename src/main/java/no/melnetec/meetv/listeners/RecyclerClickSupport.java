package no.melnetec.meetv.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import no.melnetec.meetv.R;
import no.melnetec.meetv.ads.AdsAdapter;

/**
 * Reports taps on the rows of a RecyclerView. With an AdsAdapter the position is the one in the
 * data, without the ad rows, and taps on ad rows are not reported.
 */
public class RecyclerClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until setOnItemClickListener is called, taps are dropped.
            if (mOnItemClickListener == null) return;
            // The position in the adapter that bound the row, which may count ad rows.
            int position = mRecyclerView.getChildViewHolder(v).getBindingAdapterPosition();
            // NO_POSITION while the row is being removed or before the next layout after a change;
            // the tap is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
            if (adapter instanceof AdsAdapter) {
                AdsAdapter<?> adsAdapter = (AdsAdapter<?>) adapter;
                if (adsAdapter.isAd(position)) return;
                position = adsAdapter.getRealItemPosition(position);
            }
            mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
        }
    };

    private RecyclerClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on every attach because rows are recycled; any click listener the row had is
                // replaced.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * The screens call this on every reload, so one support is kept on the RecyclerView and reused.
     */
    public static RecyclerClickSupport addTo(RecyclerView recyclerView) {
        // The tag keeps one support per RecyclerView, so repeated addTo calls do not stack attach
        // listeners.
        RecyclerClickSupport support = (RecyclerClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new RecyclerClickSupport(recyclerView);
            recyclerView.setTag(R.id.item_click_support, support);
        }
        return support;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // A later call replaces the listener; null stops the reports.
        mOnItemClickListener = listener;
    }
}
