package org.welviro.cynthia.sysmanage.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.core.web.dao.CrudDaoImpl;
import org.welviro.cynthia.sysmanage.model.SysTitle;
import org.welviro.cynthia.util.CollectionUtil;

/**
 * This class is used to be a Data Access Object which uses to manage the persistence data for SysTitle.
 */
public class SysTitleDaoImpl extends CrudDaoImpl implements SysTitleDao {

    /**
     * This method is used to get all the used sysTitles in User.
     * 
     * @param titleIds the titleIds is used to query.
     * @return all the used sysTitles, or <code>null</code> if there are none.
     */
    public Collection<SysTitle> getUsedTitles(List<Integer> titleIds) {
        // A null or empty id list short-circuits to null, so no query is run with an empty IN
        // list.
        if (CollectionUtil.isEmpty(titleIds)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Selects the title ids that are actually referenced by some User, restricted to the given
        // candidates.
        sb.append("select u.titleId from User u where u.titleId in ?1");
        List parameters = new ArrayList();
        // The whole list is bound as a single parameter so it expands into the IN clause.
        parameters.add(titleIds);
        Collection<Integer> col = (Collection<Integer>) super.getObjectList(sb.toString(), parameters);
        if (!CollectionUtil.isEmpty(col)) {
            // Loads the SysTitle entities for the referenced ids only; titles no user holds are
            // left out.
            return super.findEntity(SysTitle.class, col);
        }
        return null;
    }

}
