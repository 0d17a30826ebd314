package no.melnetec.meetv.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

import no.melnetec.meetv.R;

public class SnackbarHelper {
    /**
     * Lets the snackbar float with a margin on every side instead of spanning the bottom edge.
     */
    public static void configSnackbar(Context context, Snackbar snackbar) {
        View view = snackbar.getView();
        int margin = (int) context.getResources().getDimension(R.dimen.spacing_normal);
        // The snackbar view's parent must give it MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        // Setting the params again makes the view lay itself out with the new margins.
        view.setLayoutParams(params);
    }
}
