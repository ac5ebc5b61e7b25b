/*
 * Fetches SysCode entities whose codeCatalog equals the given catalog. The catalog is bound as
 * positional parameter 1 of the query that DaoBaseSupport.getQueryResult runs.
 */
package org.welviro.cynthia.init.dao;

import java.util.ArrayList;
import java.util.Collection;

import org.welviro.cynthia.core.dao.orm.DaoBaseSupport;
import org.welviro.cynthia.init.model.SysCode;

public class SysCodeDaoImpl extends DaoBaseSupport implements SysCodeDao {
	
	public Collection<SysCode> getSysCode(String codeCatalog) {
		ArrayList<Object> parameters = new ArrayList<Object>();
		parameters.add(codeCatalog);
		return (Collection<SysCode>)super.getQueryResult("select sc from SysCode sc where sc.codeCatalog = ?1", parameters);
	}
}
