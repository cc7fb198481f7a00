/*
 * Carries one trip order: fare amount, seat count, order id and type, booking time, a notice
 * message, and a departure and a destination. The two endpoints share six parallel fields: city
 * code, city name, address, alias, longitude and latitude. Every member is a plain getter or
 * setter with no checks. A value never set reads as null for text and 0 or 0.0 for numbers.
 */
package com.telvalin.lease.telvalin.net.bean;

/**
 *  先约当中，当前和历史订单的详情类
 */

public class TripOrderInfo {
    /**
     * A double amount, so sums carry binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004;
     * round when adding or showing it.
     */
    private double amount;                      //金额
    /**
     * An int code with no constants defined in this class; an order whose type was never set reads
     * as 0.
     */
    private int orderType;                      //订单状态
    /**
     * Booking time held as text exactly as supplied; no parsing or format check happens here.
     */
    private String departureTime;               //预约时间
    private String destinationCityCode;         //目的地城市编码
    private String destinationCity;             //目的地城市
    private String destinationAddress;          //目的地地址
    private String destinationAlias;            //目的地别名
    /**
     * Coordinates are plain doubles. An endpoint whose coordinates were never set reads as 0.0,
     * 0.0, which is itself a valid point on the map, so an unset position cannot be told apart
     * from the value alone.
     */
    private double destinationLng;              //目的地经度
    private double destinationLat;              //目的地纬度

    private String departureCityCode;           //出发地城市编码
    private String departureCity;               //出发地城市
    private String departureAddress;            //出发地地址
    private String departureAlias;               //出发地别名
    private double departureLng;                //出发地经度
    private double departureLat;                //出发地纬度
    /**
     * An integer seat count here, while VehicleInfo and VehicleTypeInfo keep their seat numbers as
     * strings.
     */
    private int seatNumber;                     //座位数目
    /**
     * An integer order id; it reads 0 until setOrderId runs.
     */
    private int orderId;                        //订单id

    /**
     * Null unless set, so code that shows it must handle an order with no notice.
     */
    private String message;                     //行程订单详情页面显示的取消或者待付款提示语

    public double getAmount()
    {
        return amount;
    }

    public String getDepartureAddress()
    {
        return departureAddress;
    }

    public String getDepartureAlias()
    {
        return departureAlias;
    }

    public String getDepartureCity()
    {
        return departureCity;
    }

    public String getDepartureCityCode()
    {
        return departureCityCode;
    }

    public double getDepartureLat()
    {
        return departureLat;
    }

    public double getDepartureLng()
    {
        return departureLng;
    }

    public String getDepartureTime()
    {
        return departureTime;
    }

    public String getDestinationAddress()
    {
        return destinationAddress;
    }

    public String getDestinationAlias()
    {
        return destinationAlias;
    }

    public String getDestinationCity()
    {
        return destinationCity;
    }

    public String getDestinationCityCode()
    {
        return destinationCityCode;
    }

    public double getDestinationLat()
    {
        return destinationLat;
    }

    public double getDestinationLng()
    {
        return destinationLng;
    }

    public String getMessage()
    {
        return message;
    }

    public int getOrderId()
    {
        return orderId;
    }

    public int getOrderType()
    {
        return orderType;
    }

    public int getSeatNumber()
    {
        return seatNumber;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public void setDepartureAddress(String departureAddress)
    {
        this.departureAddress = departureAddress;
    }

    public void setDepartureAlias(String departureAlias)
    {
        this.departureAlias = departureAlias;
    }

    public void setDepartureCity(String departureCity)
    {
        this.departureCity = departureCity;
    }

    public void setDepartureCityCode(String departureCityCode)
    {
        this.departureCityCode = departureCityCode;
    }

    public void setDepartureLat(double departureLat)
    {
        this.departureLat = departureLat;
    }

    public void setDepartureLng(double departureLng)
    {
        this.departureLng = departureLng;
    }

    public void setDepartureTime(String departureTime)
    {
        this.departureTime = departureTime;
    }

    public void setDestinationAddress(String destinationAddress)
    {
        this.destinationAddress = destinationAddress;
    }

    public void setDestinationAlias(String destinationAlias)
    {
        this.destinationAlias = destinationAlias;
    }

    public void setDestinationCity(String destinationCity)
    {
        this.destinationCity = destinationCity;
    }

    public void setDestinationCityCode(String destinationCityCode)
    {
        this.destinationCityCode = destinationCityCode;
    }

    public void setDestinationLat(double destinationLat)
    {
        this.destinationLat = destinationLat;
    }

    public void setDestinationLng(double destinationLng)
    {
        this.destinationLng = destinationLng;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setOrderId(int orderId)
    {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }

    public void setSeatNumber(int seatNumber)
    {
        this.seatNumber = seatNumber;
    }
}
