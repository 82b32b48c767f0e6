/*
 * Checks whether a given string is one of a fixed list of 26 words.
 */
package com.drametro.swift.parent.biz.home.utils;

import java.util.Arrays;
import java.util.List;

public class ScanUtils
{

	public static List<String> sVerList;

	static
	{
		String[] verA = { "alpaca", "billy", "cobra", "drone", "eagle", "ferret", "gavial", "hyena",
				"iguana", "jackal", "koala", "lynx", "mole", "nanny", "otter", "perch", "quail",
				"robin", "stork", "thrush", "ulua", "vicuna", "walrus", "xenops", "yabbi", "zebra" };
		// The array backs a fixed-size list that cannot grow or shrink.
		sVerList = Arrays.asList(verA);
	}

	public static boolean valid(String ver)
	{
		// The match is exact and case-sensitive. Null input returns false because the list holds
		// no null.
		if (null != sVerList && sVerList.contains(ver))
		{
			return true;
		}
		return false;
	}
}
