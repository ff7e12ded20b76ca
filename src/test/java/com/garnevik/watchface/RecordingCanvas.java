/*
 * Wraps a real canvas over a fixed 320 by 320 ARGB bitmap so tests can check what a drawing
 * routine did. Each override below appends one short text entry to ops, keeps any drawn bitmap in
 * bitmaps, and then draws as usual through the parent. Tests read ops whole to check order, or
 * filter it by kind with of. Calls that reach none of these overrides draw without leaving an
 * entry.
 */
package com.garnevik.watchface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that records, in order, the calls the drawing parts make on it ("text DEC",
 * "rotate 90.0", "rect 0,0,10,10", ...), and draws them as usual.
 */
public class RecordingCanvas extends Canvas {
    public final List<String> ops = new ArrayList<>();
    public final List<Bitmap> bitmaps = new ArrayList<>();

    public RecordingCanvas() {
        super(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
    }

    /** The recorded calls of one kind, without the kind's word. */
    public List<String> of(String kind) {
        // Matches the kind plus a space, so of("rect") takes "rect 0,0,10,10" but not "roundRect
        // ...", and returns "0,0,10,10". An unknown kind gives an empty list.
        List<String> found = new ArrayList<>();
        for (String op : ops) {
            if (op.startsWith(kind + " ")) found.add(op.substring(kind.length() + 1));
        }
        return found;
    }

    private static String box(float left, float top, float right, float bottom) {
        return fmt(left) + "," + fmt(top) + "," + fmt(right) + "," + fmt(bottom);
    }

    private static String fmt(float value) {
        // Whole values drop the decimal part, so 90f prints "90" and 2.5f prints "2.5".
        return value == Math.rint(value) ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    public void rotate(float degrees) {
        ops.add("rotate " + fmt(degrees));
        super.rotate(degrees);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        ops.add("text " + text);
        super.drawText(text, x, y, paint);
    }

    @Override
    public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        ops.add("textOnPath " + text);
        super.drawTextOnPath(text, path, hOffset, vOffset, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        // Only the destination box is recorded; the source rectangle is left out.
        ops.add("bitmap " + box(dst.left, dst.top, dst.right, dst.bottom));
        bitmaps.add(bitmap);
        super.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        // Records only the top-left corner, as two numbers instead of four.
        ops.add("bitmap " + fmt(left) + "," + fmt(top));
        bitmaps.add(bitmap);
        super.drawBitmap(bitmap, left, top, paint);
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        ops.add("rect " + box(rect.left, rect.top, rect.right, rect.bottom));
        super.drawRect(rect, paint);
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        ops.add("roundRect " + box(rect.left, rect.top, rect.right, rect.bottom));
        super.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        // Records the start and sweep angles only, not the oval.
        ops.add("arc " + fmt(startAngle) + "," + fmt(sweepAngle));
        super.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        ops.add("circle " + fmt(cx) + "," + fmt(cy) + "," + fmt(radius));
        super.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        RectF bounds = new RectF();
        // The entry holds the path's computed bounds, so two different paths with the same bounds
        // record alike.
        path.computeBounds(bounds, true);
        ops.add("path " + box(bounds.left, bounds.top, bounds.right, bounds.bottom));
        super.drawPath(path, paint);
    }
}
