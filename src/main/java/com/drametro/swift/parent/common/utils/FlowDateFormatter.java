/*
 * Turns a past millisecond timestamp into a relative label by comparing calendar fields of now and
 * the target in the default time zone. Same-day times within the same clock hour become minute
 * counts, and other same-day times become "今天 HH:mm". The previous day becomes "昨天 HH:mm", older
 * days of the same year " MM-dd HH:mm", and other years " yyyy-MM-dd HH:mm".
 */
package com.drametro.swift.parent.common.utils;

import java.util.Calendar;

public class FlowDateFormatter {

	public static String getStandardDate(long tarTime) {

		String result = "";

		Long now = System.currentTimeMillis();
		// A target later than now is shown as "刚刚" rather than as a negative difference.
		if (now < tarTime) {

			// ------------- 正常情况下，出现这种情况是不应该的 ------------- //
			result = "刚刚";
			return result;
		}

		Calendar c_now = Calendar.getInstance();
		c_now.setTimeInMillis(now);
		Calendar c_tar = Calendar.getInstance();
		c_tar.setTimeInMillis(tarTime);

		// ------------- 如果是跨年需要加年份 ------------- //
		int d_delta = c_now.get(Calendar.DAY_OF_YEAR)
				- c_tar.get(Calendar.DAY_OF_YEAR);
		int m_tar = c_tar.get(Calendar.MONTH) + 1;
		int d_tar = c_tar.get(Calendar.DAY_OF_MONTH);

		StringBuffer dsb = new StringBuffer();// date string buffer
		StringBuffer ysb = new StringBuffer();// year string buffer
		// Each piece starts with a space, so the date forms begin with one, e.g. " 03-05 14:07".
		dsb.append(" ")
				.append(m_tar < 10 ? "0" + m_tar : String.valueOf(m_tar))
				.append("-")
				.append(d_tar < 10 ? "0" + d_tar : String.valueOf(d_tar));
		ysb.append(" ").append(c_tar.get(Calendar.YEAR)).append("-")
				.append(m_tar < 10 ? "0" + m_tar : String.valueOf(m_tar))
				.append("-")
				.append(d_tar < 10 ? "0" + d_tar : String.valueOf(d_tar));

		// ------------- 格式化时间 ------------- //
		int h_tar = c_tar.get(Calendar.HOUR_OF_DAY);
		int mm_tar = c_tar.get(Calendar.MINUTE);
		StringBuffer timeSB = new StringBuffer();
		timeSB.append(" ")
				.append(h_tar < 10 ? "0" + h_tar : String.valueOf(h_tar))
				.append(":")
				.append(mm_tar < 10 ? "0" + mm_tar : String.valueOf(mm_tar));

		// These compare clock fields only, so a target of 13:58 checked at 14:02 gives h_delta 1
		// and yields "今天 13:58" rather than a minute count.
		int h_delta = c_now.get(Calendar.HOUR_OF_DAY) - h_tar;
		int mm_delta = c_now.get(Calendar.MINUTE) - mm_tar;

		StringBuffer rbuffer = new StringBuffer();// result string buffer
		 // d_delta is used only within the same year; 31 December against 1 January takes the year
		 // branch. Inside one year it cannot be negative, because future targets returned earlier.
		 if (c_now.get(Calendar.YEAR) == c_tar.get(Calendar.YEAR)) {
		 if (d_delta > 1) {
		 rbuffer.append(dsb.toString()).append(timeSB.toString());
		 } else if (d_delta == 1) {
		 rbuffer.append("昨天").append(timeSB.toString());
		 } else {
		 // With the same day and hour, now's minute is at least the target's, so mm_delta runs
		 // from 0 to 59; for example, target 14:07 at 14:32 gives "25分钟前".
		 if (h_delta == 0 && mm_delta <= 59) {
		 //
		 // ------------- 显示：XX分钟前 ------------- //
		 //
		 if (mm_delta > 1) {
		 rbuffer.append(mm_delta).append("分钟前");
		 } else if (mm_delta == 1) {
		 rbuffer.append("1分钟前");
		 } else if (mm_delta == 0) {
		 rbuffer.append("刚刚");
		 }
		 } else {
		 //
		 // ------------- 显示：今天XX:YY ------------- //
		 //
		 rbuffer.append("今天").append(timeSB.toString());
		 }
		 }
		 } else {
		 rbuffer.append(ysb.toString()).append(timeSB.toString());
		 }

		return rbuffer.toString();
	}

}
