/*
 * Draws the string held by a FaceText along a Path using a given Paint, with offsets along the
 * path and perpendicular to it. All state is supplied through setters, and nothing is drawn while
 * the FaceText is null.
 */
package com.garnevik.watchface.core.clock;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.garnevik.watchface.core.model.FaceText;
import com.garnevik.watchface.core.types.TypeCollection;

public class CurveText implements DrawText{

    private FaceText faceText;
    private Paint txtPaint;
    private Path txtPath;
    private TypeCollection.FACE_TEXT_TYPE type;

    /**
     * This is the distance along the path from its start to where the text begins.
     */
    private float hOffset = 0;
    /**
     * This is the perpendicular distance from the path; positive values move the text below it.
     */
    private float vOffset = 0;


    @Override
    public void updateText(String txt) {
        // This writes into the shared FaceText, so the next drawText shows the new string. It
        // throws if no FaceText has been set.
        faceText.setTxtFace(txt);
    }

    @Override
    public TypeCollection.FACE_TEXT_TYPE getType() {
        return type;
    }

    public void setType(TypeCollection.FACE_TEXT_TYPE type) {
        this.type = type;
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

    public void setTxtPath(Path txtPath) {
        this.txtPath = txtPath;
    }

    public void setHoffset(float hOffset) {
        this.hOffset = hOffset;
    }

    public void setVoffset(float vOffset) {
        this.vOffset = vOffset;
    }

    public Path getTxtPath() {
        return txtPath;
    }

    public float getHoffset() {
        return hOffset;
    }

    public float getVoffset() {
        return vOffset;
    }

    @Override
    public void drawText(Canvas gc) {
        if(faceText!=null) {
            gc.drawTextOnPath(faceText.getTxtFace(), txtPath, hOffset, vOffset, txtPaint);
        }
    }
}
