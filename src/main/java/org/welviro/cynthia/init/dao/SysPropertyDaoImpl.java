package org.welviro.cynthia.init.dao;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.welviro.cynthia.core.dao.orm.DaoBaseSupport;
import org.welviro.cynthia.init.model.SysProperty;

/**
 * It's the system property class. Because it inherits
 * the core.dao.orm.DaoBaseSupport, it will direct use
 * the super class's super.getQueryResult("select
 * sp from SysProperty sp") to query the property.
 * 
 */
public class SysPropertyDaoImpl extends DaoBaseSupport implements SysPropertyDao {
	
	public Collection<SysProperty> getSysProperty(){
		return (Collection<SysProperty>)super.getQueryResult("select sp from SysProperty sp");
	}
	
	@Override
	public Map<String, String> getSysPropertyMap() {
		Collection<SysProperty> col = getSysProperty();
		Map<String, String> map = new HashMap<String, String>();
		// A null or empty result yields an empty map rather than null, so the Assert in
		// SysPropertyUtil still passes.
		if (col != null && !col.isEmpty()) {
			for (SysProperty sp : col) {
				// If two rows share a key, the later row in query order overwrites the earlier
				// one.
				map.put(sp.getPropertyKey(), sp.getPropertyValue());
			}
		}
		return map;
	}
}
