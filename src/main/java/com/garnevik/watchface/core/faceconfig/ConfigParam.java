/*
 * Contract for a settings item that takes a Wearable DataMap, reporting success as a boolean, and
 * exposes a tag and a path.
 */
package com.garnevik.watchface.core.faceconfig;

import com.google.android.gms.wearable.DataMap;

public interface ConfigParam {
		public boolean setConfig(DataMap config);
		public String getTag();
		public String getPathWithFeature();
}
