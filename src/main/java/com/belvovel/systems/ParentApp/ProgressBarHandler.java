/*
 * Lays a centred, indeterminate small spinner over an activity's window and switches it on and
 * off. The constructor adds a full-size RelativeLayout holding the spinner to the root view and
 * starts it hidden. show() darkens that overlay and reveals the spinner, and hide() makes it
 * transparent and hides the spinner again.
 */
package com.belvovel.systems.ParentApp;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvovel.systems.R;

public class ProgressBarHandler {
    private Context mContext;
    private ProgressBar mProgressBar;

   RelativeLayout rl;


    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public ProgressBarHandler(Context context) {
        mContext = context;

        ViewGroup rootView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content).getRootView();
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmallInverse);
        mProgressBar.setIndeterminate(true);



        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        rl = new RelativeLayout(mContext);
        rl.setGravity(Gravity.CENTER);
        rl.addView(mProgressBar);
        rootView.addView(rl,params);

        hide();
    }

    public void show() {
        rl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_opac));
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // The overlay stays attached and full-size while hidden; only its background colour and
        // the spinner's visibility change.
        rl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transperent));
        mProgressBar.setVisibility(View.INVISIBLE);
    }

}
