/*
 * Downloads the current weather, and a forecast when a second query is given, on a background
 * thread. It parses both into one Weather and passes it to the listener supplied at construction
 * on the UI thread.
 */
package com.garnevik.watchface.core.weather;

import android.content.Context;
import android.os.AsyncTask;

import com.garnevik.watchface.core.Constants;
import com.garnevik.watchface.core.model.Weather;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.ArrayList;

import org.json.JSONException;

/**
 *
 * Asynchronous task that retrieves the current weather for a location
 *
 */
public class JSONWeatherTask extends
		AsyncTask<ArrayList<String>, Void, Weather> {

	WeatherResultCallBackListener mCallBack;

	/**
	 * The cast throws ClassCastException if the service does not implement
	 * WeatherResultCallBackListener.
	 */
	public JSONWeatherTask(WearableListenerService wls) {
		mCallBack = (WeatherResultCallBackListener) wls;
	}

	public JSONWeatherTask(Context context) {
		mCallBack = (WeatherResultCallBackListener) context;
	}

	@Override
	protected Weather doInBackground(ArrayList<String>... ArrayListLoc) {
		Weather weather = new Weather();

		// Only the first list is read: index 0 is the current-weather query and index 1 the
		// optional forecast query.
		ArrayList<String> param = ArrayListLoc[0];
		// download and parse weather data
		String data = (new WeatherHttpClient()).getWeatherData(
				Constants.WEATHER_BASE_URL, param.get(0));
		String data2 = "";
		if (param.size() > 1) {
			data2 = (new WeatherHttpClient()).getWeatherData(
					Constants.WEATHER_FORECAST_URL, param.get(1));
		}
		// On any parse failure the exception is logged and the empty Weather created above is
		// returned instead.
		try {

			weather = JSONWeatherParser.getWeather(data,data2);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return weather;
	}

	@Override
	protected void onPostExecute(Weather weather) {
		super.onPostExecute(weather);

		if (mCallBack != null) {
			mCallBack.onResultComplete(weather);
		}
	}
}
