/*
 * Generic JSON envelope holding a server time under "current_time" and a list under "array". Both
 * are marked required in JsonFiledAnnotation.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response<T> implements Serializable {
	private static final long serialVersionUID = -8912811000312582293L;
	
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	@JsonFiledAnnotation(name = "current_time", type = Long.class, required = true)
	private long time;
	@JsonFiledAnnotation(name = "array", type = ArrayList.class, required = true)
	private List<T> datas = new ArrayList<T>();
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Response [time=");
		builder.append(time);
		builder.append(", datas=");
		builder.append(datas);
		builder.append("]");
		return builder.toString();
	}
	
}
