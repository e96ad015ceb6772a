package com.ellavel.rmrb.weather;

/**
 * 省份实体类
 */
public class Province {
	/**
	 * 省份ID
	 */
	public String provinceId;
	/**
	 * 省份名称
	 */
	public String provinceName;
}
