/*
 * A role-administration action that backs a role list, a role form and the role's member
 * assignments, with getModel exposing one shared Role that holds the request's values. The
 * validate methods only record field or action errors, while doAdd, doUpdate and doDelete write
 * through RoleService. The save and delete paths check role type, administrator status, name
 * uniqueness and existing members or permissions. Member handling pairs the Role's id with
 * RoleMemberPK keys: it lists members as display rows, adds missing links and deletes links named
 * in a comma-joined id string.
 */
package org.welviro.cynthia.accesscontrol.action;

import com.opensymphony.xwork2.ActionContext;

import java.util.ArrayList;
import java.util.List;

import org.welviro.cynthia.accesscontrol.dao.RoleDao;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.RoleMember;
import org.welviro.cynthia.accesscontrol.model.RoleMemberPK;
import org.welviro.cynthia.accesscontrol.model.RoleMemberVo;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.RoleService;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.init.model.SysCode;
import org.welviro.cynthia.init.service.SysCodeService;
import org.welviro.cynthia.sysmanage.model.SysCompany;
import org.welviro.cynthia.sysmanage.model.SysGroup;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.StringUtil;

public class RoleManageAction extends CrudAction<Role> {

	private static final long serialVersionUID = 7821544421684609698L;

	/**
	 * Single model instance returned by getModel; every handler reads roleId, ids, memberType and
	 * the form fields from it.
	 */
	private Role role = new Role();

	private RoleService roleService;

	private RoleDao roleDao;

	private SysCodeService sysCodeService;

	/**
	 * Filled only by getRoleMemberList, which converts the stored member keys into display rows.
	 */
	private Page<RoleMemberVo> memberList = null;

