package com.ellavel.rmrb.weather;

/**
 * The name may carry a " - keyword" suffix added by the city search.
 */
public class CityEntry {
	public String name;
	public String cityId;
	public String provinceId;

	/** A copy, which the city search renames without touching the province list's entry. */
	CityEntry copy() {
		CityEntry city = new CityEntry();
		city.name = name;
		city.cityId = cityId;
		city.provinceId = provinceId;
		return city;
	}
}
