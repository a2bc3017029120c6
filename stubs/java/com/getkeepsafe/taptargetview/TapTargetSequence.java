// Stand-in for the tap-target tour library: only the members this app calls. Not the published library.
package com.getkeepsafe.taptargetview;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Queue;

/** Shows its targets one after another over the activity. */
public class TapTargetSequence {

    public interface Listener {
        void onSequenceFinish();

        void onSequenceStep(TapTarget lastTarget, boolean targetClicked);

        void onSequenceCanceled(TapTarget lastTarget);
    }

    private final Activity activity;
    private final Queue<TapTarget> targets = new ArrayDeque<>();
    private Listener listener;

    public TapTargetSequence(Activity activity) {
        this.activity = activity;
    }

    public TapTargetSequence targets(TapTarget... targets) {
        Collections.addAll(this.targets, targets);
        return this;
    }

    public TapTargetSequence listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        final TapTarget target = targets.poll();
        if (target == null) {
            if (listener != null) {
                listener.onSequenceFinish();
            }
            return;
        }
        // Only a click moves the sequence on. Nothing here calls onSequenceCanceled, which the
        // library calls when a target is cancelled.
        TapTargetView.showFor(activity, target, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                if (listener != null) {
                    listener.onSequenceStep(target, true);
                }
                showNext();
            }
        });
    }
}
