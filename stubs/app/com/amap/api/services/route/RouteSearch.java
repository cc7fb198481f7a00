// Stand-in for AMap's RouteSearch: AMap's route search needs its servers (see README). A route is the
// straight line from start to end: its length is the great-circle distance and its duration that
// length at an even speed (walking 1.2 m/s, driving 30 km/h); the answer comes on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final double WALK_SPEED = 1.2, DRIVE_SPEED = 30 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * Mode, waypoints, avoid polygons and avoid road are dropped in this stub, while AMap's
         * drive search routes by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static float distance(FromAndTo ft) {
        return AMapUtils.calculateLineDistance(new LatLng(ft.from.getLatitude(), ft.from.getLongitude()),
                new LatLng(ft.to.getLatitude(), ft.to.getLongitude()));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        float d = distance(ft);
        WalkPath path = new WalkPath(d, Math.round(d / WALK_SPEED),
                Collections.singletonList(new WalkStep(Arrays.asList(ft.from, ft.to))));
        final WalkRouteResult result = new WalkRouteResult(ft.from, ft.to, Collections.singletonList(path));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Success is always reported here, while AMap passes an error code when its search
                // fails.
                if (listener != null) listener.onWalkRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        float d = distance(ft);
        DrivePath path = new DrivePath(d, Math.round(d / DRIVE_SPEED),
                Collections.singletonList(new DriveStep(Arrays.asList(ft.from, ft.to))));
        final DriveRouteResult result = new DriveRouteResult(ft.from, ft.to, Collections.singletonList(path));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
