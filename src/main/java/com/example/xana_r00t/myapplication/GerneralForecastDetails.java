/*
 * Holds one general forecast entry as five strings, each starting as "" so a field never set still
 * compares equal to "". It is Serializable because the forecast task writes lists of these to the
 * cache file, and changing the fields can make an older cache file unreadable.
 */
package com.example.xana_r00t.myapplication;

import java.io.Serializable;

public class GerneralForecastDetails implements Serializable {
    private String Detail = "";
    private String Status = "";
    private String Day = "";
    private String Date = "";
    private String Icon = "";

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}
