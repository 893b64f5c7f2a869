package com.huawei.videocloud.ability.util;

public class BuildTypeControl
{
	/**
	 * 构建类型: 调试版
	 */
	public static final int BUILD_TYPE_DEBUG = 2;
	
	/**
	 * 构建类型: 正式版
	 */
	public static final int BUILD_TYPE_RELEASE = 1;
	
	/**
	 * 构建类型: 升级版
	 */
	public static final int BUILD_TYPE_UPDATE = 3;
	
	/**
	 * 构建类型: 测试版
	 */
	public static final int BUILD_TYPE_TEST = 4;
	
	/**
	 * 当前构建类型: 
	 */
	public static final int BUILD_TYPE = BUILD_TYPE_DEBUG;

}
