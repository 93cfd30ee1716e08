/*
 * Holds one shop shown on the map, with every field kept as the received string. It is
 * Serializable so it can travel in an Intent or Bundle extra; ConvenientListAdapter reads the name
 * and the two times from it.
 */
package com.pelmetro.gxcf.bean;

import java.io.Serializable;

//地图上的商铺，coord_x为经度，coord_y为纬度
public class ConvenientItemBean implements Serializable {
	private String mid;
	private String name;
	private String trade_id;
	/**
	 * Coordinates stay strings, so callers must parse them before any arithmetic.
	 */
	private String coord_x;
	private String coord_y;
	/**
	 * open_time and close_time are shown as given with a dash between them. Nothing parses them or
	 * checks that open comes before close.
	 */
	private String open_time;
	private String close_time;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}

	public String getCoord_x() {
		return coord_x;
	}

	public void setCoord_x(String coord_x) {
		this.coord_x = coord_x;
	}

	public String getCoord_y() {
		return coord_y;
	}

	public void setCoord_y(String coord_y) {
		this.coord_y = coord_y;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}
}
