/*
 * Draws a layered analog face as a custom View, repainting every layer on each onDraw call in a
 * fixed order: background faces, optional compass, texts, general shapes, progress shapes, hands,
 * then overlay face shapes. A static isBusy flag is shared by every instance and is set for the
 * length of a draw pass. While it is set, the setters for hands, progress shapes and texts drop
 * their new lists instead of applying them. setFaceList also records the first DIAL face's
 * intrinsic size, which onMeasure and the suggested minimum sizes use. setTime must be called
 * before the first draw, because onDraw calls setToNow on that object.
 */
package com.garnevik.watchface.core.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.Time;
import android.view.View;

import com.garnevik.watchface.core.compass.CompassViews;
import com.garnevik.watchface.core.dial.DialHands;
import com.garnevik.watchface.core.dial.MFaces;
import com.garnevik.watchface.core.shapes.GeneralShape;
import com.garnevik.watchface.core.shapes.ProgressShape;

import java.util.ArrayList;
import java.util.List;

public class AnalogH24Clock extends View {
	
	/**
	 * Hands are drawn after every layer except mFaceShapes, so only those overlay faces can cover
	 * them.
	 */
	private List<DialHands> mDialHands=new ArrayList<>();
    private final List<DrawText> drawTexts=new ArrayList<>();
    private final List<MFaces> mFaceList=new ArrayList<>();
	private CompassViews mCompassView;
    /**
     * onDraw iterates this copy of mFaceList rather than the list that setFaceList clears and
     * refills.
     */
    private final List<MFaces> mFaceListTmp=new ArrayList<>();
    /**
     * Overlay faces are drawn last, on top of the hands.
     */
    private final List<MFaces> mFaceShapes=new ArrayList<>();
    private final List<ProgressShape> mProgressShapeList=new ArrayList<>();
    private final List<GeneralShape> mGeneralShapeList=new ArrayList<>();
	
	private Time mTime;
    /**
     * Because the field is static, a draw pass in any AnalogH24Clock instance blocks the guarded
     * setters of all of them.
     */
    private static boolean isBusy;
	/**
	 * Both dial dimensions stay 0 until setFaceList finds a DIAL face.
	 */
	private int mDialWidth;
	private int mDialHeight;
	
	/**
	 * Set by face changes and size changes, and read and cleared at the start of the next onDraw,
	 * so drawable bounds are recomputed only on that frame.
	 */
	private boolean mSizeChanged;
	
    private int mLeft, mRight, mTop, mBottom;
    
	public AnalogH24Clock(Context context) {
		super(context);
	}
	
	/**
	 * Only the first DIAL face sets the measuring size. For example, a 320x320 dial drawable gives
	 * mDialWidth and mDialHeight of 320. With no DIAL face, the previous dimensions are kept.
	 */
	public void setFaceList(List<MFaces> seq) {
        mFaceList.clear();
		mFaceList.addAll(seq);
        mSizeChanged = true;
        for (MFaces drFace : mFaceList) {
            if(drFace.getFaceType().equals(MFaces.TYPE.DIAL)) {
                mDialHeight = drFace.getFaceDrawing().getIntrinsicHeight();
                mDialWidth = drFace.getFaceDrawing().getIntrinsicWidth();
                break;
            }
        }
	}
	
	public List<MFaces> getFaceList() {
		return mFaceList;
	}

    /**
     * Flags a resize so the next draw gives the new overlay drawables their bounds.
     */
    public void setFaceShapes(List<MFaces> seq) {
        mFaceShapes.clear();
        mFaceShapes.addAll(seq);
        mSizeChanged = true;
    }
	
    /**
     * The object is kept and updated in place by setToNow each frame, so passing null leads to a
     * failure on the next draw.
     */
    public void setTime(Time time) {
        mTime = time;
    }
    
    
    /**
     * When a draw is in progress, the new hands are discarded, not queued, and the old list stays
     * in use.
     */
    public void setDialHands(List<DialHands> dialHands) {
        if(!isBusy) {
            mDialHands.clear();
            mDialHands.addAll(dialHands);
        }
    }
    
    public void setProgressShapes(List<ProgressShape> progressShapes) {
    	
    	if(!isBusy) {
    		mProgressShapeList.clear();
    		mProgressShapeList.addAll(progressShapes);
    	}
	}
    
    /**
     * Unlike the hands, progress and text setters, this one replaces the list without checking
     * isBusy.
     */
    public void setGeneralShapeList(List<GeneralShape> generalShapes) {
    	
    	mGeneralShapeList.clear();
    	mGeneralShapeList.addAll(generalShapes);
    
	}
    
