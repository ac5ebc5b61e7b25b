/*
 * Serves user lookups and updates by building query strings for the generic object list of
 * CrudServiceImpl. It filters users by sex, name, employee id and company, by account for login
 * and for duplicate checks, and by id for password reset. Role and function lookups go to the
 * RoleDao, and the unpaged sample search goes to the UserDao.
 */
package org.welviro.cynthia.accesscontrol.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.accesscontrol.dao.RoleDao;
import org.welviro.cynthia.accesscontrol.dao.UserDao;
import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.util.SecurityUtil;
import org.welviro.cynthia.util.StringUtil;

public class UserServiceImpl extends CrudServiceImpl implements UserService{
	private RoleDao roleDao;
	private UserDao userDao;
	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * 转义查询语句字符串常量中的单引号
	 */
	private static String escapeQl(String value){
		// Doubling each single quote keeps a value inside its literal: O'Neil becomes O''Neil, and
		// null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/*
	 * 分页查询
	 * @param user
	 * @param pageInfo
	 * @return
	 */
	@Override
	public Page<User> getUserList( User user,PageInfo pageInfo) {
		StringBuilder sb = new StringBuilder();
		sb.append("select u from User u");
		// Each optional filter puts where before the first condition and and before later ones,
		// found by searching the builder for the where keyword, and empty strings count as absent;
		// with sex M and name O'Neil the query is select u from User u where u.sex='M' and
		// u.userName like '%O''Neil%' order by u.userName.
		if(user.getSex()!=null&&user.getSex().length()>0){
			sb.append(" where u.sex='").append(escapeQl(user.getSex())).append("'");
		}
		if(user.getUserName()!=null&&user.getUserName().length()>0){
			if(sb.indexOf(" where ")>-1){
				sb.append(" and ");
			}else{
				sb.append(" where ");
			}
			sb.append(" u.userName like '%"+escapeQl(user.getUserName())+"%'");
		}
		if(user.getEmployeeId()!=null&&user.getEmployeeId().length()>0){
			if(sb.indexOf(" where ")>-1){
				sb.append(" and ");
			}else{
				sb.append(" where ");
			}
			sb.append(" u.employeeId like '%"+escapeQl(user.getEmployeeId())+"%'");
		}
		if(user.getCompanyId()!=null){
			if(sb.indexOf(" where ")>-1){
				sb.append(" and ");
			}else{
				sb.append(" where ");
			}
			sb.append(" u.companyId = "+user.getCompanyId());
		}
		// With no pageInfo, or no ordering rule in it, results are sorted by user name.
		if(pageInfo!=null&&!StringUtil.isEmpty(pageInfo.getOrderByRule())){
			sb.append(" order by ").append(pageInfo.getOrderByRule());
		}else{
			sb.append(" order by u.userName ");
		}
		return (Page<User>) super.getObjectList(sb.toString(), pageInfo);
	}

	@Override
	public User getUserByPrincipalName(String principalName) {
		Collection<String> parameters=new ArrayList<String>();
		parameters.add(principalName);
		// The account is bound as positional parameter 1; if several users match, the first is
		// returned, and if none match, null is returned.
		String qlString = "select u from User u where u.account = ?1";
		Collection<User> col = (Collection<User>) super.getObjectList(qlString,parameters);
		if(col!=null && !col.isEmpty()){
			return col.iterator().next();
		}
		return null;
	}
	
	@Override
	public Collection<Role> getRoles(User user) {
		return roleDao.getRoles(user);
	}
	
	@Override
	public Collection<ResourceVo> getFuncs(User user) {
		return roleDao.getFuncs(user);
	}
	/**
	 * 重置密码
	 * @param user 用户（含用户id及新密码）
	 * @return
	 */
	@Override
	public boolean updatePassword(User user) {
		
		//判断该用户是否存在
		String qlString = " select u from User u" +
				" where u.userId =" +user.getUserId();
		List<User> list = (List<User>) super.getObjectList(qlString);
		
		// Only the first user with that id gets its password replaced by the hash of the new one;
		// true means a matching user was found.
		if (list.size()>0) {
			User storedUser = list.get(0);
			storedUser.setPassword(SecurityUtil.hashPassword(user.getNewPassword()));
			return true;
		} else {
			
			return false;
		}
	}
	/**
	 * 通过查询语句自定义查询
	 * @param qlString
	 * @return
	 */
	@Override
	public List<User> getUserList(String qlString){
		List<User> list = (List<User>) super.getObjectList(qlString);
		return list;
	}
	/**
	 * 根据账号判断是否存在改账号的用户
	 * @param user
	 * @return
	 */
	@Override
	public boolean isExistByAccount(User user) {
		String qlString = " select u from User u" +
				" where u.account =  '" +escapeQl(user.getAccount())+"'" ;
		List<User> list = (List<User>) super.getObjectList(qlString);		
		// The result is true only when every user holding the account has a different id from the
		// given user; for a user with a null id, every match counts as someone else.
		if (list.size()>0) {
			
			for(User sameAccountUser:list){
				if (sameAccountUser.getUserId().equals(user.getUserId())) {
					return false;	//账号属于当前用户本身
				} 
			}
			
			return true;
 		} else {			
			return false;
		}		
	}
	@Override
	public List<User> getUserList(User user) {
		return userDao.getUserList(user);
	}
	public UserDao getUserDao() {
		return userDao;
	}
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}
	public RoleDao getRoleDao() {
		return roleDao;
	}

}
