package org.welviro.cynthia.accesscontrol.service;

import java.util.List;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.security.auth.DaoAuthenticationService;
import org.welviro.cynthia.core.web.service.CrudService;

/**
 * Also extends DaoAuthenticationService, so authentication can look users up through it.
 * UserServiceImpl finds a principal by its account.
 */
public interface UserService extends CrudService,DaoAuthenticationService{
	/**
	 * 分页查询
	 * @param user
	 * @param pageInfo
	 * @return
	 */
	Page<User> getUserList(User user,PageInfo pageInfo);
	
	/**
	 * 不分页查询
	 * @param user
	 * @return
	 */
	List<User> getUserList(User user);
	
	/**
	 * 重置密码
	 * @param user 用户（含用户id及新密码）
	 * @return
	 */
	boolean updatePassword(User user);
	/**
	 * 通过查询语句自定义查询
	 * @param queryStr
	 * @return
	 */
	List<User> getUserList(String queryStr);
	/**
	 * 根据账号判断是否存在改账号的用户
	 * @param user
	 * @return
	 */
	boolean isExistByAccount(User user);
	

}
