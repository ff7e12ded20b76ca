package com.garnevik.watchface.core.weather;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garnevik.watchface.core.R;

/**
 * Utilities for processing and returning weather meta
 */
public class WeatherUtil {

    /**
     *
     * Find the correct icon image for the weather status from the weather condition code
     *
     * @param res the resources to load the drawable from
     * @param weatherId the weather condition code
     * @return a drawable to be used in display
     */
    public static Drawable getWeatherStateIcon(Resources res, int weatherId){
        Drawable icWeather;
        // The code ranges do not overlap, so the branch order does not change the result. 511 is
        // the only single-value range. Any code outside every range, including zero or negative,
        // gets d01, the same icon as 800.
        if(weatherId >= 200 && weatherId <= 232)
            icWeather = res.getDrawable(R.drawable.d11);
        else if((weatherId >= 300 && weatherId <= 321) || (weatherId >= 520 && weatherId <= 531))
            icWeather = res.getDrawable(R.drawable.d09);
        else if(weatherId >= 500 && weatherId <= 504)
            icWeather = res.getDrawable(R.drawable.d10);
        else if((weatherId >= 511 && weatherId <= 511) || (weatherId >= 600 && weatherId <= 622))
            icWeather = res.getDrawable(R.drawable.d13);
        else if(weatherId >= 701 && weatherId <= 781)
            icWeather = res.getDrawable(R.drawable.d50);
        else if(weatherId == 800)
            icWeather = res.getDrawable(R.drawable.d01);
        else if(weatherId == 801)
            icWeather = res.getDrawable(R.drawable.d02);
        else if(weatherId == 802)
            icWeather = res.getDrawable(R.drawable.d03);
        else if(weatherId >= 803 && weatherId <= 804)
            icWeather = res.getDrawable(R.drawable.d04);
        else
            icWeather = res.getDrawable(R.drawable.d01);

        return icWeather;
    }
}
