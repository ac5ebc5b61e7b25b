/*
 * Struts CRUD action for user records, built on CrudAction<User> and overriding its prepare,
 * validate and post hooks around a single User model that every hook reads and writes. A save runs
 * validateSave, then prepareSave (hashing a new password and stamping audit fields), then
 * postSave, which moves any temporary attachment and rewrites the user's company membership. A
 * delete runs prepareDelete, which flags id "1", then postDelete, which removes the company, role
 * and group memberships of each id. Extra entry points copy an uploaded image into a date-named
 * folder under the web root and change a password after checking the old one.
 */
package org.welviro.cynthia.accesscontrol.action;

import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.struts2.ServletActionContext;
import org.welviro.cynthia.accesscontrol.model.RoleMember;
import org.welviro.cynthia.accesscontrol.model.RoleMemberPK;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.RoleService;
import org.welviro.cynthia.accesscontrol.service.UserService;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.core.web.action.WebFlowStrategy;
import org.welviro.cynthia.file.model.AttachContent;
import org.welviro.cynthia.file.model.Attachment;
import org.welviro.cynthia.file.model.AttachmentTemp;
import org.welviro.cynthia.file.service.AttachContentService;
import org.welviro.cynthia.file.service.AttachmentService;
import org.welviro.cynthia.file.service.AttachmentTempService;
import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.init.model.SysCode;
import org.welviro.cynthia.init.service.SysCodeService;
import org.welviro.cynthia.sysmanage.model.SysCompany;
import org.welviro.cynthia.sysmanage.model.SysCompanyMember;
import org.welviro.cynthia.sysmanage.model.SysTitle;
import org.welviro.cynthia.sysmanage.service.SysCompanyMemberService;
import org.welviro.cynthia.sysmanage.service.SysCompanyService;
import org.welviro.cynthia.sysmanage.service.SysGroupService;
import org.welviro.cynthia.sysmanage.service.SysTitleService;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.SecurityUtil;
import org.welviro.cynthia.util.StringUtil;

public class UserManageAction extends CrudAction<User> {
	private static final long serialVersionUID = 6757942501000758379L;

	/**
	 * Model instance returned by getModel; request parameters are bound onto it, and every hook
	 * below reads and updates this one object.
	 */
	private User user = new User();

	private SysCodeService sysCodeService;

	private SysCompanyService sysCompanyService;

	private UserService userService;

	private SysGroupService sysGroupService;

	private RoleService roleService;

	private SysTitleService sysTitleService;

	private AttachmentService attachmentService;

	private AttachmentTempService attachmentTempService;

	private AttachContentService attachContentService;

	private SysCompanyMemberService sysCompanyMemberService;

	/**
	 * Filled only as a side effect of isHaveHeaderImg, with the attachment id of the user's first
	 * "user" attachment.
	 */
	private Integer userHeadId;
	
	/**
	 * Uploaded file bound through setUploadify; uploadImg reads it as the copy source.
	 */
	private File uploadify;
	
	public SysTitleService getSysTitleService() {
		return sysTitleService;
	}

	public void setSysTitleService(SysTitleService sysTitleService) {
		this.sysTitleService = sysTitleService;
	}

	@Override
	protected WebFlowStrategy initCrudActionWebFlowStrategy() {
		// The web flow strategy is chosen once from the rich-client system property; both
		// strategies send admin records to the "adminview" result.
		if (SysPropertyUtil.isRichClientEnabled()) {
			return new UserManageRichClientWebFlowStrategy(this);
		} else {
			return new UserManageClassicWebFlowStrategy(this);
		}
	}

	@Override
	protected void prepareShowList() throws Exception {
		// The first entry has an empty code and the "syscode.nolimit" name, so the sexList shown
		// on the list page offers a no-filter choice ahead of the "SE" codes.
		ArrayList<SysCode> slist = new ArrayList<SysCode>();
		SysCode sysCode = new SysCode();
		sysCode.setCode("");
		sysCode.setName("syscode.nolimit");
		slist.add(sysCode);
		slist.addAll(sysCodeService.querySysCode("SE"));
		ActionContext.getContext().put("sexList", slist);
	}

	@Override
	public String getListData() throws Exception {
		PageInfo pageInfo = this.getPageInfo();
		// Newest users come first.
		pageInfo.setOrderByRule("createTime desc");
		// The model carries the filter fields submitted from the list page.
		User user = this.getModel();
		Page<User> userList = userService.getUserList(user, pageInfo);
		this.constructJsonListMap(userList);
		return "listData";
	}

