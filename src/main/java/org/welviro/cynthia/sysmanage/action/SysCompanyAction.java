/*
 * Web action for managing companies and their members. List, show, save, delete and member
 * operations all work through one SysCompany model. Memberships are SysCompanyMember rows keyed by
 * company, user and a type string: MT01 rows hold the leader, MT02 rows the deputy leaders and
 * MT03 rows ordinary members. Saving runs validateSave to check names and stamp audit fields, then
 * postSave to rewrite the leader and deputy rows. getDataList turns the flat company list into a
 * nested tree, and getListLikeName feeds autocomplete.
 */
package org.welviro.cynthia.sysmanage.action;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.accesscontrol.service.UserService;
import org.welviro.cynthia.core.ComboTree;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.sysmanage.model.AutoComplete;
import org.welviro.cynthia.sysmanage.model.SysCompany;
import org.welviro.cynthia.sysmanage.model.SysCompanyMember;
import org.welviro.cynthia.sysmanage.model.SysCompanyMember.SysCompanyMemberPK;
import org.welviro.cynthia.sysmanage.service.SysCompanyMemberService;
import org.welviro.cynthia.sysmanage.service.SysCompanyService;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.StringUtil;

@SuppressWarnings("unchecked")
public class SysCompanyAction extends CrudAction<SysCompany> {

	/**
	 * 
	 */
	private static final long serialVersionUID = -6436637458858297939L;

	/**
	 * Returned by getModel, so every handler below reads and writes this one instance.
	 */
	private SysCompany sysCompany = new SysCompany();
	
	private SysCompanyMemberService sysCompanyMemberService;

	private UserService userService;

	

	/**
	 * 树型下拉框数据
	 */
	
	List<ComboTree> rlist = new ArrayList<ComboTree>();

	/**
	 * Filled by getListFromCompanyId with one page of member users.
	 */
	private Page<User> memberList = null;

	private SysCompanyService sysCompanyService;

	private boolean booleanFlag;

	/**
	 * Autocomplete entries built by getListLikeName; entries are appended, and the list is never
	 * cleared here.
	 */
	private List<AutoComplete> companyNameList = new ArrayList<AutoComplete>();

	/**
	 * Search text that getListLikeName matches against company names.
	 */
	private String term;

	/**
	 * Deputy-leader users collected by postShowInfo.
	 */
	private List<User> suserList = new ArrayList<User>();

	@Override
	public String getListData() throws Exception {
		// Loads every company and adds the leader and parent names to each one that is not the
		// virtual root. It then hands the whole collection, virtual root included, to the JSON
		// list map.
		Collection<SysCompany> data = sysCompanyService.getEntityList(SysCompany.class);
		if (!CollectionUtil.isEmpty(data)) {
			for (SysCompany sysCompany : data) {
				if (sysCompany != null && !sysCompany.isVirtualRootNode()) {
					// Only the first MT01 row is used. Its user id becomes the old leader, which
					// postSave later uses to replace the leader row.
					List<SysCompanyMember> slist = (List<SysCompanyMember>) sysCompanyMemberService
							.getCompanyMembers(sysCompany.getCompanyId(),
									"MT01");
					if (slist.size() != 0) {
						sysCompany
								.setOldCompanyLeader(slist.get(0).getMemberPK()
										.getUserId());
						sysCompany
								.setCompanyLeaderName(userService
										.findEntity(User.class,
												slist.get(0).getMemberPK()
														.getUserId())
										.getUserName());
					}

					// The parent is looked up separately for each company, one query per row.
					SysCompany parent = sysCompanyService.findEntity(
							SysCompany.class, sysCompany.getParentCompanyId());

					sysCompany.setParentCompanyName(parent.getCompanyName());

				}
			}

		}
		constructJsonListMap(data);
		return "listData";
	}
	
