/*
 * A process-wide singleton that lays a spinning progress bar over an Activity's window.
 * PhimpmeProgressBarHandler must run first: it builds a large indeterminate ProgressBar tinted
 * with the accent color and centres it in a full-size RelativeLayout. It adds that layout to the
 * window's root view and shows the bar. show and hide only toggle the visibility of the most
 * recently built bar. Each new handler call adds another overlay and repoints mProgressBar, while
 * earlier overlays stay in their view tree.
 */
package com.melronor.MobiPay.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.melronor.MobiPay.R;

public class ProgressBarDialog {
    private static ProgressBarDialog INSTANCE = null;
    /**
     * Stays null until PhimpmeProgressBarHandler runs, so calling show or hide first throws
     * NullPointerException.
     */
    public ProgressBar mProgressBar;

    /**
     * The null check is repeated under the lock, so concurrent first calls to getInstance still
     * create only one instance.
     */
    private static synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProgressBarDialog();
        }
    }

    public static ProgressBarDialog getInstance() {
        if (INSTANCE == null) createInstance();
        return INSTANCE;
    }

    public void PhimpmeProgressBarHandler(Context context) {
        ViewGroup contentViewGroup = ((Activity) context).findViewById(android.R.id.content);
        // getRootView climbs to the window's top-level view, so the overlay covers the whole
        // window, not just the content area.
        ViewGroup viewGroup = (ViewGroup) contentViewGroup.getRootView();
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout rl = new RelativeLayout(context);
        rl.setGravity(Gravity.CENTER);

        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: a dimension of 40.3
        // at density 2 gives 80.6 + 0.5 = 81.1, so 81.
        int pixels = (int) (context.getResources().getDimension(R.dimen.progress_bar_height) * scale + 0.5f);

        LinearLayout.LayoutParams lLParams = new LinearLayout.LayoutParams(pixels, pixels);
        mProgressBar.setLayoutParams(lLParams);
        mProgressBar.setBackground(context.getDrawable(R.drawable.progressbar_bg));
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        rl.addView(mProgressBar);
        viewGroup.addView(rl, params);

        show();
    }

    /**
     * To show the dialog
     */
    public void show() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * To hide the dialog
     */
    public void hide() {
        mProgressBar.setVisibility(View.GONE);
    }
}
