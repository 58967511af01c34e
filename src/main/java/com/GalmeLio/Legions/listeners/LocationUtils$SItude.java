package com.GalmeLio.Legions.listeners;

// 经纬度
public class LocationUtils$SItude {
	/**
	 * Both stay null unless queryCoordinates parses a response.
	 */
	public String latitude;// 纬度
	public String longitude;// 经度
	final LocationUtils utils;

	public LocationUtils$SItude(LocationUtils utils) {
		this.utils = utils;
	}
}
