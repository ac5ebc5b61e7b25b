package org.welviro.cynthia.sysmanage.service;

import java.util.List;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.sysmanage.dao.SysGroupDao;
import org.welviro.cynthia.sysmanage.model.SysGroup;
import org.welviro.cynthia.sysmanage.model.SysGroupMember;

/**
 * This class is used to declare the methods for group.
 * 
 */
public class SysGroupServiceImpl extends CrudServiceImpl implements
		SysGroupService {

	/**
	 * Every group operation in this class delegates to this DAO; it must be injected before use.
	 */
	private SysGroupDao sysGroupDao;

	public void setSysGroupDao(SysGroupDao sysGroupDao) {
		this.sysGroupDao = sysGroupDao;
	}

	/**
	 * This method is used to find the <code>SysGroup</code> which is need be
	 * persisted.
	 * 
	 * @param data
	 *            is used to be a condition to find the <code>SysGroup</code>.
	 * 
	 * @param isNew
	 *            is used to judge whether data is new or not.
	 * @return the queried <code>SysGroup</code> object from persistence if the
	 *         conditions satisfies.
	 */
	public SysGroup findSysGroup4Save(SysGroup data, boolean isNew) {
		// isNew is passed through unchanged; how it alters the lookup is decided by SysGroupDao.
		return sysGroupDao.findSysGroup4Save(data, isNew);
	}

	@Override
	public void save(SysGroup data) {
		sysGroupDao.save(data);
	}

	@Override
	public List<SysGroupMember> querySysGroupMember(SysGroupMember data) {
		return sysGroupDao.querySysGroupMember(data);
	}

	@Override
	public Page<SysGroupMember> querySysGroupMember(SysGroupMember data,
			PageInfo pageInfo) {
		// Paged variant; the pageInfo is handed to the DAO untouched.
		return sysGroupDao.querySysGroupMember(data, pageInfo);
	}

	@Override
	public void deleteGroupMemberByGroupId(String ids) {
		// ids is a single string of group ids and is passed through unchanged; its format is what
		// SysGroupDao expects.
		sysGroupDao.deleteGroupMemberByGroupId(ids);
	}

	@Override
	public Page<SysGroup> querySysGroup(SysGroup sysGroup, PageInfo pageInfo) {
		return sysGroupDao.querySysGroup(sysGroup, pageInfo);
	}
}
