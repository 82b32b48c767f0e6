/*
 * Converts epoch times into formatted strings, calendar fields and Chinese "time ago" labels, and
 * builds the current Sunday-to-Saturday week. Every Calendar and SimpleDateFormat here uses the
 * default time zone and locale. Each call creates its own formatter, so no state is shared.
 */
package android.drametro.core.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * This is 86,400,000 ms. The int product fits, so it does not overflow before widening.
	 */
	public static final long TIME_MILL_ONE_DAY = 1000 * 60 * 60 * 24;
	private static final String DEFAULT_FORMAT_DATE = "yyyy-MM-dd";
	private static final String DEFAULT_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The leading space separates the time from the date when getCurrentDate appends it.
	 */
	private static final String DEFAULT_FORMAT_TIME = " HH:mm:ss";
	private static final String CHINA_FORMAT_DATE = "yyyy年MM月dd日";
	private static final String ZHENGLI_FORMAT_DATE = "yyyyMMdd";
	/**
	 * 少于 11 位时视为秒并转换为毫秒
	 * @param time
	 * @return
	 */
	public static long getTimeMillSafely(long time){
		String _strSecond = String.valueOf(time);
		// Ten digits or fewer is treated as seconds: 1500000000 becomes 1500000000000, while a
		// 13-digit value is returned unchanged. A minus sign counts toward the length.
		return _strSecond.length() < 11 ? time * 1000 : time;
	}
	
	/**
	 * 判断是否是同一天
	 * @param dateMill1
	 * @param dateMill2
	 * @return
	 */
	public static boolean isSameDay(long dateMill1, long dateMill2){
		Calendar _Calendar1 = Calendar.getInstance();
		Calendar _Calendar2 = Calendar.getInstance();
		_Calendar1.setTimeInMillis(dateMill1);
		_Calendar2.setTimeInMillis(dateMill2);
		
		// Equal year and day-of-year means the same calendar day in the default zone.
		return _Calendar1.get(Calendar.YEAR) == _Calendar2.get(Calendar.YEAR) && 
				_Calendar1.get(Calendar.DAY_OF_YEAR) == _Calendar2.get(Calendar.DAY_OF_YEAR);
	}
	/**
	 * 返回二十四小时制的当前时间
	 * @param isTime 是否要时间
	 * @return
	 */
	public static String getCurrentDate(boolean isTime) {
		StringBuffer _StrFormatBuffer = new StringBuffer().append(DEFAULT_FORMAT_DATE);
		if(isTime){
			_StrFormatBuffer.append(DEFAULT_FORMAT_TIME);
		}
		SimpleDateFormat _SimpleDateFormat = new SimpleDateFormat(_StrFormatBuffer.toString());
		Date _Date = new Date(System.currentTimeMillis());
		_SimpleDateFormat.format(_Date);
		return _SimpleDateFormat.format(_Date);
	}
	
	public static String getDefaultFormatDate(long mill){
		SimpleDateFormat _SimpleDateFormat = new SimpleDateFormat(DEFAULT_FORMAT_DATE);
		Date _Date = new Date(mill);
		_SimpleDateFormat.format(_Date);
		
		return _SimpleDateFormat.format(_Date);
	}
	public static String getChinaFormatDate(long mill){
		SimpleDateFormat _SimpleDateFormat = new SimpleDateFormat(CHINA_FORMAT_DATE);
		Date _Date = new Date(mill);
		return _SimpleDateFormat.format(_Date);
	}
	/**
	 * 格式化用于显示的时间  参数是以秒为基础的;
	 * @param time 秒
	 * @return 相对当前的时间描述
	 */
	public static String getStandardDate(String time) {
		if(StringUtils.isEmpty(time)){
			return "";
		}else{
			// The string must be epoch seconds; text that is not a number makes Long.parseLong
			// throw NumberFormatException.
			return getStandardDate(Long.parseLong(time));
		}
	}
	/**
	 * 毫秒转时间
	 * @param time
	 * @return
	 */
	public static String getStandardByLongDate(long time) {
		// Integer division drops the sub-second part before the seconds overload runs.
		return  getStandardDate(time/1000);
	}
	/**
	 * 格式化用于显示的时间
	 * 
	 * @param timest
	 * @return
	 */
	public static String getStandardDate(Long timest) {

		StringBuffer sb = new StringBuffer();

		// Later units are rounded up, because the divisions end in a float. For example, t =
		// 90,000 ms gives time1 = ceil(1.5) = 2, time2 = 1 and time3 = 1, so the result is "2分钟前".
		long t = System.currentTimeMillis() - (long) (timest * 1000);// 毫秒
		long time = (long) Math.ceil((t / 1000));// 秒
		long time1 = (long) Math.ceil((t / 60 / 1000.0f));// 分钟
		long time2 = (long) Math.ceil((t / 60 / 60 / 1000.0f));// 小时
		long time3 = (long) Math.ceil((t / 24 / 60 / 60 / 1000.0f));// 天

		// Days are shown only when the rounded-up day count is at least 2; for example, 30 hours
		// gives ceil(1.25) = 2, which is "2天前". Exactly 24 hours gives time3 = 1 and time2 = 24,
		// which is "1天前".
		if(time3 - 1 > 0){
			sb.append(time3+"天");
		}else if(time2 -1 > 0){
			if(time2 >=24){
				sb.append("1天");
			}else{
			    sb.append(time2+"小时");
			}
		}else if(time1-1 > 0){
			if(time1 == 60){
				sb.append("1小时");
			}else{
				sb.append(time1 + "分钟");
			}
		}else if(time-1 > 0){
			if(time == 60){
				sb.append("1分钟");
			}else{
				sb.append("刚刚");
			}
		}else{
			sb.append("刚刚");
		}

		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}

		return sb.toString();
	}

	public static int getYear(Long timeMillion){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillion);
		return calendar.get(Calendar.YEAR);
	}
	
	public static int getMonth(Long timeMillion){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillion);
		// Calendar months run from 0 to 11, so 1 is added to give 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	public static int getDay(Long timeMillion){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillion);
		// This returns the day of the year, not the day of the month.
		return calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	public static int getWeek(Long timeMillion){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillion);
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}
	
	/**
	 * 根据具体的日期来获取星期
	 * @param timeMillion
	 * @return
	 */
	public static int getWeekDay(Long timeMillion){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillion);
		// Calendar numbers the days 1 (Sunday) to 7 (Saturday).
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 获取本周星期日当前时刻的毫秒数
	 * @return
	 */
	public static long getCurrentWeekSunday(){
		Calendar _Calendar = Calendar.getInstance();
		long _TimeMill = System.currentTimeMillis();
		_Calendar.setTimeInMillis(_TimeMill);
		int _DayOfWeek = _Calendar.get(Calendar.DAY_OF_WEEK);
		// Steps back whole days and keeps the current time of day; on a Wednesday (DAY_OF_WEEK 4),
		// it subtracts 3 days.
		return _TimeMill - ((_DayOfWeek - 1)) * TIME_MILL_ONE_DAY;
	}
	
	/**
	 * 获取本周每一天的毫秒数
	 * @return
	 */
	public static long[] getDaysOfWeek(){
		long[] _TimeMills = new long[7];
		_TimeMills[0] = getCurrentWeekSunday();
		for(int nPos = 1; nPos < _TimeMills.length; nPos ++){
			// Index 0 is Sunday and index 6 is Saturday, each at the same clock time as now.
			_TimeMills[nPos] = _TimeMills[nPos -1] + TIME_MILL_ONE_DAY;
		}
		
		return _TimeMills;
	}
	
	/**
	 * 将解析的时间转换为毫秒表示
	 * @param fomatString
	 * @return
	 */
	public static long getTimeMillOneDay(String fomatString) {
		// Null or empty input gives 0.
		long _LngResult = 0;
		if (StringUtils.isNotEmpty(fomatString)) {
			// The Calendar starts at now, so the hour, minute and second of the result stay at the
			// current time.
			Calendar _Calendar = Calendar.getInstance();
			String[] _Splits = fomatString.split("-");
			if (!CheckUtils.isEmptyArray(_Splits)) {
				// Expects year-month-day separated by "-". Parts after the third are ignored, and
				// a non-numeric part throws NumberFormatException.
				for (int nPos = 0; nPos < _Splits.length; nPos++) {
					if (nPos == 0) {
						_Calendar.set(Calendar.YEAR, Integer.valueOf(StringUtils.makeSafe(_Splits[nPos]).trim()));
					} else if (nPos == 1) {
						_Calendar.set(Calendar.MONTH,
								Math.max(Integer.valueOf(StringUtils.makeSafe(_Splits[nPos]).trim()) - 1, 0));
					} else if (nPos == 2) {
						_Calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(StringUtils.makeSafe(_Splits[nPos]).trim()));
					}
				}

				_LngResult = _Calendar.getTimeInMillis();
			}
		}

		return _LngResult;
	}
	
	/**
	 * 获取当天星期
	 * @return
	 */
	public static WEEK getTodayOfWeek(){
		Calendar _Calendar = Calendar.getInstance();
		long _TimeMill = System.currentTimeMillis();
		_Calendar.setTimeInMillis(_TimeMill);
		int _DayOfWeek = _Calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK 1..7 maps to indexes 0..6, which matches the enum starting at SUN.
		return WEEK.values()[_DayOfWeek - 1];
	}
	
	public enum WEEK{
		SUN, MON, TUE, WED, THU, FRI, SAT
	}
}
