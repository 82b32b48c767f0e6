/*
 * Static helpers formatting epoch milliseconds with Chinese-locale patterns in the default time
 * zone, and turning a millisecond span into days; each call creates its own SimpleDateFormat.
 */
package com.drametro.swift.parent.biz.interaction.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * 86,400,000 ms; the int product fits before widening to long.
     */
    public static long DAY_TIME_MILL = 24 * 60 * 60 * 1000;

    public static String getMonthDay( long milliSeconds){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日" , Locale.CHINA);
        return simpleDateFormat.format(new Date(milliSeconds));
    }

    public static String getWeek( long milliSeconds){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE" , Locale.CHINA);
        return simpleDateFormat.format(new Date(milliSeconds));
    }

    public static String getTimeHourAndMin(long mills){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm" , Locale.CHINA);
        return simpleDateFormat.format(new Date(mills));
    }

    /**
     * Whole days, plus one for any leftover when keepRemain is set: 90,000,000 ms is one day and
     * 3,600,000 ms, giving 1, or 2 with keepRemain.
     */
    public static int getDaysOfTime(long mills ,boolean keepRemain){
        long days = mills / DAY_TIME_MILL ;
        if(keepRemain){
            days += Math.min(1 ,  mills % DAY_TIME_MILL );
        }
        return (int) days;
    }
}
