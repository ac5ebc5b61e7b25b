/*
 * Reads and writes function operations and their URL rows through the inherited CrudDaoImpl query
 * and save methods, and runs one raw-SQL menu tree query through an injected
 * JdbcPaginationSupport. findSysFuncOperation4Save chooses an add or an edit duplicate check, and
 * each check looks for another operation with the same funcId and funcOperKey.
 * saveSysFuncOperation writes the operation, then one SysFuncOperationUrl per entry of its
 * parallel actionNames and methodNames arrays. On edit it reuses querySysFuncOperationUrl to fetch
 * the rows being replaced.
 */
package org.welviro.cynthia.accesscontrol.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.FuncResourceVo;
import org.welviro.cynthia.accesscontrol.model.RolePermission;
import org.welviro.cynthia.accesscontrol.model.RolePermissionPK;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperation;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperationUrl;
import org.welviro.cynthia.core.dao.jdbc.DefaultGdisRowMapper;
import org.welviro.cynthia.core.dao.jdbc.JdbcPaginationSupport;
import org.welviro.cynthia.core.web.dao.CrudDaoImpl;

/**
 * 功能模块DAO 实现
 */
public class FuncDaoImpl extends CrudDaoImpl implements FuncDao{
	/**
	 * Set through the setter below and used only by queryFuncResource4Tree, which throws a
	 * NullPointerException if the setter was never called.
	 */
	private JdbcPaginationSupport jdbcBaseTemplate;
    public void setJdbcBaseTemplate(JdbcPaginationSupport jdbcBaseTemplate) {
        this.jdbcBaseTemplate = jdbcBaseTemplate;
    }
    /**
	 * 验证要保存到数据库的操作和操作URL是否已存在
	 * @param data 操作和操作URL
	 * @param flag 是否添加（true：添加，false：编辑）
	 * @return SysFuncOperation，存在则返回对应的对象，否则返回null
	 */
	public SysFuncOperation findSysFuncOperation4Save(SysFuncOperation data, boolean flag){
		// A null argument counts as no duplicate, so the caller gets null instead of an exception.
		if(data == null){
			return null;
		}
		// flag true means the operation is new and has no id yet, so the id exclusion used by the
		// edit check cannot apply.
		if(flag){
			return findSysFuncOperation4Add(data);
		}
		return findSysFuncOperation4Edit(data);
	}
	/**
	 * 验证要新添加的数据是否已存在
	 * @param data SysFuncOperation
	 * @return SysFuncOperation
	 */
	private SysFuncOperation findSysFuncOperation4Add(SysFuncOperation data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM SysFuncOperation t ");
		qlString.append(" WHERE 1=1 ");
		qlString.append(" AND t.funcId = ?1");
		qlString.append(" AND t.funcOperKey = ?2");
		List<Object> params = new ArrayList<Object>();
		params.add(data.getFuncId());
		params.add(data.getFuncOperKey());
		List<SysFuncOperation> list = (List<SysFuncOperation>)super.getQueryResult(qlString.toString(), params);
		// Only the first match is returned; a null or empty result gives null, which means the key
		// is free.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
	/**
	 * 验证要编辑保存到数据库中的数据是否已存在
	 * @param data SysFuncOperation
	 * @return SysFuncOperation
	 */
	private SysFuncOperation findSysFuncOperation4Edit(SysFuncOperation data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM SysFuncOperation t ");
		qlString.append(" WHERE 1=1 ");
		// Leaving out the record's own funcOperId stops an unchanged key from matching the row
		// being edited; e.g. editing id 4 with key k finds only other rows of the same funcId that
		// hold k.
		qlString.append(" AND t.funcOperId != ?1");
		qlString.append(" AND t.funcId = ?2");
		qlString.append(" AND t.funcOperKey = ?3");
		List<Object> params = new ArrayList<Object>();
		params.add(data.getFuncOperId());
		params.add(data.getFuncId());
		params.add(data.getFuncOperKey());
		List<SysFuncOperation> list = (List<SysFuncOperation>)super.getQueryResult(qlString.toString(), params);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}
	/**
	 * 查询功能模块，用于菜单树查询
	 * @param sql String
	 * @return List<FuncResourceVo>
	 */
	public List<FuncResourceVo> queryFuncResource4Tree(String sql){
		// DefaultGdisRowMapper maps the columns of the caller's SQL onto FuncResourceVo; the SQL
		// runs exactly as given, with no parameters.
		DefaultGdisRowMapper<FuncResourceVo> rowMapper = new DefaultGdisRowMapper<FuncResourceVo>(FuncResourceVo.class);
		return jdbcBaseTemplate.query(rowMapper,  sql);
	}
	/**
	 * 角色资源权限查询
	 * @param data RolePermission
	 * @return List<RolePermission>
	 */
	public List<RolePermission> queryRolePermission(RolePermission data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM RolePermission t ");
		StringBuilder where = new StringBuilder(" WHERE 1=1 ");
		RolePermissionPK pk = data.getPermisionPK();
		// A null key, or ids that are null, zero or negative, add no condition, so an empty key
		// matches every permission row.
		if(pk != null && (pk.getResourceId() != null && pk.getResourceId().intValue() > 0)){
			where.append(" AND t.permisionPK.resourceId = ").append(pk.getResourceId());
		}
		if(pk != null && (pk.getRoleId() != null && pk.getRoleId().intValue() > 0)){
			where.append(" AND t.permisionPK.roleId = ").append(pk.getRoleId());
		}
		List<Object> params = new ArrayList<Object>();
		// Only the string field is bound; its placeholder number is params.size() read right after
		// the add, so here it is ?1.
		if(pk != null && (pk.getResourceType() != null && this.isNotEmpty(pk.getResourceType()))){
			params.add(pk.getResourceType());
			where.append(" AND t.permisionPK.resourceType = ?").append(params.size()).append(" ");
		}
		qlString.append(where);
		List<RolePermission> list = (List<RolePermission>)super.getQueryResult(qlString.toString(), params);
		return list;
	}
	/**
	 * 保存操作和操作URL
	 * @param data 操作和操作URL
	 */
	public void saveSysFuncOperation(SysFuncOperation data){
		// A null funcOperId marks a new operation; any non-null id takes the edit branch.
		if(data.getFuncOperId() == null){//添加
			super.saveEntity(data);
			// The URL rows are built after saveEntity because each one reads data.getFuncOperId(),
			// which was null when this branch was entered.
			String[] actionNames = data.getActionNames();
			String[] methodNames = data.getMethodNames();
			// Both arrays are indexed up to actionNames.length, so actionNames must not be null
			// and methodNames must be at least as long.
			int size = actionNames.length;
			for(int i=0; i<size; i++){
				SysFuncOperationUrl fourl = new SysFuncOperationUrl();
				fourl.setFuncOperId(data.getFuncOperId());
				fourl.setActionName(actionNames[i]);
				fourl.setMethodName(methodNames[i]);
				super.saveEntity(fourl);
			}
		}else{//编辑
			super.updateEntity(data);
			SysFuncOperationUrl foUrl = new SysFuncOperationUrl();
			foUrl.setFuncOperId(data.getFuncOperId());
			List<SysFuncOperationUrl> oldEntities = this.querySysFuncOperationUrl(foUrl);
			Collection<SysFuncOperationUrl> newEntities = new ArrayList<SysFuncOperationUrl>();
			String[] actionNames = data.getActionNames();
			String[] methodNames = data.getMethodNames();
			int size = actionNames.length;
			for(int i=0; i<size; i++){
				SysFuncOperationUrl fourl = new SysFuncOperationUrl();
				fourl.setFuncOperId(data.getFuncOperId());
				fourl.setActionName(actionNames[i]);
				fourl.setMethodName(methodNames[i]);
				newEntities.add(fourl);
			}
			// The stored rows and the rows rebuilt from the arrays are handed to saveSubEntity
			// together, as the complete new set rather than a difference.
			super.saveSubEntity(oldEntities, newEntities);
		}
	}
	/**
	 * 查询操作URL
	 * @param data SysFuncOperationUrl
	 * @return List<SysFuncOperationUrl>
	 */
	public List<SysFuncOperationUrl> querySysFuncOperationUrl(SysFuncOperationUrl data){
		StringBuilder qlString = new StringBuilder("SELECT t FROM SysFuncOperationUrl t ");
		StringBuilder where = new StringBuilder(" WHERE 1=1 ");
		// Each id filters only when positive and goes into the text as a number, so no parameter
		// list is passed; with neither id set, every URL row is returned.
		if(data.getSeqId() != null && data.getSeqId().intValue() > 0){
			where.append(" AND t.seqId = ").append(data.getSeqId()); 
		}
		if(data.getFuncOperId() != null && data.getFuncOperId().intValue() > 0){
			where.append(" AND t.funcOperId = ").append(data.getFuncOperId()); 
		}
		qlString.append(where);
		List<SysFuncOperationUrl> list = (List<SysFuncOperationUrl>)super.getQueryResult(qlString.toString());
		return list;
	}
}