	@Override
	protected void prepareShowInfo() throws Exception {
		// Loads the lookup lists the user form needs: three code groups and every title.
		ActionContext.getContext().put("sexList", sysCodeService.querySysCode("SE"));
		ActionContext.getContext().put("userTypeList", sysCodeService.querySysCode("UT"));
		ActionContext.getContext().put("statusList", sysCodeService.querySysCode("US"));
		Collection<SysTitle> titles = sysTitleService.getAllTitles();
		ActionContext.getContext().put("titleList",titles);
	}

	@Override
	public User getModel() {
		return user;
	}

	public SysCodeService getSysCodeService() {
		return sysCodeService;
	}

	public void setSysCodeService(SysCodeService sysCodeService) {
		this.sysCodeService = sysCodeService;
	}

	private void validateAdmin() {
		// Admin records only need an account.
		StringBuffer errs = new StringBuffer();
		if (this.isEmpty(getModel().getAccount())) {
			errs.append(getText("user.account")).append(",");
		}

		if (errs.length() != 0) {
			// The trailing comma is cut before formatting, so two missing labels "A," and "B,"
			// become "A,B" in one message.
			addActionError(getText("user.error.notNull", new String[] { errs.substring(0, errs.length() - 1) }));
		}
	}

	public String uploadImg() throws IOException {
		Date date = new Date(); 
		// Month and day are not zero-padded, so each day's uploads share one folder.
		DateFormat df=  new SimpleDateFormat("yyyy-M-d");
		String today =  df.format(date);
		String path="/upload/img/"+today ;
		File folder = new File(ServletActionContext.getServletContext().getRealPath(path));  
        // The stored name is a random UUID with its dashes removed, giving 32 characters plus
        // ".jpg", whatever the upload's type; the path is relative to the web application root.
        String filePath =  path+"/"+UUID.randomUUID().toString().replaceAll("-", "") +".jpg";
        // The dated folder is created on the first upload of the day, before the output stream
        // opens.
        if (!folder.exists()) {
            folder.mkdirs();
        } 
        File outFile = new File(ServletActionContext.getServletContext().getRealPath(filePath));
		FileOutputStream outStream = null;
		FileInputStream inStream = null;
		try {
			outStream = new FileOutputStream(outFile);
			inStream = new FileInputStream(uploadify);
			// Copies 1 KB at a time until read signals end of stream.
			byte[] buffer = new byte[1024];
			int len = 0;
			try {
				while ((len = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Copy failures are logged and rethrown so the framework sees the failure.
				throw e;
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		} finally {
			// Both streams are closed in finally even when the copy failed; a failure while
			// closing is only logged.
			try {
				if(inStream != null){
					inStream.close();
				}
				if(outStream != null){
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The "none" result name is returned whether or not the copy wrote any bytes.
		return "none"; 
	}

	@Override
	public void validateSave() throws Exception {
		// An admin record is checked for its account only and skips every check below, including
		// the duplicate-account check.
		if (getModel().isAdmin()) {
			this.validateAdmin();
			return;
		}

		StringBuffer errs = new StringBuffer();

		if (this.isEmpty(getModel().getAccount())) {
			errs.append(getText("user.account")).append(",");
		}

		if (this.isEmpty(getModel().getUserName())) {
			errs.append(getText("user.userName")).append(",");
		}
		// The password is required only when adding; an edit may leave it blank.
		if (this.isAddAction()) {
			if (this.isEmpty(getModel().getPassword())) {
				errs.append(getText("user.password")).append(",");
			}
		}

		if (this.isEmpty(getModel().getStatus())) {
			errs.append(getText("user.status")).append(",");
		}
		if (this.isEmpty(getModel().getUserType())) {
			errs.append(getText("user.userType")).append(",");
		}
		if (getModel().getCompanyId() == null) {
			errs.append(getText("user.companyId")).append(",");
		}
		// All missing fields are reported together in one error.
		if (errs.length() != 0) {
			addActionError(getText("user.error.notNull", new String[] { errs.substring(0, errs.length() - 1) }));
		}
		// Company id 1 gets its own error; it accumulates with any missing-field error rather than
		// replacing it.
		if(getModel().getCompanyId() != null && getModel().getCompanyId() == 1){
			addActionError(getText("user.error.company.virtual"));
		}
		// Checked even when other errors were already added, so one submit can report several
		// problems.
		if(userService.isExistByAccount(getModel())){
			addActionError(getText("user.error.reaccount"));
		}
	}

	public UserService getUserService() {
		return userService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	@Override
	protected void prepareSave() throws Exception {
		// For an admin record the stored user is loaded and copy is called with the model; the
		// account and email are read from the model before the copy and written back after it, so
		// the model keeps the submitted values for those two fields.
		if (getModel().isAdmin()) {
			User user = userService.findEntity(User.class, this.user.getUserId());
			String oldAccount=getModel().getAccount();
			String oldEmail=getModel().getEmail();
			user.copy(getModel());
			getModel().setAccount(oldAccount);
			getModel().setEmail(oldEmail);
		} else {
			if (this.isAddAction()) {
				// On add, the plain password is replaced with its hash before saving;
				// validateResetPassword compares against hashes produced by this same
				// SecurityUtil.hashPassword.
				getModel().setPassword(
						SecurityUtil.hashPassword(getModel().getPassword()));
				getModel().setCreatorId(getContext().getUser().getUserId());
				getModel()
						.setCreateTime(DatetimeUtil.getCurrentTimestamp());

			}
		}
		// Every save, admin or not, records the current user and time as the last update.
		getModel().setLastUpdateUser(getContext().getUser().getUserId());
		getModel()
				.setLastUpdateTime(DatetimeUtil.getCurrentTimestamp());
	}

	/* reset password */

	public String resetPassword() {
		// Returns only the result name that shows the reset-password form.
		return "resetpassword";
	}
	
	public String supervisorSelect() {
		return "supervisorselect";
	}
	
	public String multLeaderSelect() {
		return "multleaderselect";
	}
	
	public String multiUserSelect() {
		return "multiuserselect";
	}

	/**
	 * Fails if the hash of the submitted old password differs from the stored hash, or if the new
	 * password hashes to the current one.
	 */
	private void validateResetPassword() {
		User user = userService.findEntity(User.class, this.getModel()
				.getUserId());
		if (!user.getPassword().equals(
				SecurityUtil.hashPassword(getModel().getPassword()))) {
			this.addActionError(getText("user.error.wrongPassword"));
		}
		if (user.getPassword().equals(
				SecurityUtil.hashPassword(getModel().getNewPassword()))) {
			this.addActionError(getText("user.error.wrongNewPassword"));
		}
	}

	/**
	 * 这是重置密码的方法
	 */
	public String doResetPassword() {
		// When the logged-in user has id 1, both password checks are skipped and any user's
		// password can be set.
		if (!isAdmin()) {
			this.validateResetPassword();
			if (this.hasErrors()) {
				return "resetpassword";
			}
		}
		// The service outcome is kept in the inherited booleanResult, and "saveSuccess" is
		// returned whatever that outcome is.
		booleanResult = userService.updatePassword(this.getModel());
		return "saveSuccess";
	}

	@Override
	protected void prepareDelete() throws Exception {
		// Ids arrive as one comma-separated string; each occurrence of "1" adds an error before
		// the base delete preparation runs.
		String[] ids = getModel().getIds().split(",");
		for (String id : ids) {
			if (id.equals("1")) {
				addActionError(getText("user.error.admin.forbid"));
			}
		}
		super.prepareDelete();
	}

	@Override
	protected void postDelete() throws Exception {
		// For each deleted id, dependent rows are removed in order: company memberships, then role
		// memberships, then group memberships.
		for (String id : StringUtil.splitByComma(getModel().getIds())) {
			Integer userId = Integer.valueOf(id);
			Collection<SysCompanyMember> uc=sysCompanyMemberService.getListFromUserId(userId);
			for(SysCompanyMember sysCompanyMember:uc){
				sysCompanyMemberService.deleteEntity(sysCompanyMember);
			}
			// Role memberships are looked up by an example key with member type "MT01" and the
			// user's id.
			RoleMemberPK roleMemberPK=new RoleMemberPK();
			roleMemberPK.setMemberType("MT01");
			roleMemberPK.setMemberId(userId);
			RoleMember rm = new RoleMember();
			rm.setRoleMemberPK(roleMemberPK);
			for (RoleMember roleMember : roleService.queryRoleMember(rm)) {
				roleService.deleteEntity(roleMember);
			}
			// removed by a query: loading a group member would load its user, already deleted
			sysGroupService.deleteEntity("delete from SysGroupMember t where t.memberPK.userId = ?1", Collections.singletonList(userId));
		}
		super.postDelete();
	}

	@Override
	protected void postSave() throws Exception {
		// An empty attId skips the lookup; otherwise it is parsed as an integer, and a temporary
		// attachment found under it is moved to a permanent one owned by the saved user.
		AttachmentTemp at = isEmpty(getModel().getAttId()) ? null : attachmentTempService.findEntity(AttachmentTemp.class, Integer.valueOf(getModel().getAttId()));
		if (at != null) {
			attachmentService.insertFromTemp(at, getModel().getUserId(), getContext().getUser().getUserId(), true);
		}
		// The memberships returned by getMT03ListFromUserId are deleted before one is recreated
		// from the model's companyId, so resaving does not stack duplicates.
		Collection<SysCompanyMember> uc=sysCompanyMemberService.getMT03ListFromUserId(getModel().getUserId());
		for(SysCompanyMember sysCompanyMember:uc){
			sysCompanyMemberService.deleteEntity(sysCompanyMember);
		}
		SysCompanyMember sysCompanyMember=new SysCompanyMember();
		SysCompanyMember.SysCompanyMemberPK pk=new SysCompanyMember.SysCompanyMemberPK();
		pk.setUserId(getModel().getUserId());
		pk.setCompanyId(getModel().getCompanyId());
		pk.setMemberType("MT03");
		sysCompanyMember.setMemberPK(pk);
		// the administrator's record (the only one saved without a company) joins no company
		if (pk.getCompanyId() != null) {
			sysCompanyMemberService.saveEntity(sysCompanyMember);
		}
		super.postSave();
	}

	public SysCompanyMemberService getSysCompanyMemberService() {
		return sysCompanyMemberService;
	}

	public void setSysCompanyMemberService(SysCompanyMemberService sysCompanyMemberService) {
		this.sysCompanyMemberService = sysCompanyMemberService;
	}

	@Override
	protected void postShowInfo() throws Exception {
		// When a company id is set, it is copied into oldCompanyId and the company name is
		// resolved for display; a missing company leaves the name unset.
		if (getModel().getCompanyId() != null) {
			getModel().setOldCompanyId(getModel().getCompanyId());
			SysCompany sysCompany=sysCompanyService.findEntity(SysCompany.class,getModel().getCompanyId());
			if(sysCompany!=null){
				getModel().setCompanyName(sysCompany.getCompanyName()); 
			}
		}
		// The supervisor id is turned into a display name the same way; an unknown id leaves
		// supervisorName empty.
		if (getModel().getSupervisor() != null ) {
			User supervisor=userService.findEntity(User.class,getModel().getSupervisor());
			if(supervisor!=null){
				getModel().setSupervisorName(supervisor.getUserName());
			}
		}
		super.postShowInfo();
	}

	/**
	 * True only when the user has at least one "user" attachment and the first one also has a
	 * content row; that attachment id is then stored in userHeadId.
	 */
	public boolean isHaveHeaderImg() {
		List<Attachment> am = attachmentService.getAttachmentByObjId(getModel().getUserId(), "user");
		if (am != null && am.size() > 0) {
			AttachContent content = attachContentService.findEntity(AttachContent.class, am.get(0).getAttachmentId());
			if (content != null) {
				userHeadId = am.get(0).getAttachmentId();
				return true;
			}
		}
		return false;
	}

	/**
	 * Tests the logged-in user's id, unlike getModel().isAdmin(), which tests the record being
	 * edited.
	 */
	public boolean isAdmin() {
		if (getContext().getUser().getUserId() == 1)
			return true;
		else
			return false;
	}

	/**
	 * Returns only the "profile" result name.
	 */
	public String showProfile() throws Exception {
		return "profile";
	}

	public File getUploadify() {
		return uploadify;
	}

	public void setUploadify(File uploadify) {
		this.uploadify = uploadify;
	}

	public AttachmentService getAttachmentService() {
		return attachmentService;
	}

	public void setAttachmentService(AttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}

	public Integer getUserHeadId() {
		return userHeadId;
	}

	public void setUserHeadId(Integer userHeadId) {
		this.userHeadId = userHeadId;
	}

	public AttachmentTempService getAttachmentTempService() {
		return attachmentTempService;
	}

	public void setAttachmentTempService(AttachmentTempService attachmentTempService) {
		this.attachmentTempService = attachmentTempService;
	}

	public AttachContentService getAttachContentService() {
		return attachContentService;
	}

	public void setAttachContentService(AttachContentService attachContentService) {
		this.attachContentService = attachContentService;
	}

	public SysCompanyService getSysCompanyService() {
		return sysCompanyService;
	}

	public void setSysCompanyService(SysCompanyService sysCompanyService) {
		this.sysCompanyService = sysCompanyService;
	}

	public SysGroupService getSysGroupService() {
		return sysGroupService;
	}

	public void setSysGroupService(SysGroupService sysGroupService) {
		this.sysGroupService = sysGroupService;
	}


	public RoleService getRoleService() {
		return roleService;
	}


	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}
}