	/**
	 * Builds rlist as a forest for a tree combo box. Every company first becomes a flat node in
	 * rlist. Each pass then finds the companies that are parent to no remaining company and links
	 * each one under its parent node in rlist. It then drops them from slist and, unless they are
	 * top-level, from rlist. Leaves go first, so a parent is still in rlist when its children are
	 * linked.
	 */
	public String getDataList() {
		List<SysCompany> slist = (List<SysCompany>) sysCompanyService.getEntityList(SysCompany.class);
		List<ComboTree> dlist = new ArrayList<ComboTree>();
		for(SysCompany sysCompany : slist){
			ComboTree comboTree = new ComboTree();
			comboTree.setId(sysCompany.getCompanyId());
			comboTree.setText(sysCompany.getCompanyName());
			comboTree.setPid(sysCompany.getParentCompanyId());
			rlist.add(comboTree);
		}

		// Example: A(id 1, parent 0), B(id 2, parent 1), C(id 3, parent 2). Pass one links C under
		// B, and pass two links B under A. Pass three finds A as the only leaf and keeps it in
		// rlist because its parent is 0. The result is rlist holding A, with A > B > C nested.
		while(slist.size() > 0){

			String slistNos = "";
			dlist.clear();

			// sf counts the remaining companies whose parent is not company i. When sf equals the
			// list size, i is parent to none of them and is a leaf in this pass.
			for(int i = 0; i < slist.size(); i++){
				int sf = 0;
				for(int j = 0; j < slist.size(); j++){
					if(!(slist.get(i).getCompanyId().equals(slist.get(j).getParentCompanyId()))){
						sf++;
					}
				}
				
				if(sf == slist.size()){
					ComboTree comboTree = new ComboTree();
					comboTree.setId(slist.get(i).getCompanyId());
					comboTree.setText(slist.get(i).getCompanyName());
					comboTree.setPid(slist.get(i).getParentCompanyId());
					dlist.add(comboTree);
					// Leaf indexes are gathered in ascending order as comma-terminated text; split
					// later drops the trailing empty piece.
					slistNos = slistNos + i + ",";
				}
			}
			
			for(ComboTree comboTree2 : dlist){
				for(int j = 0; j < rlist.size(); j++){
					if(comboTree2.getPid().equals(rlist.get(j).getId())){
						// The rlist node with the leaf's id is attached, not the dlist copy,
						// because only the rlist node carries the children linked in earlier
						// passes.
						for(ComboTree comboTree3 : rlist){
							if(comboTree2.getId().equals(comboTree3.getId())){
								rlist.get(j).getChildren().add(comboTree3);
							}
						}
					}
				}
			}

			if(!slistNos.equals("")){
				String[] s = slistNos.split(",");
				// Removing from the highest index down keeps the lower indexes valid.
				for(int j = s.length-1; j >= 0; j--){
					SysCompany leaf = slist.remove(Integer.parseInt(s[j]));
					// Top-level nodes (parent id 0) are kept in rlist; all others remain only as
					// children. The node is looked up by id, as rlist keeps the top-level ones that
					// slist has lost.
					if(leaf.getParentCompanyId() != 0){
						for(Iterator<ComboTree> it = rlist.iterator(); it.hasNext();){
							if(it.next().getId().equals(leaf.getCompanyId())){
								it.remove();
							}
						}
					}
				}
			}
			else {
				// Finding no leaf means every remaining company is the parent of another, so they
				// form a cycle. Clearing slist ends the loop instead of repeating the same pass
				// forever.
				slist.clear();
			}

		}
	
		return "listcompany";
	}
	
	public String toSyscompanyTreeSelect(){
		return "tosyscompanytreeselect";
	}

