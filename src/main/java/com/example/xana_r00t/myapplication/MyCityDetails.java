/*
 * Holds one day of a city's forecast as plain strings, temperatures and icon codes included. It is
 * Serializable so that MyCityFragment can write a whole list of these to its cache file and read
 * it back.
 */
package com.example.xana_r00t.myapplication;

import java.io.Serializable;

public class MyCityDetails implements Serializable {

    /**
     * Every field starts as an empty string rather than null, so a field never set still shows as
     * empty text when MyCityAdapter calls setText.
     */
    private String cityName = "";
    private String Day = "";
    private String Date = "";
    private String maxTemp = "";
    private String minTemp = "";
    /**
     * Icon values are codes passed to Utils.getIconInt, not resource ids.
     */
    private String midDayIcon = "";
    private String nightIcon = "";
    private String midDayStatus = "";
    private String nightStatus = "";

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getMidDayIcon() {
        return midDayIcon;
    }

    public void setMidDayIcon(String midDayIcon) {
        this.midDayIcon = midDayIcon;
    }

    public String getNightIcon() {
        return nightIcon;
    }

    public void setNightIcon(String nightIcon) {
        this.nightIcon = nightIcon;
    }

    public String getMidDayStatus() {
        return midDayStatus;
    }

    public void setMidDayStatus(String midDayStatus) {
        this.midDayStatus = midDayStatus;
    }

    public String getNightStatus() {
        return nightStatus;
    }

    public void setNightStatus(String nightStatus) {
        this.nightStatus = nightStatus;
    }
}
