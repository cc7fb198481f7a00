/*
 * Holds one latitude and longitude pair as doubles, read and written only through its getters and
 * setters; both read 0.0 until set.
 */
package com.telvalin.lease.telvalin.net.bean;

public class TelvaLinTrackInfo
{
    private double trackLat;//纬度
    private double trackLng;//经度

    public double getTrackLat()
    {
        return trackLat;
    }

    public double getTrackLng()
    {
        return trackLng;
    }

    public void setTrackLat(double trackLat)
    {
        this.trackLat = trackLat;
    }

    public void setTrackLng(double trackLng)
    {
        this.trackLng = trackLng;
    }
}
