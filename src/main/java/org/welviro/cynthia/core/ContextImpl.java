/*
 * Context backed by a new HashMap or by a map handed in, which is used as is rather than copied.
 * Null keys are ignored: put, get and remove return null and containsKey returns false.
 */
package org.welviro.cynthia.core;

import java.util.HashMap;
import java.util.Map;

public class ContextImpl implements Context {

	private Map<String, Object> context = null;

	public ContextImpl() {
		this(null);
	}

	public ContextImpl(Map<String, Object> context) {
		this.context = (context == null) ? new HashMap<String, Object>()
				: context;
	}

	public Object put(String key, Object value) {
		if (key == null)
			return null;
		return context.put(key, value);
	}

	public Object get(String key) {
		if (key == null)
			return null;
		return context.get(key);
	}

	public boolean containsKey(Object key) {
		if (key == null)
			return false;
		return context.containsKey(key);
	}

	/**
	 * Shared zero-length array, so toArray allocates a new array of the right size.
	 */
	private static String[] EMPTY_STRING_ARRAY = new String[0];

	public String[] getKeys() {
		return context.keySet().toArray(EMPTY_STRING_ARRAY);
	}

	public Object remove(String key) {
		if (key == null)
			return null;
		return context.remove(key);
	}
}
