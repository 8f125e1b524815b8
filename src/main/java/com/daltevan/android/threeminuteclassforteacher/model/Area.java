/*
 * Models one row of the "Area" table, with id as the primary key and name and code as text
 * columns. fromRows builds instances from raw string rows through the private constructor. Outside
 * code can read only name and code.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "Area")
public class Area implements Serializable {

	private static final long serialVersionUID = -1998828486709625898L;
	@Column(name = "id", type = TypeEnum.INTEGER, primaryKey = true)
	private int id;
	@Column(name = "name", type = TypeEnum.TEXT)
	private String name;
	@Column(name = "code", type = TypeEnum.TEXT)
	private String code;

	public Area() {
		super();
	}

	private Area(int id, String name, String code) {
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
	 * Each row is read as [code, name, id], so {"A1", "North", "7"} gives id 7, name "North" and
	 * code "A1". An id that is not an integer throws NumberFormatException, and a row with fewer
	 * than three cells throws ArrayIndexOutOfBoundsException. An empty row list gives an empty
	 * list.
	 */
	public static List<Area> fromRows(List<String[]> rows) {
		List<Area> areas = new ArrayList<Area>();
		Area area;
		for (String[] row : rows) {
			area = new Area(Integer.parseInt(row[2]), row[1], row[0]);
			areas.add(area);
		}
		return areas;
	}

	@Override
	public final String toString() {
		return "Area [id=" + id + ", name=" + name + ", code=" + code + "]";
	}
}
