/*
 * Mutable holder for a labelled item with a position index and enabled and visible flags.
 */
package com.fm.bean;

public class StatusItem {
    private String label;
    private int index;
    private boolean enabled;
    private boolean visible;

    /**
     * The argument order is label, index, enabled, visible; swapping the two booleans still
     * compiles, so callers must keep to this order.
     */
    public StatusItem(String label, int index, boolean enable, boolean visible) {
        this.label=label;
        this.index=index;
        this.enabled=enable;
        this.visible =visible;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
