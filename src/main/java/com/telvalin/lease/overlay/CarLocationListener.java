package com.telvalin.lease.overlay;

import com.telvalin.lease.model.ServiceArea;

/**
 * 车辆位置是否在还车区域内; area is null when it is in none.
 */
public interface CarLocationListener {
    void onCarLocationChange(boolean inArea, ServiceArea area);
}
