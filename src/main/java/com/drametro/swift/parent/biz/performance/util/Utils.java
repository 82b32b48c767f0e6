/*
 * Static helpers for the performance screens. They map a remaining time in milliseconds to a leaf
 * count, split durations into hours and clock-style text, and format dates as Chinese month-day
 * text that leaves out the year, or the year and month, when those match the current ones.
 */
package com.drametro.swift.parent.biz.performance.util;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class Utils {
    //表现之星叶子划分的计算
    public static int getLeaveState(long leave_time){
        // Zero maps to 0 leaves. Otherwise whole hours decide: under 18 gives 3, 18 to 37 gives 2,
        // and 38 to 47 gives 1; 48 hours or more keeps the starting 3. Example: 72,000,000 ms is
        // 20 hours, giving 2.
        int leave_number  = 3;
        if(leave_time!= 0){
            long hours = leave_time / (1000 * 60 * 60);
            if((hours >= 0 && hours < 18)){
                leave_number = 3;
            }else if( 18 <= hours && hours < 38){
                leave_number =  2;
            }else if (38 <= hours && hours < 48  ){
                leave_number =  1;
            }
        }else{
            leave_number = 0;
        }
        return  leave_number;
    }
    public static int getHours(long leave_time) {
        // Returns the hour within the day, from the remainder after whole days: 93,600,000 ms (26
        // hours) gives 2.
        return (int)((leave_time % (1000 * 60 * 60 * 24))/(1000 * 60 * 60));
    }

    public static String formatTime(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Days, hours, minutes and seconds are peeled off in turn by subtracting the larger units.
        // Days are folded back into hours in the output, so 90,061,000 ms (1 day, 1 h, 1 min, 1 s)
        // becomes "25小时01分钟 01秒".
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;

        // Hours pass through parseInt, so they lose their zero padding, while minutes and seconds
        // keep two digits.
        return  (Integer.parseInt(strDay)*24+Integer.parseInt(strHour)) + "小时" + strMinute + "分钟 " + strSecond + "秒";
    }
    public static String longToDate(Long millis) { // 把 long 转换成 M月d日，非今年时带年份
        Calendar cr = Calendar.getInstance(); // 创建一个 Calendar 的实例
        // The current year must be read before setTimeInMillis overwrites the same calendar
        // instance; otherwise the comparison below would always match.
        int year = cr.get(Calendar.YEAR);
        cr.setTimeInMillis(millis); // 设置该 Calendar 的日期时间
        StringBuffer sb = new StringBuffer(); // 创建一个空字符串
        if(year == cr.get(Calendar.YEAR)){
                sb.append((cr.get(Calendar.MONTH) + 1)+"月"+cr.get(Calendar.DATE)+"日");
        }else{
            sb.append(cr.get(Calendar.YEAR)+"年"+(cr.get(Calendar.MONTH) + 1)+"月"+cr.get(Calendar.DATE)+"日");
        }

        return sb.toString();
    }
    public static String behaviorLongToDate(Long millis,Long millisEnd) { // 把起止时间转换成日期区间文字

        Date dtStart = new Date(millis);
        Date dtEnd = new Date(millisEnd);
        Calendar cr = Calendar.getInstance(); // 创建一个 Calendar 的实例
        StringBuffer sb = new StringBuffer(); // 创建一个空字符串
        // Only the start date is compared with the current year and month, and the end date is
        // shown without its year whenever the start falls in this year. Date.getYear counts from
        // 1900, hence the +1900, and getMonth is zero-based like Calendar.MONTH.
        if(cr.get(Calendar.YEAR) == dtStart.getYear() + 1900){
            if(cr.get(Calendar.MONTH) == dtStart.getMonth()){
                sb.append(dtStart.getDate()+"日"+"-"+dtEnd.getDate()+"日");
            }else{
                sb.append((dtStart.getMonth() + 1) +"月"+dtStart.getDate()+"日"+ "-"+(dtEnd.getMonth() + 1)+"月"+dtEnd.getDate()+"日" );
            }
        }
        else{
            sb.append((dtStart.getYear() + 1900) + "年" + (dtStart.getMonth() + 1) +"月"+dtStart.getDate()+"日"+ "-"+(dtEnd.getYear() + 1900)+"年"+(dtEnd.getMonth() + 1)+"月"+dtEnd.getDate()+"日" );
        }

        return sb.toString();
    }
    public static String getDate(Long date){
        // Expects an eight-digit yyyyMMdd number; fewer digits make substring throw. Month and day
        // keep any leading zero. Only the day is returned when the year and month both match the
        // current ones, and month-day when only the year matches.
        String dateStr =date.toString();
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(4, 6);
        String day = dateStr.substring(6, 8);

        Calendar cal = Calendar.getInstance();
        int calendar_Year = cal.get(Calendar.YEAR);
        int calendar_Month = cal.get(cal.MONTH)+1;

              Log.v("TAG", "month" + calendar_Month);

        if(Integer.parseInt(year) == calendar_Year){
            if(Integer.parseInt(month) == calendar_Month){
                return day +"日";
            }

                return  month+"月"+day+"日";

        }
            return  year+"年"+month+"月"+day+"日";

    }
    public static String getDateWithMonth(Long date){
        // Uses the same yyyyMMdd split as getDate, but always keeps the month and drops only a
        // year that matches the current one.
        String dateStr =date.toString();
         String year = dateStr.substring(0, 4);
        String month = dateStr.substring(4, 6);
        String day = dateStr.substring(6, 8);

        Calendar cal = Calendar.getInstance();
        int calendar_Year = cal.get(Calendar.YEAR);
        int calendar_Month = cal.get(cal.MONTH)+1;

        Log.v("TAG", "month" + calendar_Month);

        if(Integer.parseInt(year) == calendar_Year){

            return  month+"月"+day+"日";

        }
        return  year+"年"+month+"月"+day+"日";

    }



}
