/*
 * Stores SysGroup rows and their SysGroupMember rows, whose composite key is group id, user id and
 * a member-type code. save inserts or updates a group and aligns its "MT01" member rows with the
 * comma-separated leaderIds. querySysGroupMember builds its filter from whichever key parts are
 * set. querySysGroup reuses that query to fill each listed group's leader names. findSysGroup4Save
 * finds another group with the same name, and deleteGroupMemberByGroupId removes the member rows
 * of the given groups.
 */
package org.welviro.cynthia.sysmanage.dao;

import java.util.ArrayList;
import java.util.List;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.dao.CrudDaoImpl;
import org.welviro.cynthia.sysmanage.model.SysGroup;
import org.welviro.cynthia.sysmanage.model.SysGroupMember;
import org.welviro.cynthia.sysmanage.model.SysGroupMemberPK;
import org.welviro.cynthia.util.StringUtil;

public class SysGroupDaoImpl extends CrudDaoImpl implements SysGroupDao
{

    public void save(SysGroup data)
    {
        if (data == null)
        {
            return;
        }
        // A null id means a new group; the member keys below read getGroupId after saveEntity, so
        // they depend on that save having set the id.
        if (data.getGroupId() == null)
        {
            super.saveEntity(data);
            
            // 组长
            if (isNotEmpty(data.getLeaderIds()))
            {
                // Plain split with no trimming: each part must be a bare integer, and a part such
                // as " 4" in "3, 4" makes Integer.valueOf throw.
                String[] leaderIds = data.getLeaderIds().split(",");
                for (String userId : leaderIds)
                {
                    SysGroupMember groupMember = new SysGroupMember();
                    SysGroupMemberPK pk = new SysGroupMemberPK(data.getGroupId(), Integer.valueOf(userId), "MT01");
                    groupMember.setMemberPK(pk);
                    super.saveEntity(groupMember);
                }
            }
        }
        else
        {
            // 组长
            if (data.getLeaderIds() != null)
            {
                SysGroupMemberPK tmpPk = new SysGroupMemberPK(data.getGroupId(), null,
                        "MT01");
                SysGroupMember tmpGm = new SysGroupMember();
                tmpGm.setMemberPK(tmpPk);
                // The group's current MT01 rows are read before any change and form the old side
                // handed to saveSubEntity.
                List<SysGroupMember> oldEntities = querySysGroupMember(tmpGm);
                String[] leaderIds = StringUtil.splitByComma(data.getLeaderIds());
                // 删除合并的组员
                for (String userId : leaderIds)
                {
                    // A user named as leader loses any "MT03" row in the same group, so that user
                    // is not held under both types.
                    tmpPk = new SysGroupMemberPK(data.getGroupId(), Integer.valueOf(userId),
                            "MT03");
                    tmpGm = super.find(SysGroupMember.class, tmpPk);
                    if (tmpGm != null)
                    {
                        super.deleteEntity(tmpGm);
                    }
                }

                // The new list holds one unsaved MT01 row per leader id, carrying only its key.
                List<SysGroupMember> newEntities = new ArrayList<SysGroupMember>();
                for (String userId : leaderIds)
                {
                    SysGroupMember gm = new SysGroupMember();
                    SysGroupMemberPK pk = new SysGroupMemberPK(data.getGroupId(), Integer.valueOf(userId), "MT01");
                    gm.setMemberPK(pk);
                    newEntities.add(gm);
                }
                // The old rows and the new rows built from leaderIds both go to saveSubEntity.
                super.saveSubEntity(oldEntities, newEntities);
            }

            // SysGroup
            super.updateEntity(data);
        }
    }

    public SysGroup findSysGroup4Save(SysGroup data, boolean addStatus)
    {
        if (data == null)
        {
            return null;
        }
        // On add the name is checked against all groups; on edit the group's own id is excluded,
        // so keeping its current name is not a clash.
        if (addStatus)
        {
            return findSysGroup4Add(data);
        }
        else
        {
            return findSysGroup4Edit(data);
        }
    }

