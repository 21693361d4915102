/*
 * Holds a city weather answer as Gson reads it: cod tells the outcome, name the city, main the
 * temperature and weather a list of conditions, each with an icon code. Callers check getCod
 * before reading the rest.
 */
package com.obmeno.citizen.network.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current weather of a city: cod is 200 when the city is known.
 */
public class WeatherResult {

    /**
     * A missing cod key reads as 0, which is not 200.
     */
    @Expose
    @SerializedName("cod")
    private int cod;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("main")
    private Main main;

    /**
     * weather comes as a list, so showing an icon means choosing one entry; a missing list is
     * null.
     */
    @Expose
    @SerializedName("weather")
    private List<Weather> weather;

    public int getCod() {
        return cod;
    }

    public String getName() {
        return name;
    }

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public static class Main {
        @Expose
        @SerializedName("temp")
        private double temp;

        public double getTemp() {
            return temp;
        }
    }

    public static class Weather {
        @Expose
        @SerializedName("icon")
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
