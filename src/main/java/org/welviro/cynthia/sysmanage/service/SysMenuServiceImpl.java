/*
 * Passes menu lookup, save and level calculation straight to the injected SysMenuDao; general CRUD
 * comes from CrudServiceImpl. setSysMenuDao must be called before any of these three methods.
 */
package org.welviro.cynthia.sysmanage.service;

import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.sysmanage.dao.SysMenuDao;
import org.welviro.cynthia.sysmanage.model.SysMenu;

/**
 * This class is used to declare the methods for menu.
 * 
 */
public class SysMenuServiceImpl extends CrudServiceImpl implements
		SysMenuService {

	private SysMenuDao sysMenuDao;

	public void setSysMenuDao(SysMenuDao sysMenuDao) {
		this.sysMenuDao = sysMenuDao;
	}

	@Override
	public SysMenu findSysMenu4Save(SysMenu data, boolean isNew) {
		return sysMenuDao.findSysMenu4Save(data, isNew);
	}

	@Override
	public void save(SysMenu data) {
		sysMenuDao.save(data);

	}

	@Override
	public int findSysMenuLvl4Save(SysMenu data, boolean isNew) {
		return sysMenuDao.findSysMenuLvl4Save(data, isNew);
	}
}
