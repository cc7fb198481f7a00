// Stand-in for AMap's Poi (a named point, passed between screens): AMap's map SDK can't run here (see README).
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Poi implements Parcelable {
    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getPoiId() {
        return poiId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(coordinate, flags);
        dest.writeString(poiId);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        public Poi createFromParcel(Parcel in) {
            return new Poi(in.readString(), in.<LatLng>readParcelable(LatLng.class.getClassLoader()), in.readString());
        }

        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
