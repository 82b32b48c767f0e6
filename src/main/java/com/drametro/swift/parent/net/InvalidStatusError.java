/*
 * Checked exception that carries an integer status, with helpers that compare it against one value
 * or a set of values.
 */
package com.drametro.swift.parent.net;

public class InvalidStatusError extends Exception {

	public int status;
	
	public InvalidStatusError(int status) {
		super();
		this.status = status;
	}
	
	public  boolean isStatusOr(int... sts) {
		// A null or empty argument list matches nothing and returns false.
		if(sts == null || sts.length <= 0)
			return false;
		else {
			for(int st : sts) {
				if(status == st) {
					return true;
				}
			}
			return false;
		}
	}

	
	public boolean isStatus(int st) {
		return st == status;
	}
}
