package com.garnevik.watchface.core.weather;

import com.garnevik.watchface.core.model.Weather;

/**
 * How to handle a returned weather object
 */
public interface WeatherResultCallBackListener {

    /**
     * Call back to handling returning weather
     * @param weather the weather result
     */
    public void onResultComplete(Weather weather);

}
