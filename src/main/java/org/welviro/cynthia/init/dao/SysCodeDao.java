/*
 * Declares lookup of system codes by catalog, with catalog constants for user type, status and
 * sex.
 */
package org.welviro.cynthia.init.dao;

import java.util.Collection;

import org.welviro.cynthia.init.model.SysCode;

public interface SysCodeDao {
	String CODE_CATALOG_USER_TYPE = "UT";
	String CODE_CATALOG_USER_STATUS = "US";
	String CODE_CATALOG_USER_SEX = "SE";
	
	Collection<SysCode> getSysCode(String codeCatalog);
}
