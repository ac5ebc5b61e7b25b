package org.welviro.cynthia.sysmanage.service;

import java.util.List;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.sysmanage.model.SysGroup;
import org.welviro.cynthia.sysmanage.model.SysGroupMember;

/**
 * This class is an interface to declare the method for group.
 * 
 */
public interface SysGroupService extends CrudService {

	/**
	 * This method is used to find the <code>SysGroup</code> which is need be
	 * persisted.
	 * 
	 * @param data
	 *            is used to be a condition to find the <code>SysGroup</code>.
	 * 
	 * @param isNew
	 *            is used to judge whether data is new or not.
	 * 
	 * @return the queried <code>SysGroup</code> object.
	 */
	SysGroup findSysGroup4Save(SysGroup data, boolean isNew);

	/**
	 * This method is used to persistent the <code>SysGroup</code> to database.
	 * 
	 * @param data
	 *            is the <code>SysGroup</code> data which will be persistent.
	 */
	void save(SysGroup data);

	/**
	 * query <code>SysGroupMember</code> list by conditions.
	 * 
	 * @param data
	 *            a <code>SysGroupMember</code> object which is used to be
	 *            condition.
	 * @return a collection of <code>SysGroupMember</code> which is queried by
	 *         the conditions.
	 */
	public List<SysGroupMember> querySysGroupMember(SysGroupMember data);

	/**
	 * query <code>SysGroupMember</code> list by conditions with pagination.
	 * 
	 * @param data
	 *            <code>SysGroupMember</code> object which is used to be condition.
	 * @param pageInfo
	 *            pagination info.
	 * @return a <code>Page</code> which contains SysGroupMember list query from
	 *         persistence which satisfies the condition.
	 */
	public Page<SysGroupMember> querySysGroupMember(SysGroupMember data,
			PageInfo pageInfo);

	/**
	 * This method is used to delete all the <code>SysGroupMember</code> by
	 * group id.
	 * 
	 * @param ids
	 *            is the conditions used to group list delete
	 */
	void deleteGroupMemberByGroupId(String ids);

	/**
	 * Returns one page of groups matching the fields set on sysGroup, as decided by SysGroupDao.
	 */
	public Page<SysGroup> querySysGroup(SysGroup sysGroup, PageInfo pageInfo);

}
