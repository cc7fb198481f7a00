/*
 * Holds the limits for booking a car: a maximum number of service days, a service start and end
 * time, and a bookable time. The setters store values as given, so nothing here ensures the begin
 * time precedes the end time.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 * 类描述：预约规则信息
 */
public class AppointmentRuleInfo {
    /**
     * Unset fields read as 0, so a zero time or day count can mean either a real zero or a missing
     * value.
     */
    private int serviceDays;// 最大服务天数
    private long serviceBeginTime;// 用车开始时间
    private long serviceEndTime;// 用车结束时间
    private long reserveTime;// 可预约时间

    public long getReserveTime() {
        return reserveTime;
    }

    public long getServiceBeginTime() {
        return serviceBeginTime;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public long getServiceEndTime() {
        return serviceEndTime;
    }

    public void setReserveTime(long reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setServiceBeginTime(long serviceBeginTime) {
        this.serviceBeginTime = serviceBeginTime;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setServiceEndTime(long serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }
}
