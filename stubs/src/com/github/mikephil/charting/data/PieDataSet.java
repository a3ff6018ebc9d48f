// Stand-in for MPAndroidChart's PieDataSet (a chart renderer): a pie's slices and their colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The colours repeat when there are fewer colours than slices; grey when none is set. */
    public int getColor(int index) {
        return colors == null || colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }
}
