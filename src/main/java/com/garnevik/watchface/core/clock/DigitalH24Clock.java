/*
 * Draws a digital face as a custom View: face drawables at their own stored edges, then general
 * shapes, then texts, on every onDraw call. Its static isBusy flag is separate from the analog
 * clock's and guards the draw pass and setFaceTexts. setTime must be called before the first draw,
 * because onDraw refreshes that object with setToNow before anything else.
 */
package com.garnevik.watchface.core.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.Time;
import android.view.View;

import com.garnevik.watchface.core.dial.MFaces;
import com.garnevik.watchface.core.shapes.GeneralShape;

import java.util.ArrayList;
import java.util.List;

public class DigitalH24Clock extends View {
	private Time mTime;
	private final List<MFaces> mFaceList;
    private final List<MFaces> tmpFaceList;
	/**
	 * Set by setFaceList and read and cleared at the start of every onDraw, whether or not the
	 * draw then runs.
	 */
	private boolean mSizeChanged;
    private final List<DrawText> drawTexts;
    private final List<GeneralShape> mGeneralShapeList;

    /**
     * The flag is shared by every DigitalH24Clock instance and is held only while one draws.
     */
    private static boolean isBusy;
    private int bottomWin = 0;

	public DigitalH24Clock(Context context) {
		super(context);
        tmpFaceList = new ArrayList<>();
        mFaceList = new ArrayList<>();
        drawTexts = new ArrayList<>();
        mGeneralShapeList = new ArrayList<>();
	}

	public void setTime(Time time) {
		mTime = time;
	}

	/**
	 * Flags the next draw to give every new face drawable its bounds.
	 */
	public void setFaceList(List<MFaces> seq) {
		mSizeChanged = true;
		this.mFaceList.clear();
		this.mFaceList.addAll(seq);
	}

	public List<MFaces> getFaceList() {
		return this.mFaceList;
	}

    /**
     * This replaces the shapes without checking isBusy.
     */
    public void setGeneralShapeList(List<GeneralShape> seq) {
        this.mGeneralShapeList.clear();
        this.mGeneralShapeList.addAll(seq);
    }

    public List<GeneralShape> getGeneralShapes() {
        return this.mGeneralShapeList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final boolean sizeChanged = mSizeChanged;
		mSizeChanged = false;

		// The time is refreshed before the busy check, so it happens even on frames that skip
		// drawing.
		mTime.setToNow();

        if (!isBusy) {
            isBusy=true;
            tmpFaceList.clear();
            tmpFaceList.addAll(mFaceList);
            // There is no centring here; every face is placed at its own left, top, right and
            // bottom.
            for (MFaces drFace : tmpFaceList) {
                if (sizeChanged) {
                    drFace.getFaceDrawing().setBounds(
                            drFace.getLeft(),
                            drFace.getTop(),
                            drFace.getRight(),
                            drFace.getBottom());
                }
                drFace.getFaceDrawing().draw(canvas);
            }

            for (GeneralShape generalShape : mGeneralShapeList) {
                generalShape.drawShape(canvas);
            }

            // Texts are drawn last, so they sit above both faces and shapes.
            for (DrawText txt : drawTexts) {
                txt.drawText(canvas);
            }
            isBusy=false;
        }
	}

    public boolean isBusy() {
        return isBusy;
    }

    /**
     * When a draw is in progress, the new texts are discarded and the old ones remain.
     */
    public void setFaceTexts(List<DrawText> dTexts) {
        if(!isBusy) {
            this.drawTexts.clear();
            this.drawTexts.addAll(dTexts);
        }
    }

    public List<DrawText> getFaceTexts() {
        return this.drawTexts;
    }
}
