/*
 * Integer result codes: SUCCESS is 1000, and the error codes run from 1001 to 1004.
 */
package com.alravia.doctor.utils;

/**
 * 错误代码
 */
public class ErrorCode {
	public static final int SUCCESS = 1000;
	public static final int E_NOSDCARD = 1001;
	public static final int E_STATE_RECODING = 1002;
	public static final int E_UNKOWN = 1003;
	public static final int E_NO_JURISDICTION = 1004;
}
