// Stand-in for the chart library (its 2.x calls): only the members this app calls. Not the published library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A pie: one slice per entry, sized by its share of the total, in the data set's colours
 * (cycled), starting at the top and going clockwise. Each slice carries its x-label and its
 * value (its share in percent when percent values are on). A tap reports the slice under it.
 */
public class PieChart extends View {
    private static final float START_ANGLE = 270f;

    private PieData data;
    private String description = "";
    private boolean usePercentValues;
    private float holeRadius = 50f;              // percent of the pie's radius
    private float transparentCircleRadius = 55f; // percent of the pie's radius
    private OnChartValueSelectedListener selectedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) { this.data = data; invalidate(); }

    public void setDescription(String description) { this.description = description; invalidate(); }

    public void setUsePercentValues(boolean enabled) { this.usePercentValues = enabled; invalidate(); }

    public void setHoleRadius(float percent) { this.holeRadius = percent; invalidate(); }

    public void setTransparentCircleRadius(float percent) { this.transparentCircleRadius = percent; invalidate(); }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { this.selectedListener = listener; }

    /** No animation here: the chart is simply redrawn in its final state. */
    public void animateXY(int durationMillisX, int durationMillisY) { invalidate(); }

    private float radius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(w, h) / 2f * 0.9f;
    }

    private float centerX() { return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f; }

    private float centerY() { return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f; }

    private float total() {
        float total = 0;
        for (Entry e : data.getDataSet().getYVals()) total += Math.abs(e.getVal());
        return total;
    }

    /**
     * No legend and no centre text are drawn here, while the library shows a legend by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null || total() <= 0 || radius() <= 0) return;
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        float total = total(), r = radius(), cx = centerX(), cy = centerY();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.FILL);
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            // Each slice's angle is its share of the total. For entries of 1 and 3, the sweeps are
            // 90 and 270 degrees, starting at the top.
            float sweep = Math.abs(entries.get(i).getVal()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (transparentCircleRadius > 0) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
        }
        if (holeRadius > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(data.getValueTextColor());
        paint.setTypeface(data.getValueTypeface());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, data.getValueTextSize(), getResources().getDisplayMetrics()));
        // Labels sit halfway between the hole's edge and the rim. For r = 100 and a hole of 50
        // percent, that gives a radius of 75.
        float textRadius = r * (1f + holeRadius / 100f) / 2f;
        angle = START_ANGLE;
        for (Entry e : entries) {
            float sweep = Math.abs(e.getVal()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep == 0) continue;
            float x = cx + (float) (textRadius * Math.cos(mid));
            float y = cy + (float) (textRadius * Math.sin(mid));
            float value = usePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            List<String> labels = data.getXVals();
            if (e.getXIndex() >= 0 && e.getXIndex() < labels.size()) {
                canvas.drawText(labels.get(e.getXIndex()), x, y, paint);
                canvas.drawText(text, x, y + paint.getTextSize() * 1.2f, paint);
            } else {
                canvas.drawText(text, x, y + paint.getTextSize() / 2f, paint);
            }
        }

        if (description != null && !description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.BLACK);
            paint.setTypeface(null);
            canvas.drawText(description, getWidth() - getPaddingRight() - 10, getHeight() - getPaddingBottom() - 10, paint);
        }
    }

    /**
     * Only the finger lift is handled, so dragging does not rotate the pie, which the library
     * allows by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedListener == null || data == null || data.getDataSet() == null || total() <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            float dx = event.getX() - centerX(), dy = event.getY() - centerY();
            if (Math.hypot(dx, dy) > radius()) {
                selectedListener.onNothingSelected();
                return true;
            }
            // The touch angle is shifted so 0 means the top, matching where drawing starts. Adding
            // 720 keeps the value positive before the modulo, so a touch straight to the right
            // gives 90.
            float touchAngle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720f) % 360f;
            float total = total(), angle = 0;
            for (Entry e : data.getDataSet().getYVals()) {
                angle += Math.abs(e.getVal()) / total * 360f;
                if (touchAngle < angle) {
                    selectedListener.onValueSelected(e, 0, new Highlight(e.getXIndex(), 0));
                    return true;
                }
            }
            selectedListener.onNothingSelected();
        }
        return true;
    }
}
