/*
 * Parses a return-inspection result into display rows of label, value and remark. Each row is
 * added only when its source field was present, using the empty-string and -1 defaults of
 * JsonBaseEntity as absence markers.
 */
package com.telvalin.lease.yck.bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ReturnInspection extends JsonBaseEntity {
    private int taskId;
    private String completionTime;
    private int exceptionCount;
    private int newExceptionCount;
    private String mileage;

    private List<ChargeItem> items;

    public ReturnInspection(JSONObject json) {
        super(json);

        taskId = getIntOrDefault("taskId");
        completionTime = getStringOrEmpty("completionTime");
        exceptionCount = getIntOrDefault("exceptionNumber");
        newExceptionCount = getIntOrDefault("newExceptionNumber");
        mileage = getStringOrEmpty("drivingMileage");

        items = new ArrayList<>();
        if (!completionTime.equals("")) {
            // The completion time goes in the remark slot, with a null amount.
            items.add(new ChargeItem("还验时间", null, completionTime));
        }
        // A count of 0 still produces a row such as "0处"; only the -1 default skips it.
        if (exceptionCount != -1) {
            items.add(new ChargeItem("还验报告车辆异常记录", exceptionCount + "处", "确认还验时车辆的状态"));
        }
        if (newExceptionCount != -1) {
            items.add(new ChargeItem("新增车辆异常记录", newExceptionCount + "处", "对比交验时车辆的状态"));
        }
        if (!mileage.equals("")) {
            // Any existing "公里" unit is stripped before it is appended, so both "120" and "120公里"
            // become "120公里".
            items.add(new ChargeItem("还验里程", mileage.replace("公里", "") + "公里", "确认还验时车辆的行驶里程"));
        }
    }

    public List<ChargeItem> getItems() {
        return items;
    }

    public int getTaskId() {
        return taskId;
    }
}
