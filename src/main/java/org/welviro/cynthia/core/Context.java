/*
 * Contract for a string-keyed object store that supports put, lookup, removal and key listing.
 */
package org.welviro.cynthia.core;

public interface Context {
	
	public Object put(String key, Object value);

	public Object get(String key);

	public boolean containsKey(Object key);
	
	public String[] getKeys();
	
	public Object remove(String key);
	
}
