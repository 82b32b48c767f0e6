/*
 * Joins two strings into one SpannableString and colors either the first or the second part.
 */
package android.drametro.core.common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class SpanUtils {
	/**
	 * 拼接前后两段文字，并为前一段着色
	 * @param prifix
	 * @param color
	 * @param suffix
	 * @return
	 */
	public static SpannableString getColorSpanWithOffset(String prifix,int color, String suffix){
		// By default, the prefix is colored.
		return getColorSpanWithOffset(prifix, color, suffix, false);
	}
	
	public static SpannableString getColorSpanWithOffset(String prifix,int color, String suffix, boolean colorForRight){
		// With "ab" and "cde", the combined text is "abcde". The right-hand option colors [2,5)
		// and the left-hand option colors [0,2).
		SpannableString _SpannableString = new SpannableString(prifix + suffix);
		if(colorForRight){
			// EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the span does not
			// take the color.
			_SpannableString.setSpan(new ForegroundColorSpan(color), prifix.length(), prifix.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			_SpannableString.setSpan(new ForegroundColorSpan(color), 0, prifix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return _SpannableString;
	}
}
