/*
 * Wraps a numeric state and its HomeLearnedStateData payload; until set, state is 0 and state_data
 * is null, so readers must check for null.
 */
package com.drametro.swift.parent.biz.home.models;

public class HomeLearnedApiResult {

    private int state;

    private HomeLearnedStateData state_data;

    public int getState() { return state;}

    public void setState(int state) { this.state = state;}

    public HomeLearnedStateData getState_data() { return state_data;}

    public void setState_data(HomeLearnedStateData state_data) { this.state_data = state_data;}

}
