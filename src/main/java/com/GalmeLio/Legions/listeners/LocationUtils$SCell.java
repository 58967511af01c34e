package com.GalmeLio.Legions.listeners;

// google api需要的cell信息
public class LocationUtils$SCell {
	public int CID;// cell区域号
	public int LAC;// location Area Code
	public int MCC;// 国家码,460=中国
	public int MNC;// 运营商,移动为0,联通为1
	/**
	 * Owning LocationUtils instance, set once by the constructor.
	 */
	final LocationUtils utils;

	public LocationUtils$SCell(LocationUtils utils) {
		this.utils = utils;
	}
}
