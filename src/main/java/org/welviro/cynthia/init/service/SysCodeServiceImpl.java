/*
 * Answers system-code lookups by passing a code catalog to the injected SysCodeDao and casting its
 * result to a list. The DAO must be set through setSysCodeDao before either query runs.
 */
package org.welviro.cynthia.init.service;

import java.util.List;

import org.welviro.cynthia.init.dao.SysCodeDao;
import org.welviro.cynthia.init.model.SysCode;

public class SysCodeServiceImpl implements SysCodeService {
    
    private SysCodeDao sysCodeDao;

    @Override
    public List<SysCode> querySysCode(SysCode sysCode) {
        // A null or empty catalog skips the DAO and returns null rather than an empty list, so
        // callers must check for null. The sysCode argument itself must not be null.
        if(sysCode.getCodeCatalog() != null && sysCode.getCodeCatalog().length() > 0){
            return  (List<SysCode>) sysCodeDao.getSysCode(sysCode.getCodeCatalog());
        }
        return null;
    }
    
    /**
     * 取得 SysCodeDao
     * 
     * @return SysCodeDao
     */
    public SysCodeDao getSysCodeDao() {
        return sysCodeDao;
    }

    /**
     * 设置 SysCodeDao
     * 
     * @param sysCodeDao
     *            SysCodeDao
     */
    public void setSysCodeDao(SysCodeDao sysCodeDao) {
        this.sysCodeDao = sysCodeDao;
    }

    @Override
    public List<SysCode> querySysCode(String codeCatalog) {
        if(codeCatalog != null && codeCatalog.length() > 0){
            return  (List<SysCode>) sysCodeDao.getSysCode(codeCatalog);
        }
        return null;
    }
}
