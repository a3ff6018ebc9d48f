// Stand-in for MPAndroidChart's Description (a chart renderer): a chart's description text settings; the stand-in draws no description.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(float x, float y) {
    }
}