    public List<ProgressShape> getProgressShapeList() {
    	return mProgressShapeList;
    }
    
	
	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        if(!isBusy) {
            isBusy = true;
            // The flag is copied and then cleared so that both face loops and the hands see the
            // same value for this frame, and later frames skip rebounding.
            final boolean sizeChanged = mSizeChanged;
            mSizeChanged = false;

            // The time is refreshed here, so the hands always show the current moment rather than
            // whatever time was handed to setTime.
            mTime.setToNow();

            
            // The area is square, height equals width. For example, a 320-wide canvas gives 320x320
            // centred at 160,160. The canvas is in the view's own coordinates, so the layout edges
            // from onLayout are not subtracted.
            final int availW = canvas.getWidth();
            final int availH = availW;

            int centerX = availW / 2;
            int centerY = availH / 2;
            
            
            mFaceListTmp.clear();
            mFaceListTmp.addAll(mFaceList);
            // Faces without a custom position fill the whole square; with a 320-wide canvas the
            // bounds become (0, 0, 320, 320). Faces with a custom position use their own edges.
            for (MFaces drFace : mFaceListTmp) {
                if(sizeChanged) {
                    if(!drFace.getCustomPosition()) {
                        drFace.getFaceDrawing().setBounds(centerX - availW / 2,
                                centerY - availH / 2,
                                availW / 2 + centerX,
                                availH / 2 + centerY);
                    } else {
                        drFace.getFaceDrawing().setBounds(
                                drFace.getLeft(),
                                drFace.getTop(),
                                drFace.getRight(),
                                drFace.getBottom());
                    }
                }
                // Each face is drawn on every frame; on frames that do not change size, it keeps
                // the bounds it was given earlier.
                drFace.getFaceDrawing().draw(canvas);
            }
            
            // The compass is optional and is drawn above the faces but below the texts.
            if(mCompassView != null) mCompassView.onDraw(canvas);

            //Draw Texts
            for(DrawText drTxt : drawTexts) {
                drTxt.drawText(canvas);
            }

            for(GeneralShape generalShape : mGeneralShapeList) {
            	generalShape.drawShape(canvas);
            }
            
            for(ProgressShape progressShape : mProgressShapeList) {
            	progressShape.drawProgress(canvas);
            }

            for(DialHands dialHands : mDialHands) {
                // Regular hands receive the full square size, while custom-drawn hands receive
                // only the centre point.
                if(!dialHands.isCustomDraw()) {
                    dialHands.onDraw(canvas, centerX, centerY, availW, availH, mTime, sizeChanged);
                } else {
                        dialHands.onCustomDraw(canvas, centerX, centerY, mTime, sizeChanged);
                }
            }

            // Overlay faces follow the same bounds rule as the background faces.
            for (MFaces drFace : mFaceShapes) {
                if(sizeChanged) {
                    if(!drFace.getCustomPosition()) {
                        drFace.getFaceDrawing().setBounds(centerX - availW / 2,
                                centerY - availH / 2,
                                availW / 2 + centerX,
                                availH / 2 + centerY);
                    } else {
                        drFace.getFaceDrawing().setBounds(
                                drFace.getLeft(),
                                drFace.getTop(),
                                drFace.getRight(),
                                drFace.getBottom());
                    }
                }
                drFace.getFaceDrawing().draw(canvas);
            }
            isBusy = false;
        }
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The next onDraw sees the flag and rebounds every face drawable to the new size.
        mSizeChanged = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
	    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		float widthRatio = 1.0f;
		float heightRatio = 1.0f;
		
		// A ratio is computed only when the parent constrains the view below the dial size, so the
		// dial is scaled down but never up.
		if (widthMode != MeasureSpec.UNSPECIFIED && parentWidth < mDialWidth) {
	        widthRatio = (float) parentWidth / (float) mDialWidth;
		}
		if (heightMode != MeasureSpec.UNSPECIFIED && parentHeight < mDialHeight) {
            heightRatio = (float) parentHeight / (float) mDialHeight;
		}
        // The smaller ratio keeps the dial's aspect. For example, a 400x400 dial with parent
        // limits of 320x480 gives ratios 0.8 and 1.0, so scale is 0.8 and the result is 320x320.
        final float scale = Math.min(widthRatio, heightRatio);
        final int measuredWidth = (int) (mDialWidth * scale);
        final int measuredHeight = (int) (mDialHeight * scale);
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the computed size only
        // for UNSPECIFIED.
        setMeasuredDimension(
                getDefaultSize(measuredWidth, widthMeasureSpec),
                getDefaultSize(measuredHeight, heightMeasureSpec));
		
	}


    public void setFaceTexts(List<DrawText> drawTxt) {
        if(!isBusy) {
            this.drawTexts.clear();
            this.drawTexts.addAll(drawTxt);
        }
    }

    public boolean isBusy() {
        return isBusy;
    }

    public List<DrawText> getFaceTexts() {
        return drawTexts;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // This is 0 until a DIAL face has been set, and the same holds for the width below.
        return  mDialHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return  mDialWidth;
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout edges are in parent coordinates.
        mRight = right;
        mLeft = left;
        mTop = top;
        mBottom = bottom;
    }

	/**
	 * The compass may be null, in which case onDraw skips it.
	 */
	public void setCompassView(CompassViews compassView) {
		this.mCompassView = compassView;
	}

	public CompassViews getCompassView() {
		return mCompassView;
	}
}
