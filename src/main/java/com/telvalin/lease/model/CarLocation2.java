/*
 * Holds a car id with its latitude and longitude; equality and hashing use carId alone.
 */
package com.telvalin.lease.model;

public class CarLocation2 {
    private int carId;
    private double lat, lng;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Equality and hashCode both depend only on carId.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CarLocation2) {
            CarLocation2 info = (CarLocation2) o;
            // Coordinates are ignored: two locations with carId 3 at different points are equal. A
            // HashSet that already holds one of them therefore rejects the other instead of
            // replacing it.
            result = this.carId == info.carId;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return carId;
    }

    @Override
    public String toString() {
        return "TelvaLinCarInfo: \n" +
                "carId = " + carId + "\n" +
                "lat = " + lat + "lng = " + lng;
    }
}
