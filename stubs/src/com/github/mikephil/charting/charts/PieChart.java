// Stand-in for MPAndroidChart's PieChart (a chart renderer): a View that draws its PieData as plain slices and tells its listener which slice a tap hits.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** Slices run clockwise from twelve o'clock, in the data set's order. */
public class PieChart extends View {
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean drawHoleEnabled = true;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieData getData() {
        return data;
    }

    /**
     * Unlike MPAndroidChart, setData here does no recalculation and no redraw of its own; the new
     * data shows at the next draw.
     */
    public void setData(PieData data) {
        this.data = data;
    }

    /** Kept only: the stand-in draws plain slices with no hole. */
    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    /** The stand-in draws no slice labels. */
    public void setEntryLabelTextSize(float size) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private float total() {
        float total = 0f;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || total() <= 0f) {
            return;
        }
        // Only the slices are drawn, filling half the shorter side. MPAndroidChart by default also
        // draws a hole, entry labels, values and the description, and keeps offsets around the
        // pie; this stub draws none of them.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        RectF oval = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        PieDataSet set = data.getDataSet();
        float total = total();
        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    /** On ACTION_UP, the slice under the finger is selected; a tap off the pie selects nothing. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, a tap does nothing here, while MPAndroidChart still highlights the
        // tapped slice.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || listener == null) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        if (data == null || total() <= 0f || Math.hypot(dx, dy) > Math.min(getWidth(), getHeight()) / 2f) {
            listener.onNothingSelected();
            return true;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90.0 + 360.0) % 360.0);
        PieDataSet set = data.getDataSet();
        float total = total();
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            end += entry.getValue() / total * 360f;
            if (angle < end || i == set.getEntryCount() - 1) {
                listener.onValueSelected(entry, new Highlight(i, entry.getValue()));
                return true;
            }
        }
        return true;
    }
}
