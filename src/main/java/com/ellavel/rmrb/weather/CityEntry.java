package com.ellavel.rmrb.weather;

/**
 * The name may carry a " - keyword" suffix added by the city search.
 */
public class CityEntry {
	public String name;
	public String pinyin;
	public String cityCode;
}