    private SysGroup findSysGroup4Add(SysGroup data)
    {
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysGroup t ");
        qlString.append(" WHERE 1=1 ");
        qlString.append(" AND t.groupName = ?1");

        List<Object> params = new ArrayList<Object>();
        params.add(data.getGroupName());
        List<SysGroup> list = (List) super.getQueryResult(qlString.toString(), params);
        // Returns the first group with that name, or null when there is none.
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    private SysGroup findSysGroup4Edit(SysGroup data)
    {
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysGroup t ");
        qlString.append(" WHERE 1=1 ");
        // Editing group 5 named "Ops" finds any other group named "Ops" but never group 5 itself.
        qlString.append(" AND t.groupId != ?1");
        qlString.append(" AND t.groupName = ?2");

        List<Object> params = new ArrayList<Object>();
        params.add(data.getGroupId());
        params.add(data.getGroupName());
        List<SysGroup> list = (List) super.getQueryResult(qlString.toString(), params);
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    public List<SysGroupMember> querySysGroupMember(SysGroupMember data)
    {
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysGroupMember t ");
        StringBuilder where = new StringBuilder(" WHERE 1=1 ");
        // data must be non-null; a null key adds no filters and returns every member row.
        SysGroupMemberPK pk = data.getMemberPK();
        // A group or user id filters only when positive, so null or 0 means any; the member type
        // filters only when non-empty.
        if (pk != null && pk.getGroupId() != null && pk.getGroupId() > 0)
        {
            where.append(" AND t.memberPK.groupId = ").append(pk.getGroupId());
        }
        if (pk != null && pk.getUserId() != null && pk.getUserId() > 0)
        {
            where.append(" AND t.memberPK.userId = ").append(pk.getUserId());
        }
        if (pk != null && pk.getMemberType() != null && isNotEmpty(pk.getMemberType()))
        {
            where.append(" AND t.memberPK.memberType = '").append(pk.getMemberType().replace("'", "''")).append("' ");
        }
        qlString.append(where);

        // Returns all matches without paging.
        return (List) super.getQueryResult(qlString.toString());
    }

    /**
     * Uses the same filters as the list version but returns one page through getObjectList.
     */
    public Page<SysGroupMember> querySysGroupMember(SysGroupMember data, PageInfo pageInfo)
    {
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysGroupMember t ");
        StringBuilder where = new StringBuilder(" WHERE 1=1 ");
        SysGroupMemberPK pk = data.getMemberPK();
        if (pk != null && pk.getGroupId() != null && pk.getGroupId() > 0)
        {
            where.append(" AND t.memberPK.groupId = ").append(pk.getGroupId());
        }
        if (pk != null && pk.getUserId() != null && pk.getUserId() > 0)
        {
            where.append(" AND t.memberPK.userId = ").append(pk.getUserId());
        }
        if (pk != null && pk.getMemberType() != null && isNotEmpty(pk.getMemberType()))
        {
            where.append(" AND t.memberPK.memberType = '").append(pk.getMemberType().replace("'", "''")).append("' ");
        }
        qlString.append(where);

        return (Page<SysGroupMember>) super.getObjectList(qlString.toString(), pageInfo);
    }

    public void deleteGroupMemberByGroupId(String groupIds)
    {
        StringBuilder qlString = new StringBuilder("DELETE FROM SysGroupMember t ");
        StringBuilder ids = new StringBuilder();
        // Each part is trimmed, empty parts are skipped and the rest are parsed, so " 3, ,7 "
        // becomes "3,7". A non-numeric part throws before any delete runs.
        if (groupIds != null)
        {
            for (String groupId : groupIds.split(","))
            {
                String trimmed = groupId.trim();
                if (trimmed.length() == 0)
                {
                    continue;
                }
                if (ids.length() > 0)
                {
                    ids.append(",");
                }
                ids.append(Integer.parseInt(trimmed));
            }
        }
        // With a null or all-empty groupIds the clause is written as IN() with nothing inside.
        qlString.append(" WHERE t.memberPK.groupId IN(").append(ids).append(")");
        super.executeUpdate(qlString.toString());
    }
    
    public Page<SysGroup> querySysGroup(SysGroup data, PageInfo pageInfo)
    {
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysGroup t ");
        qlString.append(" WHERE 1=1 ");
        // The name filters by prefix with quotes doubled; an empty name lists all groups.
        if (isNotEmpty(data.getGroupName()))
        {
            qlString.append(" AND t.groupName LIKE '").append(data.getGroupName().replace("'", "''")).append("%' ");
        }
        Page<SysGroup> page = (Page<SysGroup>) super.getObjectList(qlString.toString(), pageInfo);

        // Runs one member query per group on the page. Leaders whose user names are u1 and u2 give
        // "u1,u2", with no space.
        for (SysGroup group : page)
        {
            StringBuilder leaderNames = new StringBuilder();
            SysGroupMemberPK pk = new SysGroupMemberPK(group.getGroupId(), null, "MT01");
            SysGroupMember gm = new SysGroupMember();
            gm.setMemberPK(pk);
            List<SysGroupMember> gmList = this.querySysGroupMember(gm);
            int size = gmList.size();
            for (int i = 0; i < size; i++)
            {
                SysGroupMember tmpGm = gmList.get(i);
                // Every MT01 row must have its user loaded; a null user throws here.
                leaderNames.append(tmpGm.getUser().getUserName());
                if (i < size - 1)
                {
                    leaderNames.append(",");
                }
            }
            group.setLeaderNames(leaderNames.toString());
        }
        return page;
    }

}
