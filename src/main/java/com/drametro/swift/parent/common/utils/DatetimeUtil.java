/*
 * Formats a millisecond timestamp as text using the default time zone. Type 1 gives month and day
 * without zero padding plus a 24-hour HH:mm time, so 5 March 09:07 becomes "3月5日 09:07"; any other
 * type returns null.
 */
package com.drametro.swift.parent.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatetimeUtil {

    public static String formatDatetime(long timestamp, int format_type) {

        String result = null;
        switch(format_type){
            case 1:
                // 格式：X月X日 HH:mm
                Calendar calender = Calendar.getInstance();
                Date date = new Date(timestamp);
                calender.setTime(date);
                // Calendar.MONTH counts from zero, hence the +1.
                int month = calender.get(Calendar.MONTH) + 1;
                int day = calender.get(Calendar.DATE);
                String temp = month + "月" + day +"日"+
                        " " +new SimpleDateFormat("HH:mm").format(new Date(timestamp));
                result = temp;
                break;
        }
        return result;
    }

}
