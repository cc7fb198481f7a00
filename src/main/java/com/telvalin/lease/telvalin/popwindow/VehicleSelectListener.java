/*
 * Receives a brand or series choice as an id plus its display name.
 */
package com.telvalin.lease.telvalin.popwindow;

public interface VehicleSelectListener {

    void onBrandSelected(int brandId, String brand);

    void onSeriesSelected(int seriesId, String series);
}
