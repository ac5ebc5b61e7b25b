/*
 * Declares the function-operation service on top of the generic CRUD service: finding an operation
 * record for saving, loading tree data for function resources from a caller-supplied query string,
 * querying role permissions and operation URLs by sample, and saving an operation.
 */
package org.welviro.cynthia.accesscontrol.service;

import java.util.List;

import org.welviro.cynthia.accesscontrol.model.FuncResourceVo;
import org.welviro.cynthia.accesscontrol.model.RolePermission;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperation;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperationUrl;
import org.welviro.cynthia.core.web.service.CrudService;

public interface FuncService extends CrudService {
    SysFuncOperation findSysFuncOperation4Save(SysFuncOperation entity,
            boolean isNew);

    List<FuncResourceVo> queryFuncResource4Tree(String sql);

    List<RolePermission> queryRolePermission(RolePermission sample);

    void saveSysFuncOperation(SysFuncOperation data);

    List<SysFuncOperationUrl> querySysFuncOperationUrl(
            SysFuncOperationUrl sample);

}
