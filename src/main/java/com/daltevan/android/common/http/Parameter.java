/*
 * Collects request parameters in one string-keyed map that also serves as an Apache HttpParams. An
 * instance made with the public constructor starts with origin_terminal when the LosApp singleton
 * exists, and with user_id when that app also has a current user. Callers then chain put or the
 * named setters. The typed getters parse the string form of the stored value back into a number or
 * boolean.
 */
package com.daltevan.android.common.http;

import android.content.Context;

import com.daltevan.android.common.context.LosApp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.params.HttpParams;

import unnamed.NetworkUtil;

public class Parameter implements Serializable, HttpParams {

	private static final long serialVersionUID = 1L;

	/**
	 * Every accessor reads and writes this map, whether it is a named setter or an HttpParams
	 * method. getParams returns this same map, so edits made through it show up here.
	 */
	Map<String, Object> params = new HashMap<String, Object>();

	public Parameter() {
		this((byte) 0);
	}

	private Parameter(byte defaultParam) {
		LosApp app = LosApp.getInstance();
		// user_id is added only when both the app and its current user are non-null.
		if (app != null && app.getCurrentUser() != null) {
			params.put("user_id", app.getCurrentUser().getUserId());
		}
		if (app != null) {
			put("origin_terminal", app.getOriginTerminal().toString());
		}
	}

	/**
	 * The constructor does not call this, so device_code is present only after a caller passes a
	 * Context here.
	 */
	public final void setDeviceCode(Context context) {
        params.put("device_code", NetworkUtil.getDeviceCode(context));
    }

	/**
	 * Returns this so calls can be chained. A null value is stored, but the typed getters then
	 * treat the key as absent, and removeParameter reports it as not removed.
	 */
	public final Parameter put(String key, Object value) {
		params.put(key, value);

		return this;
	}

	public final Object get(String key) {
		return params.get(key);
	}

	public final Map<String, Object> getParams() {
		return params;
	}

	public final int size() {
		return params.size();
	}

	/**
	 * The paging and subject setters store boxed Integers under fixed keys. They return Parameter
	 * rather than HttpParams, so further Parameter methods can follow in the chain.
	 */
	public final Parameter setCurrentPage(int page) {
		params.put("currentpage_num", page);

		return this;
	}

	public final Parameter setPageSize(int size) {
		params.put("pageSize", size);

		return this;
	}

	public final Parameter setSubjectId(int subjectId) {
		params.put("subject_id", subjectId);

		return this;
	}

	@Override
	public HttpParams copy() {
		// The public constructor re-reads the user and terminal from LosApp, but the next line
		// replaces that map with a shallow copy of this one, so the copy holds exactly this
		// instance's entries.
		Parameter copy = new Parameter();
		copy.params = new HashMap<String, Object>(params);
		return copy;
	}

	@Override
	public boolean getBooleanParameter(String name, boolean defaultValue) {
		// Returns the default only when the key is missing or mapped to null. Boolean.parseBoolean
		// never throws, so any text other than "true" (case-insensitive) yields false, even when
		// the default is true.
		boolean value = defaultValue;
		if (params.get(name) == null) {
			return value;
		}
		try {
			value = Boolean.parseBoolean(params.get(name).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}

	@Override
	public double getDoubleParameter(String name, double defaultValue) {
		double value = defaultValue;
		if (params.get(name) == null) {
			return value;
		}
		try {
			value = Double.parseDouble(params.get(name).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}

	@Override
	public int getIntParameter(String name, int defaultValue) {
		int value = defaultValue;
		if (params.get(name) == null) {
			return value;
		}
		try {
			// The stored value's toString is parsed, so a stored Integer 20 gives 20. A Long
			// beyond the int range, or text such as "3.5", makes the parse throw; the trace is
			// printed and the default is kept.
			value = Integer.parseInt(params.get(name).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}

	@Override
	public long getLongParameter(String name, long defaultValue) {
		long value = defaultValue;
		if (params.get(name) == null) {
			return value;
		}
		try {
			value = Long.parseLong(params.get(name).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return value;
	}

	@Override
	public Object getParameter(String name) {
		return params.get(name);
	}

	@Override
	public boolean isParameterFalse(String name) {
		// isParameterTrue defaults to false, so an absent name counts as false and this returns
		// true for it.
		return !isParameterTrue(name);
	}

	@Override
	public boolean isParameterTrue(String name) {
		return getBooleanParameter(name, false);
	}

	@Override
	public boolean removeParameter(String name) {
		// A key that maps to null is reported as not removed and stays in the map.
		if (params.get(name) == null) {
			return false;
		}
		params.remove(name);
		return true;
	}

	@Override
	public HttpParams setBooleanParameter(String name, boolean value) {
		params.put(name, value);
		return this;
	}

	@Override
	public HttpParams setDoubleParameter(String name, double value) {
		params.put(name, value);
		return this;
	}

	@Override
	public HttpParams setIntParameter(String name, int value) {
		params.put(name, value);
		return this;
	}

	@Override
	public HttpParams setLongParameter(String name, long value) {
		params.put(name, value);
		return this;
	}

	@Override
	public HttpParams setParameter(String name, Object value) {
		params.put(name, value);
		return this;
	}

}
