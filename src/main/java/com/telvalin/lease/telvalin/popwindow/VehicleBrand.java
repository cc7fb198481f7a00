/*
 * Brand record for the left list of the series popup. It holds the brand's name and id, an image
 * address shown in the popup's header image, and the series listed on the right when the brand is
 * picked.
 */
package com.telvalin.lease.telvalin.popwindow;

import java.util.List;

public class VehicleBrand {
    private String name;
    private int id;
    private String imageUrl;
    private List<VehicleSeries> series;

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSeries(List<VehicleSeries> series) {
        this.series = series;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public List<VehicleSeries> getSeries() {
        return series;
    }
}
