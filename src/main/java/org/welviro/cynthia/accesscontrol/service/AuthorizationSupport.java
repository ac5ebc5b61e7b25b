package org.welviro.cynthia.accesscontrol.service;

import org.welviro.cynthia.accesscontrol.model.User;

/**
 * Checks a user's permission on a resource, either by resource code against an action code list or
 * by function operation id. The array overloads check several permissions in one call.
 */
public interface AuthorizationSupport {
	/**
	 * 验证permission是否在Resource actionCodes列表中
	 * @param actionCodes
	 * @param permission
	 * @return
	 */
	public abstract boolean authorize(String actionCodes, String resourceCode,int permission,User user);

	/**
	 * 验证permission是否在Resource actionCodes列表中 
	 * @param actionCodes
	 * @param permissions
	 * @return
	 */
		public abstract boolean[] authorize(String actionCodes, String resourceCode,int[] permissions,User user);

	/**
	 * 验证用户对资源的权限 
	 * @param fncOptId（资源ID）
	 * @param permission
	 * @param user
	 * @return
	 */
	public boolean authorize(Integer fncOptId,int permission,User user);
	
	/**
	 * 验证用户对资源的权限 
	 * @param fncOptId（资源ID）
	 * @param permission
	 * @param user
	 * @return
	 */
	public boolean[] authorize(Integer fncOptId,int[] permission,User user);
	
}
