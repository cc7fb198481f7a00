/*
 * Turns a duration in milliseconds into whole days, hours and minutes, and appends each non-zero
 * part as bare digits.
 */
package com.telvalin.lease.yck.c;

public class TimeFormatUtil
{
    public static String formatDuration(long time)
    {
        String sDuration = "";
        
        // Seconds are dropped; for example, 90,061,000 ms is 1 day, 1 hour and 1 minute and
        // returns "111", while anything under one minute returns an empty string.
        int    iDays     = (int) (time / (24 * 60 * 60 * 1000));
        int    iHours    = (int) (time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        int    iMinutes  = (int) (time % (60 * 60 * 1000) / (60 * 1000));
        
        if (iDays > 0)
        {
            sDuration += iDays + "";
        }
        
        if (iHours > 0)
        {
            sDuration += iHours + "";
        }
        
        if (iMinutes > 0)
        {
            sDuration += iMinutes + "";
        }
        
        return sDuration;
        
    }
}
