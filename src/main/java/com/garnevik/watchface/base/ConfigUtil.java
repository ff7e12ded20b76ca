/*
 * Persists step counts, a save date, a face title and the last location in one private
 * SharedPreferences file, and mirrors them in static fields. loadPrefValue refreshes every field
 * from storage, while the save methods only write to storage, so a field changes only after the
 * next load or a direct assignment. getToday and LPad build a yyyymmdd day number.
 */
package com.garnevik.watchface.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class ConfigUtil {
	public static final String PREF_CONFIG = "pref_watch_face";
	public static final String PREF_STEPS = "pref_steps";
	public static final String PREF_STEPS_SENSOR = "pref_steps_sensor";
	public static final String PREF_SAVE_DATE = "pref_save_date";
	public static final String PREF_FACE_TITLE = "pref_face_title";
	public static final String PREF_LOCATION_LAT = "pref_location_lat";
	public static final String PREF_LOCATION_LON = "pref_location_lon";

	/**
	 * Shared, process-wide values that keep their defaults until loadPrefValue runs; any class may
	 * also assign them directly.
	 */
	public static int count_steps = 0;
	public static int count_steps_sensor = 0;
	public static int last_saved_date = 0; // yyyymmdd as number
	public static String faceTitle;
	public static double lat = 0;
	public static double lon = 0;

	public static void loadPrefValue(Context context) {

		SharedPreferences sharedPref = context.getSharedPreferences(PREF_CONFIG, Context.MODE_PRIVATE);

		// Step counts and the save date are read as ints, matching the putInt branch that
		// saveSteps and saveStepsSensor take.
		count_steps = sharedPref.getInt(PREF_STEPS, 0);

		count_steps_sensor = sharedPref.getInt(PREF_STEPS_SENSOR, 0);

		last_saved_date = sharedPref.getInt(PREF_SAVE_DATE, 0);

		faceTitle = sharedPref.getString(PREF_FACE_TITLE, "");

		// Coordinates are stored as strings, so they are parsed here; a stored value that is not a
		// number makes Double.valueOf throw NumberFormatException.
		lat = Double.valueOf(sharedPref.getString(PREF_LOCATION_LAT, "0.0"));

		lon = Double.valueOf(sharedPref.getString(PREF_LOCATION_LON, "0.0"));
	}

	public static void saveFaceTitle(Context context, String strVal) {
		saveSharedPref(context, true, PREF_FACE_TITLE, strVal);
	}

	public static void saveLastLocation(Context context, String lat, String lon) {
		saveSharedPref(context, true, PREF_LOCATION_LAT, lat);
		saveSharedPref(context, true, PREF_LOCATION_LON, lon);
	}

	public static void saveSteps(Context context, int date, int count) {
		// Each key is written and committed separately; the int is turned into a string here and
		// parsed back in saveSharedPref.
		saveSharedPref(context, false, PREF_SAVE_DATE, "" + date);
		saveSharedPref(context, false, PREF_STEPS, "" + count);
	}

	public static void saveStepsSensor(Context context, int count) {
		saveSharedPref(context, false, PREF_STEPS_SENSOR, "" + count);
	}

	/**
	 * With is_string_type false the value must parse as an int, otherwise Integer.valueOf throws
	 * before anything is written.
	 */
	private static void saveSharedPref(Context context, boolean is_string_type, String key, String val) {
		SharedPreferences sharedPref = context.getSharedPreferences(PREF_CONFIG, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();

		if (!is_string_type) editor.putInt(key, Integer.valueOf(val));
		else editor.putString(key, val);

		editor.commit(); // synchronous write
	}

	/**
	 *
	 * @param sChar original string
	 * @param sPad padding char / string
	 * @param nsize target length
	 * @return String  (0000~), normally used for date and time number generation
	 */
	public static String LPad(String sChar, String sPad, int nsize) {
		// Prepends sPad once per missing character, counted from the original length: LPad("7",
		// "0", 2) gives "07", and a string already at or past nsize is returned unchanged.
		String ret = sChar;
		for (int len = ret.length(); len < nsize; len++) {
			ret = sPad + ret;
		}
		return ret;
	}

	public static int getToday() {
		// Calendar.MONTH is zero-based, hence the +1: month index 2 becomes "3" and pads to "03",
		// and day 7 pads to "07". The four-digit year leads, giving a number of the form yyyy0307.
		Calendar rightNow = Calendar.getInstance();
		String year = LPad("" + rightNow.get(Calendar.YEAR), "0", 2);
		String month = LPad("" + (rightNow.get(Calendar.MONTH) + 1), "0", 2);
		String date = LPad("" + rightNow.get(Calendar.DATE), "0", 2);
		return Integer.valueOf(year + month + date);
	}
}
