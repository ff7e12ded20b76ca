package com.garnevik.watchface.bluecarbon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example: does the Wear host's part for the face and no more. It creates the
 * service and its engine, gives round or square insets, shows the face, sends a battery level and
 * draws 320x320 frames, interactive and ambient, to target/watchface-*.png, printing the texts
 * each frame drew. It draws in Robolectric's NATIVE graphics mode, which has no Linux arm64
 * library, so its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceHost {

    @Test
    public void showFace() throws IOException {
        // the watch's clock, which Android's classes read under Robolectric
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        for (boolean round : new boolean[]{true, false}) {
            WatchFace service = Robolectric.setupService(WatchFace.class);
            CanvasWatchFaceService.Engine engine = (CanvasWatchFaceService.Engine) service.onCreateEngine();
            engine.onCreate(null);
            engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(round).build());
            engine.onVisibilityChanged(true);
            service.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
            shadowOf(getMainLooper()).idle();
            String shape = round ? "round" : "square";
            drawFrame(engine, shape + "-interactive");
            engine.onAmbientModeChanged(true);
            drawFrame(engine, shape + "-ambient");
        }
    }

    private static void drawFrame(CanvasWatchFaceService.Engine engine, String name) throws IOException {
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        final List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(frame) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text.trim());
                super.drawText(text, x, y, paint);
            }
        };
        canvas.drawColor(Color.BLACK);
        engine.onDraw(canvas, new Rect(0, 0, 320, 320));
        File file = new File("target", "watchface-" + name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + ": " + texts + " -> " + file);
    }
}
