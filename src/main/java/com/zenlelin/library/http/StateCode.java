/*
 * Declares integer response status codes as public constants, with no state or methods.
 */
package com.zenlelin.library.http;

/**
 * 响应状态码类
 *
 */
public class StateCode {

	/**
	 * 请求处理成功
	 */
	public static final int OK = 2000000;
	/**
	 * 服务器内部错误
	 */
	public static final int INTERNAL_ERROR = 5000000;
	/**
	 * 请求处理失败
	 */
	public static final int FAILED = 5000001;

	/**
	 * 应用程序错误范围
	 */
	public static final int APPLICATION_ERROR = 4000000;

	/**
	 * 签名错误
	 */
	public static final int APP_SIGN_ERROR = 5000010;

	/**
	 * 参数错误
	 */
	public static final int PARAM_ILLEGAL = 5000020;



	/**
	 * 加密参数缺失
	 */
	public static final int ENCRYPT_PARAM_MISS = 5000014;
	/**
	 * 加密参数过期
	 */
	public static final int ENCRYPT_KEY_EXPIRE = 5000015;
	/**
	 * 加密参数非法
	 */
	public static final int ENCRYPT_DATA_ILLEGAL = 5000016;


	/**
	 * 指定的资源文件超过最大值
	 */
	public static final int RES_FILE_OVER_MAX = 5000201;


	/**
	 * These constants have no description here. Apart from OK and APPLICATION_ERROR, every code in
	 * this class is 5000000 or higher.
	 */
	public static final int MODEL_COL_NOT_EMPTY = 5000051;
	public static final int MODEL_COL_SIZE_EXCEED = 5000052;

	public static final int MODEL_COL_ERROR = 5000059;



	public static final int USER_NOT_FOUND = 5000100;

	/**
	 * 手机号已注册
	 */
	public static final int USER_PHONE_USED = 5000101;

	/**
	 * 密码错误
	 */
	public static final int USER_PASS_ERROR = 5000102;

	/**
	 * 用户登陆会话过期
	 */
	public static final int USER_SESS_EXPIRED = 5000103;

	
	/**
	 * 未登陆或登陆会话已失效
	 */
	public static final int USER_NOT_LOGIN = 5000104;

	/**
	 * 验证码错误
	 */
	public static final int USER_CODE_INVALID = 5000105;
	
	/**
	 * 账号已锁定
	 */
	public static final int USER_STATUS_LOCK = 5000106;

}
