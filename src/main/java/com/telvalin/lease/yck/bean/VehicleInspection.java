/*
 * Parses an inspection result into display rows of label, value and remark, like ReturnInspection.
 * It differs by reading the exception count from "singularNumber" and adding a residual-energy
 * row. Rows are skipped when their source field holds the empty-string or -1 default.
 */
package com.telvalin.lease.yck.bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VehicleInspection extends JsonBaseEntity {
    private int taskId;
    private String completionTime;
    private int exceptionCount;
    private String mileage;
    private int energyType;
    private String residualEnergy;

    private List<ChargeItem> items;

    public VehicleInspection(JSONObject json) {
        super(json);

        taskId = getIntOrDefault("taskId");
        completionTime = getStringOrEmpty("completionTime");
        exceptionCount = getIntOrDefault("singularNumber");
        mileage = getStringOrEmpty("drivingMileage");
        // energyType defaults to -1 and does not affect which rows are built.
        energyType = getIntOrDefault("energyType");
        residualEnergy = getStringOrEmpty("residualEnergy");

        items = new ArrayList<>();

        if (!completionTime.equals("")) {
            // The time row carries its value in the remark slot with a null amount. The energy row
            // below does the reverse, putting its value in amount and leaving remark null.
            items.add(new ChargeItem("交验时间", null, completionTime));
        }
        if (exceptionCount != -1) {
            items.add(new ChargeItem("交验报告车辆异常记录", exceptionCount + "处", "确认交验时车辆的状态"));
        }
        if (!mileage.equals("")) {
            // The "公里" unit is stripped and then re-added so it appears once, e.g. "56.2公里" stays
            // "56.2公里".
            items.add(new ChargeItem("交验里程", mileage.replace("公里", "") + "公里", "确认交验时车辆的行驶里程"));
        }
        if (!residualEnergy.equals("")) {
            items.add(new ChargeItem("交接时时剩余电量（油量）", residualEnergy));
        }
    }

    public List<ChargeItem> getItems() {
        return items;
    }

    public int getTaskId() {
        return taskId;
    }
}
