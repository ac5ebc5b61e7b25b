package org.welviro.cynthia.sysmanage.service;

import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.sysmanage.model.SysMenu;

/**
 * This class is used to declare the methods for menu.
 * 
 */
public interface SysMenuService extends CrudService {
	/**
	 * This method is used to find the <code>SysMenu</code> which is need be
	 * persisted.
	 * 
	 * @param data
	 *            is used to be a condition to find the <code>SysMenu</code>.
	 * 
	 * @param isNew
	 *            is used to judge whether data is new or not.
	 * 
	 * @return the queried <code>SysMenu</code> object.
	 */
	public SysMenu findSysMenu4Save(SysMenu data, boolean isNew);

	/**
	 * This method is used to persistent the <code>SysMenu</code> to database.
	 * 
	 * @param data
	 *            is the <code>SysMenu</code> data which will be persistent.
	 */
	public void save(SysMenu data);

	/**
	 * This method is used to find the level of <code>SysMenu</code> which is
	 * need be persisted.
	 * 
	 * @param data
	 *            is used to be a condition to find the <code>SysMenu</code>.
	 * 
	 * @param isNew
	 *            is used to judge whether data is new or not.
	 * 
	 * @return the level of the queried <code>SysMenu</code>.
	 */
	public int findSysMenuLvl4Save(SysMenu data, boolean isNew);
}
