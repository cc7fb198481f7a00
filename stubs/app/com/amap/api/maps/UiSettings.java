// Stand-in for AMap's UiSettings (map controls and gestures): AMap's map SDK can't run here (see README).
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControls = true, myLocationButton, rotateGestures = true, tiltGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
