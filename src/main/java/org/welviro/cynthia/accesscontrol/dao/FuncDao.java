package org.welviro.cynthia.accesscontrol.dao;

import java.util.List;

import org.welviro.cynthia.accesscontrol.model.FuncResourceVo;
import org.welviro.cynthia.accesscontrol.model.RolePermission;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperation;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperationUrl;
import org.welviro.cynthia.core.web.dao.CrudDao;

/**
 * 功能模块DAO 接口
 */
public interface FuncDao extends CrudDao{
	/**
	 * 验证要保存到数据库的操作和操作URL是否已存在
	 * @param data 操作和操作URL
	 * @param flag 是否添加（true：添加，false：编辑）
	 * @return SysFuncOperation，存在则返回对应的对象，否则返回null
	 */
	public SysFuncOperation findSysFuncOperation4Save(SysFuncOperation data, boolean flag);

	/**
	 * 查询功能模块，用于菜单树查询
	 * @param sql String
	 * @return List<FuncResourceVo>
	 */
	public List<FuncResourceVo> queryFuncResource4Tree(String sql);
	/**
	 * 角色资源权限查询
	 * @param data RolePermission
	 * @return List<RolePermission>
	 */
	public List<RolePermission> queryRolePermission(RolePermission data);

	/**
	 * 保存操作和操作URL
	 * @param data 操作和操作URL
	 */
	public void saveSysFuncOperation(SysFuncOperation data);

	/**
	 * 查询操作URL
	 * @param data SysFuncOperationUrl
	 * @return List<SysFuncOperationUrl>
	 */
	public List<SysFuncOperationUrl> querySysFuncOperationUrl(SysFuncOperationUrl data);
}
