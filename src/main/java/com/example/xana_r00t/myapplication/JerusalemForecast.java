/*
 * Plain holder for one forecast day. Every one of its seven fields is text, temperatures and icon
 * names included, so nothing is parsed or checked here. The fields are filled through the setters
 * and read back through the getters.
 */
package com.example.xana_r00t.myapplication;

import java.io.Serializable;

/**
 * One day of the 12-day Jerusalem forecast. Serializable so JerusalemForecastFragment can cache the
 * list. Fields start as "", so a day without a night icon reads "" and shows notadded.
 */
public class JerusalemForecast implements Serializable {
    private String Day = "";
    private String Date = "";
    private String Status = "";
    private String maxTemp = "";
    private String minTemp = "";
    private String middayIcon = "";
    private String nightIcon = "";

    public String getDay() {
        return Day;
    }

    /**
     * Each setter stores the reference it is given. A null passed in replaces the "" default, and
     * the getter then returns null.
     */
    public void setDay(String day) {
        Day = day;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    public String getMiddayIcon() {
        return middayIcon;
    }

    public void setMiddayIcon(String middayIcon) {
        this.middayIcon = middayIcon;
    }

    public String getNightIcon() {
        return nightIcon;
    }

    public void setNightIcon(String nightIcon) {
        this.nightIcon = nightIcon;
    }
}