	/**
	 * 点击详情
	 * 
	 */
	@Override
	protected void postShowInfo() throws Exception {
		// Root companies have no parent or leader to show. For the rest, the parent's name is set,
		// and the first MT01 member becomes the old leader along with its name.
		if(!isRoot()){
			SysCompany data = sysCompanyService.findEntity(SysCompany.class,
					this.getModel().getParentCompanyId());
			getModel().setParentCompanyName(data.getCompanyName());
			List<SysCompanyMember> slist = (List<SysCompanyMember>) sysCompanyMemberService
					.getCompanyMembers(getModel().getCompanyId(), "MT01");
			if (slist.size() != 0) {
				getModel().setOldCompanyLeader(
						slist.get(0).getMemberPK().getUserId());
				getModel().setCompanyLeaderName(
						userService.findEntity(User.class,
								slist.get(0).getMemberPK().getUserId())
								.getUserName());
			}
		
		}
	
		// Deputy leaders are loaded for every company, root included; member rows whose user does
		// not resolve are skipped.
		List<SysCompanyMember> sc = (List<SysCompanyMember>) sysCompanyMemberService
		.getCompanyMembers(getModel().getCompanyId(), "MT02");
		for (SysCompanyMember sysCompanyMember : sc) {
			User user = userService.findEntity(User.class, sysCompanyMember
					.getMemberPK().getUserId());
			if (user != null) {
				suserList.add(user);
			}
		}
	}

	
	/**
	 * Adds each comma-separated user id in the model as an MT03 member of the model's company. The
	 * first loop checks every id before anything is written. If any user is already a member, an
	 * error naming that user is added and nothing is saved.
	 */
	public String saveMultiUser() {
		String[] ids = getModel().getIds().split(",");
		for (String id : ids) {
			User cuser = new User();
			cuser.setUserId(Integer.parseInt(id));
			if (sysCompanyMemberService.checkMemberExist(cuser)) {
				cuser = userService.findEntity(User.class, cuser.getUserId());
				addActionError(cuser.getUserName() + " ");
				constructJsonDeleteMap();
				return "delete";
			}
		}
		// Ids that already have an MT03 row for this company are skipped. For the others, the
		// user's companyId is also set to this company.
		for (String id : ids) {
			SysCompanyMember sysCompanyMember = new SysCompanyMember();
			SysCompanyMemberPK sysCompanyMemberPK = new SysCompanyMemberPK();
			sysCompanyMemberPK.setMemberType("MT03");
			sysCompanyMemberPK.setCompanyId(getModel().getCompanyId());
			sysCompanyMemberPK.setUserId(Integer.parseInt(id));
			sysCompanyMember.setMemberPK(sysCompanyMemberPK);
			if (sysCompanyMemberService.findEntity(SysCompanyMember.class,
					sysCompanyMemberPK) == null) {
				sysCompanyMemberService.saveEntity(sysCompanyMember);
				User user = userService.findEntity(User.class, sysCompanyMemberPK.getUserId());
				user.setCompanyId(getModel().getCompanyId());
				userService.updateEntity(user);
				// booleanResult is overwritten for each id, so the returned value reflects the
				// last id processed.
				booleanResult = true;
			} else {
				booleanResult = false;
			}
		}
		return "jboolean";
	}
	
	public String deleteMember() {
		// Here ids carries the company id first, then the user ids. For example, 5,12,13 yields
		// the keys (MT03, 5, 12) and (MT03, 5, 13), and users 12 and 13 have their companyId
		// cleared.
		String[] oids = getModel().getIds().split(",");
		Collection<SysCompanyMemberPK> scmList = new ArrayList<SysCompanyMemberPK>();
		for (int i = 1; i < oids.length; i++) {
			SysCompanyMemberPK sysCompanyMemberPK = new SysCompanyMemberPK();
			sysCompanyMemberPK.setMemberType("MT03");
			sysCompanyMemberPK.setCompanyId(Integer.parseInt(oids[0]));
			sysCompanyMemberPK.setUserId(Integer.parseInt(oids[i]));
			scmList.add(sysCompanyMemberPK);
			User user = userService.findEntity(User.class, sysCompanyMemberPK.getUserId());
			user.setCompanyId(null);
			userService.updateEntity(user);
		}

		// The membership rows are deleted in one call, after all users have been updated.
		sysCompanyMemberService.deleteEntity(scmList, SysCompanyMember.class);
		return constructJsonDeleteMap();
	}

