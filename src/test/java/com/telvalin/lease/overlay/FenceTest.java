/*
 * Loads the return areas and the send-car areas from the backend through RequestExecutor, reading
 * each response from a Reply's await(). It then builds the two overlays on a map taken from a
 * Robolectric MapView and checks which area a point falls in. The return overlay reports each
 * location change to a CarLocationListener with an in-area flag and the area. FencePolygonManager
 * answers lookups by LatLng with an id, a name and a weight; for the point outside both areas it
 * returns -1, -1f and an empty string.
 */
package com.telvalin.lease.overlay;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.telvalin.lease.Backend;
import com.telvalin.lease.Reply;
import com.telvalin.lease.api.QuerySendCarAreaRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.api.ReturnAreasRequest;
import com.telvalin.lease.model.CarDispatch;
import com.telvalin.lease.model.Catalog;
import com.telvalin.lease.model.ServiceArea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The area fences, with the areas the backend stand-in serves (南山区 lng 113.90-114.00, 福田区
 * lng 114.00-114.10, both lat 22.50-22.58).
 */
@RunWith(RobolectricTestRunner.class)
public class FenceTest {
    /**
     * A fresh map is built before each test, and each test draws its own overlay on it.
     */
    private AMap map;

    @Before
    public void setUp() {
        Backend.start();
        map = new MapView(RuntimeEnvironment.getApplication()).getMap();
    }

    /**
     * A Location with only latitude and longitude set, in the form the overlay's location-change
     * method takes.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void returnIsAllowedOnlyInsideAReturnArea() throws Exception {
        Reply<Catalog> reply = new Reply<>();
        RequestExecutor.execute(new ReturnAreasRequest(reply));
        final List<Object[]> told = new ArrayList<>();
        // The listener stores every call in order, so entry 0 belongs to the first location below
        // and entry 1 to the second.
        ReturnAreaOverlay overlay = new ReturnAreaOverlay(map, reply.await().response.getItems(), true, new CarLocationListener() {
            @Override
            public void onCarLocationChange(boolean inArea, ServiceArea area) {
                told.add(new Object[]{inArea, area});
            }
        });

        // 22.54, 114.06 lies inside 福田区 (lng 114.00-114.10, lat 22.50-22.58); 22.60 is north of
        // 22.58, so the second change falls outside both areas.
        overlay.onMyLocationChange(at(22.54, 114.06));
        overlay.onMyLocationChange(at(22.60, 114.06));
        assertTrue((Boolean) told.get(0)[0]);
        assertEquals("福田区", ((ServiceArea) told.get(0)[1]).getName());
        assertEquals(10f, ((ServiceArea) told.get(0)[1]).getRadius(), 0);
        assertFalse((Boolean) told.get(1)[0]);
        // Outside every area the listener gets false and a null area.
        assertNull(told.get(1)[1]);
    }

    @Test
    public void sendCarFenceLooksUpTheAreaUnderThePin() throws Exception {
        Reply<CarDispatch> reply = new Reply<>();
        RequestExecutor.execute(new QuerySendCarAreaRequest(reply));
        // The fences are built from the items under the dispatch response's detail.
        FencePolygonManager fences = new FencePolygonManager(map, reply.await().response.getDetail().getItems());

        LatLng nanshan = new LatLng(22.54, 113.95), futian = new LatLng(22.54, 114.06), outside = new LatLng(22.60, 114.06);
        // 113.95 lies within 南山区's lng 113.90-114.00 and gives fence id 1; 114.06 falls in 福田区 and
        // gives id 2 with weight 10.
        assertEquals(1, fences.fenceIdAt(nanshan));
        assertEquals("南山区内免费送车", fences.fenceNameAt(nanshan));
        assertEquals(2, fences.fenceIdAt(futian));
        assertEquals(10f, fences.fenceWeightAt(futian), 0);
        assertEquals(-1, fences.fenceIdAt(outside));
        assertEquals(-1f, fences.fenceWeightAt(outside), 0);
        // Outside every fence the name is an empty string, not null.
        assertEquals("", fences.fenceNameAt(outside));
    }
}
