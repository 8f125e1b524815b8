/*
 * Models one row of the "City" table, with id, name and code columns. Unlike Area, the id column
 * is not marked as a primary key. fromRows builds instances from raw string rows through the
 * private constructor, and only name and code have public getters.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "City")
public class City implements Serializable {

	private static final long serialVersionUID = -99485345084637903L;
	@Column(name = "id", type = TypeEnum.INTEGER)
	private int id;
	@Column(name = "name", type = TypeEnum.TEXT)
	private String name;
	@Column(name = "code", type = TypeEnum.TEXT)
	private String code;

	public City() {
		super();
	}

	private City(int id, String name, String code) {
		super();
		this.id = id;
		this.name = name;
		this.code = code;
	}

	public final String getName() {
		return name;
	}

	public final String getCode() {
		return code;
	}

	/**
	 * Rows use the layout [code, name, id], so {"C2", "Harbor", "15"} yields id 15, name "Harbor"
	 * and code "C2". An id that is not an integer throws NumberFormatException, a row under three
	 * cells throws ArrayIndexOutOfBoundsException, and empty input returns an empty list.
	 */
	public static List<City> fromRows(List<String[]> rows) {
		List<City> cities = new ArrayList<City>();
		City city;
		for (String[] row : rows) {
			city = new City(Integer.parseInt(row[2]), row[1], row[0]);
			cities.add(city);
		}
		return cities;
	}

	@Override
	public final String toString() {
		return "City [id=" + id + ", name=" + name + ", code=" + code + "]";
	}
}
