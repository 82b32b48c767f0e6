/*
 * Query direction and start values: -1 back, 1 forward, 0 default offset.
 */
package com.drametro.swift.parent.biz.checkin.contants;

public interface RollCallConstants {
    int QUERY_FORWARD_BACK = -1;
    int QUERY_FORWARD_FORWARD = 1;
    int DEFUALT_OFFSET = 0;
}
