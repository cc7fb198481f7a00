/*
 * Groups a booking number with a Coupon and a CarLocation contact, each stored by reference
 * through simple accessors.
 */
package com.telvalin.lease.model;

public class Booking {
    private String bookingNo;
    private Coupon coupon;
    /**
     * Both are null until set, so code that reads coupon or contact must handle a missing value.
     */
    private CarLocation contact;

    public String getBookingNo() {
        return bookingNo;
    }

    public void setContact(CarLocation contact) {
        this.contact = contact;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public Coupon getCoupon() {
        return this.coupon;
    }

    public CarLocation getContact() {
        return contact;
    }
}
