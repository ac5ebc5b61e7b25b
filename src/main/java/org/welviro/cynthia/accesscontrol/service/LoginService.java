package org.welviro.cynthia.accesscontrol.service;

import org.welviro.cynthia.accesscontrol.model.User;

/**
* 登陆
 */
public interface LoginService {

	/**
	 * 登陆系统
	 * @param user:用户登陆信息
	 * @return 1:登陆成功；2:请求参数错误；3:无法匹配用户，可能用户账号或密码错误，请检查；4:用户账户已被禁用，请检查或与管理员联系；5:用户账户已过期或未生效；6：密码已过期
	 */
	public int login(User user);

	/**
	 * Builds a token from the user's fields and installs it. login calls this only after
	 * authentication succeeds.
	 */
	public void setupSecurityContext(User user);

	/***
	 * 注销系统用户登陆
	 * @param user
	 */
	public void logout(User user);

}
