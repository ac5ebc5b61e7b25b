/*
 * Implements both title queries by handing SysTitle as the entity class to the generic entity-list
 * lookups inherited from CrudServiceImpl, so filtering and paging behave as they do for any other
 * entity.
 */
package org.welviro.cynthia.sysmanage.service;

import java.util.Collection;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.sysmanage.dao.SysTitleDao;
import org.welviro.cynthia.sysmanage.model.SysTitle;

public class SysTitleServiceImpl extends CrudServiceImpl implements SysTitleService {

    private SysTitleDao sysTitleDao;

    public SysTitleDao getSysTitleDao() {
        return sysTitleDao;
    }

    public void setSysTitleDao(SysTitleDao sysTitleDao) {
        this.sysTitleDao = sysTitleDao;
    }

    @Override
    public Page<SysTitle> getTitleList(SysTitle title, PageInfo pageInfo) {
        // The title argument goes in as the filter object and pageInfo as the paging request to
        // the inherited paged lookup.
        return getEntityList(SysTitle.class, title, pageInfo);
    }

    @Override
    public Collection<SysTitle> getAllTitles() {
        // No filter and no paging: the inherited lookup gets only the entity class.
        return getEntityList(SysTitle.class);
    }

}
