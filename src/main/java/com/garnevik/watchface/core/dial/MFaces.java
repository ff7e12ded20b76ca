package com.garnevik.watchface.core.dial;

import android.graphics.drawable.Drawable;

/**
 * One face layer of a clock: its drawable and its type. A face without a custom position fills the
 * analog clock's square; one with a custom position is drawn at left, top, right, bottom.
 */
public class MFaces {

    public enum TYPE {
        DIAL
    }

    private Drawable faceDrawing;
    private TYPE faceType;
    private boolean customPosition;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public Drawable getFaceDrawing() {
        return faceDrawing;
    }

    public void setFaceDrawing(Drawable faceDrawing) {
        this.faceDrawing = faceDrawing;
    }

    public TYPE getFaceType() {
        return faceType;
    }

    public void setFaceType(TYPE faceType) {
        this.faceType = faceType;
    }

    public boolean getCustomPosition() {
        return customPosition;
    }

    public void setCustomPosition(boolean customPosition) {
        this.customPosition = customPosition;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
