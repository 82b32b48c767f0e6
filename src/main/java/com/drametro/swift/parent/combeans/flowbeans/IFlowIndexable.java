/*
 * Requires implementers to return a string key for themselves.
 */
package com.drametro.swift.parent.combeans.flowbeans;

public interface IFlowIndexable {
    public String getUniqueKey();
}