	public String toMemberManage() {
		return "membermanage";
	}

	public List<ComboTree> getRlist() {
		return rlist;
	}

	@Override
	public void validateSave() throws Exception {
		// 验证必填项是否为空
		StringBuffer errs = new StringBuffer();
		if (isEmpty(getModel().getCompanyName()))
			errs.append(getText("syscompany.companyName")).append(",");
		// Missing field labels are each followed by a comma; the last comma is cut before the
		// labels go into the not-empty message.
		if (errs.length() != 0)
			addActionError(getText("common.error.notempty",
					new String[] { errs.substring(0, errs.length() - 1) }));
		// 验证数据库是否存在同名的公司
		List<SysCompany> scList = sysCompanyService
				.getListByName(getModel().getCompanyName());
		// Duplicate names are rejected only among other companies with the same parent.
		for (SysCompany sysCompany : scList) {
			// 验证同名的公司父公司是不是相同
			if (sysCompany.getParentCompanyId().equals(
					getModel().getParentCompanyId()) && !sysCompany.getCompanyId().equals(getModel().getCompanyId())) {
				// A new company has a null id, so any same-named sibling counts as a duplicate.
				// When editing, the company's own row is excluded by id.
				addActionError(getText("syscompany.error.companyName.exist",
						new String[] { sysCompany.getCompanyName() }));
			}
		}

		// 新增时设置创建信息
		if (null == getModel().getCompanyId()) {
			getModel().setCreateTime(DatetimeUtil.getCurrentTimestamp());
			getModel().setCreatorId(
					SecurityContextHolder.getContext().getUser().getUserId());
		}

		// Update stamps are set on every save, new or edited, and need a logged-in user in the
		// security context.
		getModel().setLastUpdateUser(
				SecurityContextHolder.getContext().getUser().getUserId());
		getModel().setLastUpdateTime(DatetimeUtil.getCurrentTimestamp());

		// Errors added above do not skip the stamping; the parent's validation runs after it.
		super.validateSave();
	}

	@Override
	protected void prepareDelete() {

	}
	

	
	/**
	 * 根据公司Id获取公司成员
	 * 
	 * @return String
	 */
	public String getListFromCompanyId() {

		// Member users of the model's company for the current page; the service result is cast to
		// a Page.
		memberList = (Page<User>)sysCompanyMemberService.getListFromCompanyId(
				getModel().getCompanyId(), getPageInfo());
		constructJsonListMap(memberList);
		return "listData";
	}

	@Override
	protected void postSave() throws Exception {

		// 保存经理
		if (getModel().getCompanyLeader() != null) {
			// The new leader is written as an MT01 row. When an old leader is known, its rows are
			// passed with the new row to saveSubEntity; otherwise the new row is simply saved.
			SysCompanyMemberPK sysCompanyMemberPK = new SysCompanyMemberPK();
			sysCompanyMemberPK.setUserId(getModel().getCompanyLeader());
			sysCompanyMemberPK.setMemberType("MT01");
			sysCompanyMemberPK.setCompanyId(getModel().getCompanyId());
			SysCompanyMember sysCompanyMember = new SysCompanyMember();

			sysCompanyMember.setMemberPK(sysCompanyMemberPK);
			List<SysCompanyMember> newList = new ArrayList<SysCompanyMember>();
			newList.add(sysCompanyMember);
			if (getModel().getOldCompanyLeader() != null) {
				Collection<SysCompanyMember> oldList = sysCompanyMemberService
						.getCompanyManager(getModel().getOldCompanyLeader(),
								"MT01", getModel().getCompanyId());
				sysCompanyMemberService.saveSubEntity(oldList, newList);
			} else {
				sysCompanyMemberService.saveEntity(sysCompanyMember);
			}
		}

		// 删除原有副经理
		List<SysCompanyMember> sc = (List<SysCompanyMember>) sysCompanyMemberService
				.getCompanyMembers(getModel().getCompanyId(), "MT02");
		// All MT02 rows are removed before re-adding, so the deputy list is replaced on every save
		// and left empty when subCompanyLeader is null.
		for (SysCompanyMember sysCompanyMember : sc) {
			sysCompanyMemberService.deleteEntity(sysCompanyMember);
		}

		// 多个副经理
		if (getModel().getSubCompanyLeader() != null) {
			String[] scls = StringUtil.splitByComma(getModel().getSubCompanyLeader());

			for (String id : scls) {

				SysCompanyMemberPK sysCompanyMemberPK = new SysCompanyMemberPK();
				// Each id is trimmed before parsing, so "3, 4" and "3,4" give the same rows.
				sysCompanyMemberPK.setUserId(Integer.parseInt(id.trim()));
				sysCompanyMemberPK.setMemberType("MT02");
				sysCompanyMemberPK.setCompanyId(getModel().getCompanyId());
				SysCompanyMember sysCompanyMember = new SysCompanyMember();
				sysCompanyMember.setMemberPK(sysCompanyMemberPK);
				sysCompanyMemberService.saveEntity(sysCompanyMember);
			}
		}
	}

