/*
 * Mutable holder for a text string and its integer x and y position. Every field keeps Java's
 * default of 0, 0 and null until its setter is called.
 */
package com.garnevik.watchface.core.model;

public class FaceText {
    private int posX;//position x
    private int posY;//position y
    private String txtFace;

    public int getPosX() {
        return posX;
    }

    public void setPosX(int position) {
        this.posX = position;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public String getTxtFace() {
        return txtFace;
    }

    public void setTxtFace(String txtFace) {
        this.txtFace = txtFace;
    }
}
