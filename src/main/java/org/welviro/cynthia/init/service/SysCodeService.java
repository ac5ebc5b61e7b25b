/*
 * Declares lookups of system codes by catalog, taken either from a SysCode or given directly.
 */
package org.welviro.cynthia.init.service;

import java.util.List;

import org.welviro.cynthia.init.model.SysCode;

public interface SysCodeService {

    /** 根据条件中的代码类别检索:系统代码 */
    List<SysCode> querySysCode(SysCode sysCode);
    
    /** 根据代码类别检索:系统代码 */
    List<SysCode> querySysCode(String codeCatalog);
}