	//AutoComplete
	public String getListLikeName() throws UnsupportedEncodingException  {
		// 根据名字模糊取得公司
		List<SysCompany> scList = sysCompanyService.getListLikeName(term);
		// Each match becomes an autocomplete entry, with the name as label and the id as text
		// value.
		for (SysCompany sysCompany : scList) {
			AutoComplete autoComplete = new AutoComplete();
			autoComplete.setLabel(sysCompany.getCompanyName());
			autoComplete.setValue(sysCompany.getCompanyId().toString());
			companyNameList.add(autoComplete);
		}
		return "companyNameList";
	}

	@Override
	public void validateDelete() throws Exception {
		// ids is parsed as one integer, so one company is checked per delete, and a list such as
		// 1,2 throws NumberFormatException. Deletion is refused while the company has any MT03
		// member.
		Collection<SysCompanyMember> scmc = sysCompanyMemberService
				.getCompanyMembers(
						Integer.parseInt(this.getModel().getIds()), "MT03");
		if (scmc.size() > 0) {
			addActionError(getText("syscompany.error.delete.company"));
			return;
		}
	}

	public boolean isRoot() {
		// A parent id of 0 marks a top-level company.
		if(getModel().getParentCompanyId() == 0){
			return true;
		}else {
			return false;
		}
	}


	public SysCompanyMemberService getSysCompanyMemberService() {
		return sysCompanyMemberService;
	}

	public void setSysCompanyMemberService(
			SysCompanyMemberService sysCompanyMemberService) {
		this.sysCompanyMemberService = sysCompanyMemberService;
	}


	public UserService getUserService() {
		return userService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	@Override
	public SysCompany getModel() {
		return sysCompany;
	}

	public SysCompany getSysCompany() {
		return sysCompany;
	}

	public void setSysCompany(SysCompany sysCompany) {
		this.sysCompany = sysCompany;
	}

	public void setSysCompanyService(SysCompanyService sysCompanyService) {
		this.sysCompanyService = sysCompanyService;
	}

	public boolean isBooleanFlag() {
		return booleanFlag;
	}

	public void setBooleanFlag(boolean booleanFlag) {
		this.booleanFlag = booleanFlag;
	}

	public Page<User> getMemberList() {
		return memberList;
	}

	public void setMemberList(Page<User> memberList) {
		this.memberList = memberList;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public SysCompanyService getSysCompanyService() {
		return sysCompanyService;
	}

	public List<AutoComplete> getCompanyNameList() {
		return companyNameList;
	}

	public void setCompanyNameList(List<AutoComplete> companyNameList) {
		this.companyNameList = companyNameList;
	}

	public List<User> getSuserList() {
		return suserList;
	}

	public void setSuserList(List<User> suserList) {
		this.suserList = suserList;
	}

	public void setRlist(List<ComboTree> rlist) {
		this.rlist = rlist;
	}

	
}
