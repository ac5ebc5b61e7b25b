/*
 * Handles web requests to create, update, delete, list and display system groups, and to manage a
 * group's ordinary members. Every handler reads the request through the one sysGroup object that
 * getModel returns: its group id, name, ids string and leader fields. Add and update first reject
 * a conflicting group name reported by findSysGroup4Save, then stamp audit fields from the
 * logged-in user and save. Member handlers work on membership rows of type "MT03" and answer with
 * the "listData" result or a JSON map.
 */
package org.welviro.cynthia.sysmanage.action;

import java.util.ArrayList;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.UserService;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.sysmanage.model.SysGroup;
import org.welviro.cynthia.sysmanage.model.SysGroupMember;
import org.welviro.cynthia.sysmanage.model.SysGroupMemberPK;
import org.welviro.cynthia.sysmanage.service.SysGroupService;
import org.welviro.cynthia.util.DatetimeUtil;

public class SysGroupManageAction extends CrudAction<SysGroup> {
	private static final long serialVersionUID = 3474626854588237280L;
	
	private SysGroup sysGroup = new SysGroup();
	
	private SysGroupService sysGroupService;
	private UserService userService;
	
	/**
	 * Filled by getMemberListByGroupId with the users of the current page of member rows. It stays
	 * null until that handler runs.
	 */
	private Page<User> memberList = null;
	
	public SysGroupService getSysGroupService() {
		return sysGroupService;
	}
	
	public void setSysGroupService(SysGroupService sysGroupService) {
		this.sysGroupService = sysGroupService;
	}
	
