/*
 * Plain data holder for one medal: an id, a name, three icon URL strings, a total and a completed
 * activity count, and three bitmap slots; MedalLoader reads only the id, the gray and highlight
 * URLs and the two counts.
 */
package com.drametro.swift.parent.content.medalloader;

import android.graphics.Bitmap;

public class HomessMedal {	
	
	private String id;
	private String name;
	/**
	 * URL of the base image that MedalLoader draws across the whole canvas and returns alone when
	 * no activity is completed.
	 */
	private String icon_gray;
	/**
	 * URL of the image that MedalLoader shows only inside the progress sector, or whole when
	 * progress reaches activity_count.
	 */
	private String icon_highlight;
	private String icon;
	private int activity_count;
	/**
	 * Completed activities; MedalLoader treats 0 as not started and any value at or above
	 * activity_count as complete.
	 */
	private int partaked_activity_count;
	private Bitmap floorBmp;
	private Bitmap maskBmp;
	private Bitmap noLightedBmp;
	public Bitmap getFloorBmp() {
		return floorBmp;
	}
	public void setFloorBmp(Bitmap floorBmp) {
		this.floorBmp = floorBmp;
	}
	public Bitmap getMaskBmp() {
		return maskBmp;
	}
	public void setMaskBmp(Bitmap maskBmp) {
		this.maskBmp = maskBmp;
	}
	public Bitmap getNoLightedBmp() {
		return noLightedBmp;
	}
	public void setNoLightedBmp(Bitmap noLightedBmp) {
		this.noLightedBmp = noLightedBmp;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon_gray() {
		return icon_gray;
	}
	public void setIcon_gray(String icon_gray) {
		this.icon_gray = icon_gray;
	}
	public String getIcon_highlight() {
		return icon_highlight;
	}
	public void setIcon_highlight(String icon_highlight) {
		this.icon_highlight = icon_highlight;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getActivity_count() {
		return activity_count;
	}
	public void setActivity_count(int activity_count) {
		this.activity_count = activity_count;
	}
	public int getPartaked_activity_count() {
		return partaked_activity_count;
	}
	public void setPartaked_activity_count(int partaked_activity_count) {
		this.partaked_activity_count = partaked_activity_count;
	}	
}
