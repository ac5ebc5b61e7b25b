/*
 * Declares access to system properties, both as entity rows and as a key-to-value map.
 */
package org.welviro.cynthia.init.dao;

import java.util.Collection;
import java.util.Map;

import org.welviro.cynthia.init.model.SysProperty;

public interface SysPropertyDao {
	Collection<SysProperty> getSysProperty();
	
	Map<String, String> getSysPropertyMap();
}
