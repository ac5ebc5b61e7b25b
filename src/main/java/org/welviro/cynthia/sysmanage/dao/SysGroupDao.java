/*
 * Declares group persistence: a duplicate-name lookup for add or edit, a save that also keeps
 * leader memberships, member queries with and without paging, deletion of members by group ids,
 * and a paged group search.
 */
package org.welviro.cynthia.sysmanage.dao;

import java.util.List;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.dao.CrudDao;
import org.welviro.cynthia.sysmanage.model.SysGroup;
import org.welviro.cynthia.sysmanage.model.SysGroupMember;

public interface SysGroupDao extends CrudDao
{
    public SysGroup findSysGroup4Save(SysGroup data, boolean addStatus);

    public void save(SysGroup data);

    public List<SysGroupMember> querySysGroupMember(SysGroupMember data);

    public Page<SysGroupMember> querySysGroupMember(SysGroupMember data, PageInfo pageInfo);

    public void deleteGroupMemberByGroupId(String groupIds);
    
    public Page<SysGroup> querySysGroup(SysGroup data, PageInfo pageInfo);
}
