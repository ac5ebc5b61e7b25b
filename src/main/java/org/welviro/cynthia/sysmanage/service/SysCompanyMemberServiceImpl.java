/*
 * Each lookup is a query string run through the inherited getObjectList, and most bind ?1, ?2 and
 * ?3 from a list in the same order. Some queries embed the member type codes 'MT01' or 'MT03'
 * directly instead of taking them as parameters. getCompanyManager runs the same query as the
 * three-argument getCompanyMembers, only with its arguments in another order.
 */
package org.welviro.cynthia.sysmanage.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.sysmanage.model.SysCompanyMember;

public class SysCompanyMemberServiceImpl extends CrudServiceImpl implements
		SysCompanyMemberService {

	/**
	 * The user id is concatenated into the query as a quoted literal, so user must be non-null.
	 * The result is true when at least one MT03 row exists for that user.
	 */
	public boolean checkMemberExist(User user) {
		String qlString = "select scm from SysCompanyMember scm where  scm.memberPK.memberType='MT03' "
				+ "and scm.memberPK.userId='"
				+ user.getUserId()
				+ "'";
		List<SysCompanyMember> list = (List<SysCompanyMember>) super
				.getObjectList(qlString);
		if (list.size() > 0)
			return true;
		return false;
	}

	public Collection<SysCompanyMember> getCompanyMembers(Integer companyId,
			String memberType, Integer userId) {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"select cm from SysCompanyMember cm where cm.memberPK.companyId = ?1")
				.append(" and cm.memberPK.memberType = ?2 and cm.memberPK.userId = ?3");

		// The list order fixes the binding: companyId is ?1, memberType is ?2 and userId is ?3.
		List<Object> params = new ArrayList<Object>();
		params.add(companyId);
		params.add(memberType);
		params.add(userId);

		return (List<SysCompanyMember>) super.getObjectList(sb.toString(), params);
	}
	
	public Collection<SysCompanyMember> getCompanyMembers(Integer companyId,
            String memberType) {
        StringBuilder sb = new StringBuilder();
        sb.append(
                "select cm from SysCompanyMember cm where cm.memberPK.companyId = ?1")
                .append(" and cm.memberPK.memberType = ?2");

        List<Object> params = new ArrayList<Object>();
        params.add(companyId);
        params.add(memberType);
        return (List<SysCompanyMember>)super.getObjectList(sb.toString(), params);
    }

	
	/**
	 * oldCompanyLeader is bound as the user id (?3), so this returns the manager row only when
	 * that user still holds memberTypeManager in the company.
	 */
	public Collection<SysCompanyMember> getCompanyManager(Integer oldCompanyLeader, String memberTypeManager,
            Integer companyId) {
        StringBuilder sb = new StringBuilder();
        sb.append(
                "select cm from SysCompanyMember cm where cm.memberPK.companyId = ?1")
                .append(" and cm.memberPK.memberType = ?2 and cm.memberPK.userId = ?3");

        List<Object> params = new ArrayList<Object>();
        params.add(companyId);
        params.add(memberTypeManager);
        params.add(oldCompanyLeader);

        return (List<SysCompanyMember>) super.getObjectList(sb.toString(), params);
    }

    /**
     * Joins users to memberships in the where clause and returns only users with an MT03 row in
     * the company, limited to the page described by pageinfo.
     */
    public Collection<User> getListFromCompanyId(Integer companyId,
            PageInfo pageinfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(
                "select user from User user, SysCompanyMember scm where scm.memberPK.userId = user.userId")
                .append(" and scm.memberPK.companyId = ?1 and scm.memberPK.memberType= 'MT03'");

        List<Object> params = new ArrayList<Object>();
        params.add(companyId);

        return (Collection<User>) super.getObjectList(sb.toString(), params,pageinfo);
    }
	   
	/**
	 * Returns every company in which the user holds type MT01.
	 */
	public Collection<SysCompanyMember> getMT01ListFromUserId(Integer userId) {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"select scm from SysCompanyMember scm where scm.memberPK.userId = ?1"
                + " and scm.memberPK.memberType= 'MT01'");

		List<Object> params = new ArrayList<Object>();
		params.add(userId);

		return (List<SysCompanyMember>) super.getObjectList(sb.toString(), params);
	}
	
	public Collection<SysCompanyMember> getMT03ListFromUserId(Integer userId) {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"select scm from SysCompanyMember scm where scm.memberPK.userId = ?1"
                + " and scm.memberPK.memberType= 'MT03'");

		List<Object> params = new ArrayList<Object>();
		params.add(userId);

		return (List<SysCompanyMember>) super.getObjectList(sb.toString(), params);
	}
	
	/**
	 * Unlike the two methods above, this one applies no type filter and returns all of the user's
	 * memberships.
	 */
	public Collection<SysCompanyMember> getListFromUserId(Integer userId) {
        StringBuilder sb = new StringBuilder();
        sb.append(
                "select scm from SysCompanyMember scm where scm.memberPK.userId = ?1");

        List<Object> params = new ArrayList<Object>();
        params.add(userId);

        return (List<SysCompanyMember>) super.getObjectList(sb.toString(), params);
    }
}
