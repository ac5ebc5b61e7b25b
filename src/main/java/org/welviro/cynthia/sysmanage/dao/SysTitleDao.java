package org.welviro.cynthia.sysmanage.dao;

import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.core.web.dao.CrudDao;
import org.welviro.cynthia.sysmanage.model.SysTitle;

/**
 * This class is used to be a Data Access Object which uses to manage the persistence data for SysTitle.
 */
public interface SysTitleDao extends CrudDao {

    /**
     * This method is used to get all the used sysTitles in User.
     * 
     * @param titleIds the titleIds is used to query.
     * @return all the used sysTitles, or <code>null</code> if there are none.
     */
    Collection<SysTitle> getUsedTitles(List<Integer> titleIds);

}
