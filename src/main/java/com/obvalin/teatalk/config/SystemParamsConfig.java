/*
 * Holds build-wide constants: version strings, client and ability codes, environment ids,
 * per-environment server address tables and feature switches. The navigation, ACP and
 * initial-server address arrays are indexed by an ENV_ value, so entry i of each belongs to the
 * same environment. Each array has ten entries, one more than the ENV_ ids 0 to 8. env_key is the
 * only mutable field and starts at ENV_OFFICIAL. DEAULT_SERVER_IPENDPOINT is fixed to the
 * ENV_OFFICIAL entry when the class initializes and does not follow later changes to env_key.
 */
package com.obvalin.teatalk.config;

public class SystemParamsConfig{
    /**版本ID*/
    public static final String VERSION_ID = "4.0.0";
    /**发布版本号*/
  	public static final String VERSION_DATE_CODE = "1.0.5.0609";
	
	/** 客户端类型 */
	public static final int CLIENT_TYPE = 2;
	/** 能力类型 */
	public static final int ABILITY = 1;
	
	public static final String TEATALKKEY = "YOUR_TEATALK_KEY";

	/** 默认Region和Channel */
	public static final String DEAULT_REGION_ABBR = "cn";
	public static final long CHANNEL_ID = 100001l;
	/** Action前缀 */
	public static final String ACTION_PREFIX = "com.obvalin.teatalk.";
	/** 环境类型 */
	public static final int ENV_AVTEST = 3;
	/**
	 * The ENV_ values are declared out of numeric order, but the address arrays list environments
	 * by value from 0 upward. A new environment needs an entry at its value's index in each of the
	 * three arrays.
	 */
	public static final int ENV_POC = 4;
	public static final int ENV_AMAZON = 5;
	public static final int ENV_TEST = 0;
	public static final int ENV_OFFICIAL = 1;
	public static final int ENV_19 = 2;
	public static final int ENV_MALAYSIA = 6;
	public static final int ENV_INDIA_TRIAL = 7;
	public static final int ENV_VIETNAM = 8;

	// 导航服务地址数组,按环境下标取值
	public static final String[] NAV_ADDRESS_ARRAY = {
			"10.10.206.147:8084",//ENV_TEST
			"203.0.113.1:8084",//ENV_OFFICIAL
			"203.0.113.2:8084",//ENV_19
			"203.0.113.3:8010",//ENV_AVTEST
			"192.168.1.110:8084",//ENV_POC
			"203.0.113.4:8000", //ENV_AMAZON
			"203.0.113.5:8085", //ENV_MALAYSIA
			"203.0.113.6:8090",//ENV_INDIA_TRIAL
			"203.0.113.8:8300",//ENV_VIETNAM
			"203.0.113.9:8090",
	};
	// ACP服务地址数组,按环境下标取值
	public static final String[] ACP_ADDRESS_ARRAY = {
			"10.10.206.147:8086",
			"203.0.113.1:8086",
			"203.0.113.2:8086",	
			"203.0.113.3:8081",
			"192.168.1.110:8086",
			"203.0.113.4:8020", //ENV_AMAZON
			"203.0.113.5:8081", //ENV_MALAYSIA
			"203.0.113.6:8082",//ENV_INDIA_TRIAL
			"203.0.113.8:8060", //ENV_VIETNAM		
			"203.0.113.9:8082",
	};
	// 初始服务地址数组,
	public static final String[] SERVER_IPENDPOINT_ARRAY = {
			"10.10.206.147:8085",
			"203.0.113.1:8085",
			"203.0.113.2:8085",
		    "203.0.113.3:8080",	
			"192.168.1.110:8085",
			"203.0.113.4:8010", //ENV_AMAZON
			"203.0.113.5:8080", //ENV_MALAYSIA
			"203.0.113.7:8081",//ENV_INDIA_TRIAL
			"203.0.113.8:8000", //ENV_VIETNAM
			"203.0.113.9:8081",
	};
	
	// 数据库存放升级版本号
	public static final int DB_VERSION = 7;
	/** 默认环境 **/
	public static int env_key = ENV_OFFICIAL;
	
	/** 默认服务地址 */
	public static final String DEAULT_SERVER_IPENDPOINT = SERVER_IPENDPOINT_ARRAY[ENV_OFFICIAL];

	/** 账单通知ID */
	public static final long BILL_NOTIFY_ID = 600000000217L;
	
	// 默认的协议内容网址
	public static final String DEFAULT_AGREEMENT_URL="http://203.0.113.4:8080/condition/conditions.html";

	public static final long DEFAULT_THEME_ID = 0;
	/** 详细日志 */
	public static final boolean CIN_CLIENT_TRACE = true;

	/**
	 * TOGGLE_ON and TOGGLE_OFF are aliases for true and false. As static final booleans, the
	 * switches below are compile-time constants, so branches on them are settled at build time and
	 * cannot be flipped at runtime.
	 */
	public static final boolean TOGGLE_ON = true;
	public static final boolean TOGGLE_OFF = false;
	
	public static final boolean NEED_BURIED_POINT = TOGGLE_OFF;
	
	/**
     * 控制是否打开捷驱
     **/
    public static final boolean JIO_DRIVE_OPEN = TOGGLE_ON;
	
    /**
     * 开关值
     **/
    public static final boolean TOGGLE_CRASH_BROSWER = TOGGLE_ON;
    
    /**
     * 开关值
     **/
    public static final boolean TOGGLE_CRASH_UPLOAD = TOGGLE_ON;
    
	/**
     * 开关值
     **/
    public static final boolean TOGGLE_AV_PACKAGE_COUNT_FOR_TEST = TOGGLE_OFF;
}
