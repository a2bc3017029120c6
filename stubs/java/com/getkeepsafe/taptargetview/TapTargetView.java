// Stand-in for the tap-target tour library: only the members this app calls. Not the published library.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain overlay over a window's decor view: a dimmed backdrop with a card showing the
 * target's title and description. A tap anywhere on it is a click on the target.
 */
public class TapTargetView extends FrameLayout {

    /** Callbacks; the defaults dismiss on a target click and do nothing else. */
    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onOuterCircleClick(TapTargetView view) {
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    final TapTarget target;
    private final ViewGroup parent;
    private final Listener listener;
    private boolean dismissed;

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        return show(activity, (ViewGroup) activity.getWindow().getDecorView(), target, listener);
    }

    public static TapTargetView showFor(Dialog dialog, TapTarget target, Listener listener) {
        return show(dialog.getContext(), (ViewGroup) dialog.getWindow().getDecorView(), target, listener);
    }

    private static TapTargetView show(Context context, ViewGroup parent, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(context, parent, target, listener);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private TapTargetView(Context context, ViewGroup parent, TapTarget target, Listener listener) {
        super(context);
        this.parent = parent;
        this.target = target;
        this.listener = listener != null ? listener : new Listener();

        setBackgroundColor(color(target.dimColorRes, 0x99000000));
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        card.setPadding(pad, pad, pad, pad);
        card.setBackgroundColor(color(target.outerCircleColorRes, 0xEE303F9F));

        int textColor = color(target.textColorRes, Color.WHITE);
        TextView title = new TextView(context);
        title.setText(target.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(color(target.titleTextColorRes, textColor));
        card.addView(title);
        if (target.description != null) {
            TextView description = new TextView(context);
            description.setText(target.description);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            description.setTextColor(textColor);
            card.addView(description);
        }
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setClickable(true);
        // Any tap counts as a target click here, so onOuterCircleClick is never called. The
        // library tells taps on the target, on the outer circle and outside it apart.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed) {
                    TapTargetView.this.listener.onTargetClick(TapTargetView.this);
                }
            }
        });
    }

    private int color(int colorRes, int fallback) {
        return colorRes == 0 ? fallback : getContext().getColor(colorRes);
    }

    /** Removes the overlay and reports it to the listener once. */
    public void dismiss(boolean tappedTarget) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // The overlay is removed at once, without the dismiss animation the library plays.
        parent.removeView(this);
        listener.onTargetDismissed(this, tappedTarget);
    }
}
