package com.ellavel.rmrb.weather;

/**
 * The name may carry a " - keyword" suffix added by the city search.
 */
public class CityEntry {
	public String name;
	public String pinyin;
	public String cityCode;

	/** A copy, which the city search renames without touching the province list's entry. */
	CityEntry copy() {
		CityEntry city = new CityEntry();
		city.name = name;
		city.pinyin = pinyin;
		city.cityCode = cityCode;
		return city;
	}
}
