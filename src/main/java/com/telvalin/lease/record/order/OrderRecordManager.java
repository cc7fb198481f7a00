/*
 * Holds one shared list of order records behind a lazily created single instance and returns
 * records by position.
 */
package com.telvalin.lease.record.order;

import com.telvalin.lease.model.OrderRecordInfo;

import java.util.ArrayList;

public class OrderRecordManager {
    private volatile static OrderRecordManager instance = null;

    private final String tag = "OrderRecordManager";
    private ArrayList<OrderRecordInfo> orders;

    private OrderRecordManager() {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static OrderRecordManager getInstance() {
        if (instance == null) {
            synchronized (OrderRecordManager.class) {
                if (instance == null) {
                    instance = new OrderRecordManager();
                }
            }
        }

        return instance;
    }

    public OrderRecordInfo getOrder(int loc) {
        // With a list of size 3, loc 3 gives null, as do a negative loc or no list at all.
        if (loc < 0 || orders == null || orders.size() <= loc) {
            return null;
        }

        return orders.get(loc);
    }


}