	public RoleService getRoleService() {
		return roleService;
	}

	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}

	public RoleDao getRoleDao() {
		return roleDao;
	}

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	public SysCodeService getSysCodeService() {
		return sysCodeService;
	}

	public void setSysCodeService(SysCodeService sysCodeService) {
		this.sysCodeService = sysCodeService;
	}

	public Page<RoleMemberVo> getMemberList() {
		return memberList;
	}

	public void setMemberList(Page<RoleMemberVo> memberList) {
		this.memberList = memberList;
	}

	public Role getModel() {
		return role;
	}

	/**
	 * Copies the "RS" codes into a fresh list and stores them under "statusList" for the list
	 * view.
	 */
	protected void prepareShowList() throws Exception {
		List<SysCode> slist = new ArrayList<SysCode>();
		slist.addAll(sysCodeService.querySysCode("RS"));
		ActionContext.getContext().put("statusList", slist);
	}

	/**
	 * Queries roles using the model's fields as criteria with the request's paging, then hands the
	 * page to constructJsonListMap.
	 */
	public String getListData() throws Exception {

		PageInfo pageInfo = getPageInfo();

		Page<Role> roleList = roleService.getRoleList(getModel(), pageInfo);

		this.constructJsonListMap(roleList);

		return "listData";
	}

	protected void prepareShowInfo() throws Exception {
		ActionContext.getContext().put("statusList",
				sysCodeService.querySysCode("RS"));
		ActionContext.getContext().put("typeList",
				sysCodeService.querySysCode("RT"));
	}

	/**
	 * Stamps both creator and last-updater with the current user's id and the current time.
	 */
	protected void prepareSave() throws Exception {
		getModel().setCreatorId(getContext().getUser().getUserId());
		getModel().setCreateTime(DatetimeUtil.getCurrentTimestamp());

		getModel().setLastUpdateUser(getContext().getUser().getUserId());
		getModel().setLastUpdateTime(DatetimeUtil.getCurrentTimestamp());
	}

	@Override
	public void validateSave() throws Exception {
		if (isEmpty(getModel().getRoleName())) {
			addFieldError("roleName", getText("role.error.roleName"));
		}

		// Type "RT01" can never be chosen by a save, for any user.
		if ("RT01".equals(getModel().getRoleType())) {
			addActionError(getText("role.error.admin.create"));
		}

		// Type "RT03" may be saved only when the security context reports an administrator.
		if ("RT03".equals(getModel().getRoleType())
				&& !SecurityContextHolder.getContext().isAdministrator()) {
			addActionError(getText("role.error.admin.normal.cud.forbid"));
		}

		// On update, the stored row is loaded by id, and a type change is refused when roleDao
		// reports permissions for that role id.
		if (!isAddAction()) {
			Role role = roleService
					.findEntity(Role.class, getModel().getRoleId());
			if (role != null
					&& !role.getRoleType().equals(getModel().getRoleType())
					&& roleDao.isRolePermissionExisted(getModel().getRoleId())) {
				addActionError(getText("role.error.permission.existed"));
			}
		}
	}

	protected void doAdd() throws Exception {

		// The true flag marks the add case; any role returned is treated as a name clash and
		// aborts the save with its name in the message.
		Role data = roleService.findRole4Save(role, true);

		if (data != null) {
			addActionError(getText("role.error.roleName.existed",
					new String[] { data.getRoleName() }));
			return;
		}

		roleService.saveEntity(role);
	}

	protected void doUpdate() throws Exception {
		// Same name-clash check as doAdd but with false for the update case.
		Role data = roleService.findRole4Save(role, false);

		if (data != null) {
			addActionError(getText("role.error.roleName.existed",
					new String[] { data.getRoleName() }));
			return;
		}

		protectUnchangeFieldsOnUpdate();
		roleService.updateEntity(role);
	}

	public String toMemberManage() throws Exception {
		Role role = roleService.findEntity(Role.class, getModel().getRoleId());
		// Member editing is switched off for admin roles, and for admin-normal roles unless the
		// caller is an administrator.
		if ((!SecurityContextHolder.getContext().isAdministrator() && role
				.isAdminNormalRole())
				|| role.isAdminRole()) {
			putEditablePermission(false);
		}
		return "memberManage";
	}

	public String toPermissionManage() throws Exception {
		return "permissionManage";
	}

	public String toMultGroupSelect() {
		return "multGroupSelect";
	}

	public String toMultCompanySelect() {
		return "multCompanySelect";
	}

	@Override
	public void validateDelete() throws Exception {
		String strIds = getModel().getIds();
		if (isEmpty(strIds)) {
			this.addActionError(this.getText("common.tips.noselect.data"));
			return;
		}

		// ids is a comma-separated string; for example "1,5" yields "1" and "5", and "1" adds the
		// forbid error.
		String[] ids = strIds.split(",");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals("1")) {
				this.addActionError(this.getText("role.error.admin.forbid"));
			}
		}

		if (!SecurityContextHolder.getContext().isAdministrator()) {
			// Non-administrators cannot delete a batch that contains any role of type "RT03".
			Integer[] iIds = StringUtil.toIntegerArray(ids);
			if (roleDao.isRoleTypeExisted("RT03", iIds)) {
				this.addActionError(this
						.getText("role.error.admin.normal.cud.forbid"));
			}
		}

		// Stops at the first role that still has any RoleMember row, so one error is added at most
		// by this loop.
		for (int i = 0; i < ids.length; i++) {
			StringBuilder qlString = new StringBuilder();
			// only a numeric id goes into the query text
			qlString.append("SELECT m FROM RoleMember m WHERE m.roleMemberPK.roleId=").append(
					Integer.parseInt(ids[i].trim()));
			List<RoleMember> list = (List<RoleMember>) roleService
					.getObjectList(qlString.toString());
			if (list.size() > 0) {
				this.addActionError(this.getText("role.error.member.existed"));
				return;
			}
		}

	}

	protected void doDelete() throws Exception {
		String strIds = getModel().getIds();
		roleService.deleteEntity(strIds, Role.class);
	}

	public String getRoleMemberList() throws Exception {

		PageInfo pageInfo = getPageInfo();

		// A key with only roleId set is used as the filter for this role's members.
		RoleMemberPK pk = new RoleMemberPK(getModel().getRoleId(), null, null);
		RoleMember rm = new RoleMember();
		rm.setRoleMemberPK(pk);

		Page<RoleMember> rmPage = roleService.queryRoleMember(rm, pageInfo);

		List<RoleMemberVo> list = new ArrayList<RoleMemberVo>();
		// Each member key is resolved by type: "MT01" to a User, "MT02" to a SysGroup, "MT03" to a
		// SysCompany.
		for (RoleMember tmpRM : rmPage) {
			RoleMemberVo vo = new RoleMemberVo();

			String memberType = tmpRM.getRoleMemberPK().getMemberType();

			// Rows whose referenced entity no longer exists, or whose type matches none of these,
			// are dropped from the page.
			if ("MT01".equals(memberType)) {
				User user = roleService.findEntity(User.class, tmpRM
						.getRoleMemberPK().getMemberId());
				if (user != null) {
					vo.setMemberId(user.getUserId());
					vo.setMemberName(user.getUserName());
					vo
							.setMemberType(memberType);
					list.add(vo);
				}
			} else if ("MT02".equals(memberType)) {
				SysGroup group = roleService.findEntity(SysGroup.class, tmpRM
						.getRoleMemberPK().getMemberId());
				if (group != null) {
					vo.setMemberId(group.getGroupId());
					vo.setMemberName(group.getGroupName());
					vo
							.setMemberType(memberType);
					list.add(vo);
				}
			} else if ("MT03".equals(memberType)) {
				SysCompany company = roleService.findEntity(SysCompany.class, tmpRM
						.getRoleMemberPK().getMemberId());
				if (company != null) {
					vo.setMemberId(company.getCompanyId());
					vo.setMemberName(company.getCompanyName());
					vo
							.setMemberType(memberType);
					list.add(vo);
				}
			}
		}

		// The total stays the stored member count, so it can exceed the rows shown when some are
		// dropped.
		memberList = new Page<RoleMemberVo>(list, pageInfo, rmPage
				.getTotalCount());

		this.constructJsonListMap(memberList);

		return "listData";
	}

	public String saveMember() throws Exception {

		// One memberType applies to every id in the batch.
		String memberType = getModel().getMemberType();

		String[] ids = getModel().getIds().split(",");

		for (String id : ids) {
			RoleMemberPK pk = new RoleMemberPK(getModel().getRoleId(),
					Integer.parseInt(id), memberType);
			// A link is saved only when no row with this key exists, so repeated ids or resubmits
			// create no duplicates.
			RoleMember rm = roleService.findEntity(RoleMember.class, pk);
			if (rm == null) {
				rm = new RoleMember();
				rm.setRoleMemberPK(pk);
				roleService.saveEntity(rm);
			}
		}

		return showInfo();
	}

	/**
	 * For example ids "7,12_MT01,3_MT02" deletes two links from role 7: user key 12 and group key
	 * 3.
	 */
	public String deleteMember() throws Exception {
		String[] oids = getModel().getIds().split(",");

		// first entry is the role id, the rest are "memberId_memberType"
		Integer roleId=Integer.parseInt(oids[0]);
		List<RoleMemberPK> pkList = new ArrayList<RoleMemberPK>();
		for (int i = 1; i < oids.length; i++) {
			
			// Each entry must hold an underscore, with a numeric member id before it and the type
			// after it.
			String[] strId = oids[i].split("_");
			Integer memberId=Integer.parseInt(strId[0]);
			String memberType =strId[1];
			
			RoleMemberPK pk = new RoleMemberPK(roleId,memberId,memberType);
			pkList.add(pk);
		}
		roleService.deleteEntity(pkList, RoleMember.class);

		return constructJsonDeleteMap();
	}

}
