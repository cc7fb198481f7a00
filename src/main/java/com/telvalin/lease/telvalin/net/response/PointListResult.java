/*
 * Carries a code, a message and two separate lists of PointInfo, one in points and one in
 * returnPoints. The lists are set independently, so one may be filled while the other stays null.
 */
package com.telvalin.lease.telvalin.net.response;

import com.telvalin.lease.telvalin.net.bean.PointInfo;

import java.util.ArrayList;

public class PointListResult {
    private int code;
    private String message;
    private ArrayList<PointInfo> points;
    /**
     * Same element type as points but a distinct list, filled only through setReturnPoints.
     */
    private ArrayList<PointInfo> returnPoints;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPoints(ArrayList<PointInfo> points) {
        this.points = points;
    }

    public String getMessage() {
        return message;
    }

    public void setReturnPoints(ArrayList<PointInfo> returnPoints) {
        this.returnPoints = returnPoints;
    }

    public ArrayList<PointInfo> getPoints() {
        return points;
    }

    /**
     * Returns the list reference given to setReturnPoints, not a copy, or null before it is set.
     */
    public ArrayList<PointInfo> getReturnPoints() {
        return returnPoints;
    }
}
