/*
 * Pairs an AlertDialog with an Integer priority and orders a higher priority first. A sorted list
 * or PriorityQueue therefore yields the highest priority first.
 */
package com.telvalin.lease.notification;

import android.support.v7.app.AlertDialog;

public class PriorityDialog implements Comparable
{
    public AlertDialog dialog;
    public Integer priority;//优先度

    /**
     * 构造方法
     *
     * @param dialog 优先请示对话框
     * @param priority 优先级
     */
    public PriorityDialog(AlertDialog dialog, Integer priority)
    {
        this.priority = priority;
        this.dialog = dialog;
    }

    /**
     * 比较优先级
     *
     * @param other 自己以外的那个
     * @return 自己优先级高则-1，相同则0，否则1
     */
    public int comparePriority(PriorityDialog other)
    {
        int flag = 1;
        // Unboxing means a null priority on either side throws NullPointerException.
        if (priority > other.priority) {
            flag = -1;
        } else if (priority.intValue() == other.priority.intValue()) {
            flag = 0;
        }
        return flag;
    }

    /**
     * 得到对话框
     *
     * @return 优先请示对话框
     */
    public AlertDialog getDialog()
    {
        return dialog;
    }

    @Override
    public int compareTo(Object o)
    {
        // A non-PriorityDialog argument throws ClassCastException.
        return comparePriority((PriorityDialog) o);
    }
}
