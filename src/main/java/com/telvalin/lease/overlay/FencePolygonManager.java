/*
 * Draws each service area as a polygon on the map and answers point queries against those
 * polygons. setFences rebuilds the polygons in list order from the areas' boundaries. fenceIdAt,
 * fenceWeightAt and fenceNameAt each scan that list and read the first polygon that contains the
 * point, so overlapping areas resolve to the earlier one.
 */
package com.telvalin.lease.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.telvalin.lease.R;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.model.ServiceArea;

import java.util.ArrayList;
import java.util.List;

public class FencePolygonManager {

    private AMap map;
    private List<ServiceArea> fences;
    /**
     * Parallel to fences: entry i was built from fences.get(i).
     */
    private ArrayList<FencePolygon> polygons = new ArrayList<>();

    public FencePolygonManager(AMap map, List<ServiceArea> fences) {
        this.map = map;
        setFences(fences);
    }

    /**
     * 判断一个点是否在围栏内,是的话返回那个围栏的Id(>=0),否在返回-1
     */
    public int fenceIdAt(LatLng latLng) {
        int areaId = -1;
        for (int i = 0; i < polygons.size(); i++) {
            FencePolygon polygon = polygons.get(i);
            if (polygon.getPolygon().contains(latLng)) {
                areaId = polygon.getAreaId();
                break;
            }
        }
        return areaId;
    }

    /**
     * 每个区域的调价权重,返回该区域的调价权重
     */
    public float fenceWeightAt(LatLng latLng){
        // -1 when the point lies in no polygon.
        float weight = -1;
        for (int i = 0; i < polygons.size(); i++) {
            FencePolygon polygon = polygons.get(i);
            if (polygon.getPolygon().contains(latLng)) {
                weight = polygon.getWeight();
                break;
            }
        }
        return weight;
    }



    /**
     * 获取区域名称
     */
    public String fenceNameAt(LatLng latLng) {
        // Empty string when the point lies in no polygon.
        String areaName = "";
        for (int i = 0; i < polygons.size(); i++) {
            FencePolygon polygon = polygons.get(i);
            if (polygon.getPolygon().contains(latLng)) {
                areaName = polygon.getName();
                break;
            }
        }
        return areaName;
    }

    public void clear() {
        if (polygons != null) {
            for (FencePolygon p : polygons) {
                p.getPolygon().remove();
            }
        }
        if (polygons != null) polygons.clear();
        // fences is the list object passed to setFences, so clearing it empties the caller's list
        // as well.
        if (fences != null) fences.clear();
    }

    public synchronized void setFences(List<ServiceArea> fences) {
        // A list that is equal by List.equals (same areas in the same order) keeps the current
        // polygons. A first call or any difference removes them all and rebuilds. fences must not
        // be null, since its size is read below.
        if (this.fences != null && this.fences.equals(fences)) return;
        clear();
        this.fences = fences;
        for (int i = 0; i < this.fences.size(); i++) {
            ServiceArea area = this.fences.get(i);
            ArrayList<LatLng> boundary = area.getBoundary();
            // Stroke and fill use the same color resource.
            PolygonOptions polygonOptions = new PolygonOptions()
                    .strokeWidth(4)
                    .strokeColor(YCKApplication.getApp().getResources().getColor(R.color.translate))
                    .fillColor(YCKApplication.getApp().getResources().getColor(R.color.translate))
                    .addAll(boundary);
            Polygon polygon = map.addPolygon(polygonOptions);
            polygons.add(new FencePolygon(area.getAreaId(), area.getRadius(), area.getCity(), polygon));
        }
    }
}
