/*
 * Declares menu persistence: a duplicate-key lookup for add or edit, a save that assigns tree
 * level numbers, and a depth lookup for add or edit.
 */
package org.welviro.cynthia.sysmanage.dao;

import org.welviro.cynthia.core.web.dao.CrudDao;
import org.welviro.cynthia.sysmanage.model.SysMenu;

public interface SysMenuDao extends CrudDao
{
    public SysMenu findSysMenu4Save(SysMenu data, boolean addStatus);

    public void save(SysMenu data);

    public int findSysMenuLvl4Save(SysMenu data, boolean addStatus);
}
