/*
 * Turns a yyyy-MM-dd birthday into a readable age made of year, month and day parts. Empty input
 * or a date after now gives the not-born text, and today's date gives the just-born text. A string
 * that cannot be parsed comes back with " #" appended.
 */
package com.drametro.swift.parent.biz.home.utils;

import android.drametro.core.common.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NonUtils
{
	/**
	 * 获取孩子已经出生天数
	 * 出生日期为空，显示尚未出生
	 * 只有出生日期，那么计算出他已经出生的天数
	 * 出生日期 = 当前日期：刚刚出生
	 * 
	 * @param birthday 出生日期，格式 yyyy-MM-dd
	 */
	public static String getAliveDays(String birthday)
	{

		String result = ("尚未出生");

		// Null or empty input returns the not-born text before any parsing.
		if (!StringUtils.isNotEmpty(birthday)) return result;

		int year = 0;
		int month = 0;
		int day = 0;
		StringBuffer stringBuffer = new StringBuffer();

		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

		try
		{
			Date birth = format1.parse(birthday);
			Calendar cBirth = Calendar.getInstance();
			cBirth.setTime(birth);
			int cBirthYear = cBirth.get(Calendar.YEAR);
			int cBirthMonth = cBirth.get(Calendar.MONTH);
			int cBirthDay = cBirth.get(Calendar.DAY_OF_MONTH);

			Calendar now = Calendar.getInstance();
			int cYear = now.get(Calendar.YEAR);
			int cMonth = now.get(Calendar.MONTH);
			int cDay = now.get(Calendar.DAY_OF_MONTH);
			// The parsed birthday is midnight, so a birth earlier today is not after now and falls
			// through to the same-day check.
			if (cBirth.after(now)) result = ("尚未出生");
			else
			{
				if (cDay == cBirthDay && cMonth == cBirthMonth && cYear == cBirthYear)
				{
					result = "刚刚出生";
				}
				else
				{
					// 真实岁数
					int prefix = 0;
					// One year is taken off when this year's birthday has not yet come.
					if (cMonth < cBirthMonth || (cMonth == cBirthMonth && cDay < cBirthDay))
					{
						prefix = -1;
					}
					year = cYear - cBirthYear + prefix;
					// Zero-valued parts are left out of the text. Exactly one year after birth
					// gives only "1岁".
					if (year > 0) stringBuffer.append(year).append("岁");

					// 真实月份
					int arg = 0;
					// Example: born in month index 2 on day 20, today month index 0 on day 10. The
					// difference is -2, so 12 - 2 + 0 = 10, and since day 10 < 20 the month count
					// is 9.
					arg = cMonth - cBirthMonth;
					if (arg > 0)
					{
						if (cDay < cBirthDay) arg -= 1;
					}
					else if (arg == 0)
					{
						// Same month but the day has not yet been reached means 11 full months
						// since the last birthday.
						if (cDay < cBirthDay) arg = 11;
					}
					else if (arg < 0)
					{
						arg = 12 - cBirthMonth + cMonth;
						if (cDay < cBirthDay) arg -= 1;
					}
					month = arg;
					if (month > 0) stringBuffer.append(month).append("个月");

					// 真实日数
					arg = 0;
					if (cDay > cBirthDay)
					{
						arg = cDay - cBirthDay;
					}
					else if (cDay < cBirthDay)
					{
						// Borrowed days use the length of the month before today. With 31 days: 31 - 20 +
						// 10 = 21.
						Calendar prevMonth = (Calendar) now.clone();
						prevMonth.add(Calendar.MONTH, -1);
						arg = prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - cBirthDay + cDay;
					}
					day = arg;
					// Continuing the example with a 31-day previous month: 3 - 1 = 2 years, 9
					// months and 21 days gives "2岁9个月21天".
					if (day > 0) stringBuffer.append(day).append("天");

					result = stringBuffer.toString();
				}
			}
		}
		catch (ParseException e)
		{
			return birthday + " #";
		}
		return result;
	}
}
