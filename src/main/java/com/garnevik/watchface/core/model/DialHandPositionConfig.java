/*
 * Mutable holder for a hand's height, width and start position, all plain ints set by the
 * constructor and changed through setters. Nothing here checks, clamps or converts the values.
 */
package com.garnevik.watchface.core.model;

public class DialHandPositionConfig {
    private int handHeight;
    private int handWidth;
    private int handStartPosition;

    /**
     * Argument order is height, width, start position, so swapping the first two compiles but
     * silently mixes up the sizes.
     */
    public DialHandPositionConfig(int handHeight, int handWidth, int handStartPosition) {
        this.handHeight = handHeight;
        this.handWidth = handWidth;
        this.handStartPosition = handStartPosition;
    }

    public int getHandHeight() {
        return handHeight;
    }

    public void setHandHeight(int handHeight) {
        this.handHeight = handHeight;
    }

    public int getHandStartPosition() {
        return handStartPosition;
    }

    public void setHandStartPosition(int handStartPosition) {
        this.handStartPosition = handStartPosition;
    }

    public int getHandWidth() {
        return handWidth;
    }

    public void setHandWidth(int handWidth) {
        this.handWidth = handWidth;
    }
}