	public UserService getUserService() {
		return userService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public Page<User> getMemberList() {
		return memberList;
	}
	
	public void setMemberList(Page<User> memberList) {
		this.memberList = memberList;
	}
	
	@Override
	public void validateSave() throws Exception {
		if(isEmpty(sysGroup.getGroupName())) {
			addFieldError("groupName", getText("sysgroup.error.groupName"));
		}
		if(isEmpty(sysGroup.getLeaderIds())) {
			addFieldError("leaderIds", getText("sysgroup.error.mt01"));
		}
	}
	
	@Override
	protected void doAdd() throws Exception {
		// A non-null result here means the name conflicts, so the method returns with an action
		// error before any audit field is set or anything is saved. doUpdate makes the same check
		// but passes false instead of true.
		SysGroup data = sysGroupService.findSysGroup4Save(sysGroup, true);
		if(data != null) {
			addActionError(getText("sysgroup.error.groupName.existed", new String[]{sysGroup.getGroupName()}));
			return;
		}
		sysGroup.setCreatorId(getContext().getUser().getUserId());
		sysGroup.setCreateTime(DatetimeUtil.getCurrentTimestamp());
		sysGroup.setLastUpdateUser(getContext().getUser().getUserId());
		sysGroup.setLastUpdateTime(DatetimeUtil.getCurrentTimestamp());
		sysGroupService.save(sysGroup);
	}
	
	@Override
	protected void doUpdate() throws Exception {
		SysGroup data = sysGroupService.findSysGroup4Save(sysGroup, false);
		if(data != null) {
			addActionError(getText("sysgroup.error.groupName.existed", new String[]{sysGroup.getGroupName()}));
			return;
		}
		// A submitted form may lack the creator and creation time. Copying them from the stored
		// group stops the full save from clearing them.
		if(sysGroup.getCreatorId() == null || sysGroup.getCreateTime() == null) {
			SysGroup group = sysGroupService.findEntity(SysGroup.class, sysGroup.getGroupId());
			sysGroup.setCreatorId(group.getCreatorId());
			sysGroup.setCreateTime(group.getCreateTime());
		}
		sysGroup.setLastUpdateUser(getContext().getUser().getUserId());
		sysGroup.setLastUpdateTime(DatetimeUtil.getCurrentTimestamp());
		sysGroupService.save(sysGroup);
	}
	
	@Override
	protected void doDelete() throws Exception {
		// The ids value is a comma-separated id string, and it is passed unchanged to both service
		// calls.
		String strIds = sysGroup.getIds();
		if(isEmpty(strIds)) {
			addActionError(getText("sysgroup.error.ids"));
		} else {			
			//删除对应的群组成员
			sysGroupService.deleteGroupMemberByGroupId(strIds);
			//删除群组信息
			sysGroupService.deleteEntity(strIds, SysGroup.class); 
		}
	}
	
	@Override
	protected void prepareShowInfo() throws Exception {
		// Only an existing group with a positive id gets its leader fields rebuilt. A new form
		// with a null or zero id keeps whatever it already holds.
		if(sysGroup.getGroupId() != null && sysGroup.getGroupId().intValue() > 0) {
			//某群组的负责人id列表  负责人姓名列表
			SysGroupMemberPK gmPK = new SysGroupMemberPK(sysGroup.getGroupId(), null, "MT01");
			SysGroupMember groupMember = new SysGroupMember();
			groupMember.setMemberPK(gmPK);
			List<SysGroupMember> gmList = sysGroupService.querySysGroupMember(groupMember);
			
			StringBuilder leaderIds = new StringBuilder();
			StringBuilder leaderNames = new StringBuilder();
			// Joins the leader user ids with commas and no trailing comma, so user ids 3 and 7
			// give "3,7".
			for(int i=0;i<gmList.size();i++) {
				SysGroupMember gm = gmList.get(i);
				SysGroupMemberPK pk = gm.getMemberPK();
				leaderIds.append(pk.getUserId());
				if(i<gmList.size()-1) {
					leaderIds.append(",");
				}
			}
			
			// The joined ids go straight into the IN clause. Names are then joined in the order
			// the query returns the users.
			String qlString = "SELECT u FROM User u WHERE u.userId IN (" + leaderIds.toString() + ") ";
			List<User> userList = userService.getUserList(qlString);
			for(int i=0;i<userList.size();i++) {
				User user = userList.get(i);
				leaderNames.append(user.getUserName());
				if(i<userList.size()-1) {
					leaderNames.append(",");
				}
			}
			sysGroup.setLeaderIds(leaderIds.toString());
			sysGroup.setLeaderNames(leaderNames.toString());
		}
	}
	
	@Override
	public String getListData() throws Exception {
		PageInfo pageInfo = getPageInfo();
		// sysGroup serves as the filter, and the returned page is turned into the JSON list map.
		Page<SysGroup> data = sysGroupService.querySysGroup(sysGroup, pageInfo);
		constructJsonListMap(data);
		return "listData";
	}
	
	/****************	成员管理		***************/
	
	public String toMemberManage() throws Exception {
		return "memberManage";
	}
	
	public String getMemberListByGroupId() throws Exception {
		PageInfo pageInfo = getPageInfo();
		SysGroupMemberPK pk = new SysGroupMemberPK(sysGroup.getGroupId(), null, "MT03");
		SysGroupMember gm = new SysGroupMember();
		gm.setMemberPK(pk);
		// Each member row is unwrapped to its User. The page is rebuilt with the same pageInfo and
		// the member rows' total count, so paging follows the membership rows.
		Page<SysGroupMember> gmPage = sysGroupService.querySysGroupMember(gm, pageInfo);
		List<User> list = new ArrayList<User>();
		for(SysGroupMember tmpGM : gmPage) {
			list.add(tmpGM.getUser());
		}
		memberList = new Page<User>(list, pageInfo, gmPage.getTotalCount());
		constructJsonListMap(memberList);
		return "listData";
	}
	
	public String saveMember() throws Exception {
		// For ids "4,9", user 4 and user 9 are each looked up in the group with no member type
		// set. Integer.parseInt throws on any piece that is not a number.
		String[] ids = sysGroup.getIds().split(",");
		for(String id : ids) {
			SysGroupMemberPK pk = new SysGroupMemberPK(sysGroup.getGroupId(), Integer.parseInt(id), null);
			SysGroupMember gm = new SysGroupMember();
			gm.setMemberPK(pk);
			List<SysGroupMember> gmList = sysGroupService.querySysGroupMember(gm);
			// A new "MT03" row is saved only when the lookup finds nothing, so a user who already
			// has a row in this group is not added again.
			if(gmList == null || gmList.size() <= 0 ) {
				pk.setMemberType("MT03");
				gm = new SysGroupMember();
				gm.setMemberPK(pk);
				sysGroupService.saveEntity(gm);
			}
		}
		return showInfo();
	}
	
	public String deleteMember() throws Exception {
		// The first element is the group id and the rest are user ids, so "12,4,9" removes the
		// MT03 rows of users 4 and 9 from group 12. A single element gives an empty list.
		String[] oids = getModel().getIds().split(",");
		Integer groupId = Integer.parseInt(oids[0]);
		List<SysGroupMemberPK> pkList = new ArrayList<SysGroupMemberPK>();
		for(int i=1;i<oids.length;i++) {
			SysGroupMemberPK pk = new SysGroupMemberPK(groupId, Integer.parseInt(oids[i]), "MT03");
			pkList.add(pk);
		}
		sysGroupService.deleteEntity(pkList, SysGroupMember.class);
		return constructJsonDeleteMap();
	}
	
	@Override
	public SysGroup getModel() {
		return sysGroup;
	}
	
}
