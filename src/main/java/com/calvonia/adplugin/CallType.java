/*
 * Tags a kind of caller; getCode returns the integer given at construction.
 */
package com.calvonia.adplugin;

public enum CallType {
	CALLTYPE_NOT_DEFINED(0),
	CALLTYPE_CALLBYCOCOS2DX(1),
	CALLTYPE_CALLBYUNITY(2)
	;
	
	private final int code;
	
	private CallType(int _code) {
		code = _code;
	}
	
	public int getCode() {
		return code;
	}
}
