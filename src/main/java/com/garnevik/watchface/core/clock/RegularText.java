/*
 * Draws a FaceText's string at the FaceText's own x and y position with a given Paint. Nothing is
 * drawn while the FaceText is null.
 */
package com.garnevik.watchface.core.clock;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garnevik.watchface.core.model.FaceText;
import com.garnevik.watchface.core.types.TypeCollection;

public class RegularText implements DrawText {

    private FaceText faceText;
    private TypeCollection.FACE_TEXT_TYPE type;
    private Paint txtPaint;
    public RegularText() {

    }

    public Paint getTxtPaint() {
        return txtPaint;
    }

    public void setTextPaint(Paint txtPaint) {
        this.txtPaint = txtPaint;
    }

    public FaceText getFaceText() {
        return faceText;
    }

    public void setFaceText(FaceText text) {
        this.faceText = text;
    }

    @Override
    public void updateText(String txt) {
        // This writes into the shared FaceText and throws if none has been set.
        faceText.setTxtFace(txt);
    }

    @Override
    public TypeCollection.FACE_TEXT_TYPE getType() {
        return type;
    }

    public void setType(TypeCollection.FACE_TEXT_TYPE type) {
        this.type = type;
    }

    @Override
    public void drawText(Canvas gc) {
        if(faceText!=null) {
            // The y value is the text baseline, and horizontal alignment around x comes from the
            // Paint.
            gc.drawText(faceText.getTxtFace(), faceText.getPosX(), faceText.getPosY(), txtPaint);
        }
    }
}
