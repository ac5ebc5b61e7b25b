/*
 * Declares the title service: a filtered, paged title query and an unpaged fetch of every title,
 * on top of the generic CRUD contract.
 */
package org.welviro.cynthia.sysmanage.service;

import java.util.Collection;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.sysmanage.model.SysTitle;

public interface SysTitleService extends CrudService {

    Page<SysTitle> getTitleList(SysTitle title, PageInfo pageInfo);

    Collection<SysTitle> getAllTitles();

}
