/*
 * Stand-in for the Wear watch face framework (android.support.wearable), which no registry here
 * serves, and for the part of the Wear system that drives a watch face. Only the members the face
 * calls and overrides; the host (the Wear system, here the README's example or a test) calls the
 * engine's callbacks itself.
 */
package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";

    public abstract class Engine extends WallpaperService.Engine {
        private boolean inAmbientMode;
        private boolean visible;

        /**
         * The system UI that the style is for is not here.
         */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        /**
         * The host calls this on a mode change; isInAmbientMode answers the mode it gave last.
         */
        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        public boolean isInAmbientMode() {
            return inAmbientMode;
        }

        /**
         * The framework's own visibility changes only through a real window; here it is what the
         * host gave last.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }
    }
}
