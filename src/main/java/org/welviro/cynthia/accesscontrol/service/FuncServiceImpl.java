/*
 * Implements the function-operation service by passing every call, with its arguments unchanged,
 * to the injected FuncDao; it adds no logic of its own, and the generic CRUD behaviour comes from
 * CrudServiceImpl.
 */
package org.welviro.cynthia.accesscontrol.service;

import java.util.List;

import org.welviro.cynthia.accesscontrol.dao.FuncDao;
import org.welviro.cynthia.accesscontrol.model.FuncResourceVo;
import org.welviro.cynthia.accesscontrol.model.RolePermission;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperation;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperationUrl;
import org.welviro.cynthia.core.web.service.CrudServiceImpl;

public class FuncServiceImpl extends CrudServiceImpl implements FuncService{
	/**
	 * Set through setFuncDao, and every method below dereferences it, so it must be injected
	 * before the first call.
	 */
	private FuncDao funcDao;
	
	public void setFuncDao(FuncDao funcDao) {
		this.funcDao=funcDao;
	}

	@Override
	public SysFuncOperation findSysFuncOperation4Save(SysFuncOperation entity,
			boolean isNew) {
		return funcDao.findSysFuncOperation4Save(entity,isNew);
	}

	@Override
	public List<FuncResourceVo> queryFuncResource4Tree(String sql) {
		// The caller's query string reaches the DAO exactly as given.
		return funcDao.queryFuncResource4Tree(sql);
	}

	@Override
	public List<RolePermission> queryRolePermission(RolePermission sample) {
		return funcDao.queryRolePermission(sample);
	}

	@Override
	public void saveSysFuncOperation(SysFuncOperation data) {
		 funcDao.saveSysFuncOperation(data);
	}

	@Override
	public List<SysFuncOperationUrl> querySysFuncOperationUrl(
			SysFuncOperationUrl sample) {
		return funcDao.querySysFuncOperationUrl(sample);
	}
}
