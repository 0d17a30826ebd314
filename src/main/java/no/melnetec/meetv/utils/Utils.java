package no.melnetec.meetv.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import no.melnetec.meetv.R;

public class Utils {
    /**
     * True on sw600dp and wider screens, where R.bool.isTablet is true.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * A tablet narrower than the large sw720dp class, such as a 7" tablet.
     */
    public static boolean isSmallerTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return isTablet(context) && configuration.smallestScreenWidthDp < 720;
    }

    /**
     * Splits list into consecutive sublists of size elements; the last one holds the remainder,
     * so 12 elements with size 5 give 5, 5 and 2. The sublists are copies.
     */
    public static <T> List<List<T>> splitListIntoSublists(List<T> list, int size) {
        // size must be positive: with 0 start never advances and the loop does not end. An empty
        // list gives no sublists.
        List<List<T>> sublists = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            // Copied because subList is a view that breaks once the source list changes
            // structurally.
            sublists.add(new ArrayList<>(list.subList(start, Math.min(start + size, list.size()))));
        }
        return sublists;
    }
}
