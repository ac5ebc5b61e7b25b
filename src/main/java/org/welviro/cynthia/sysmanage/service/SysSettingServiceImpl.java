/*
 * Serves settings per catalog from SysSettingDao and applies updates. Each incoming setting is
 * matched to a stored row by catalog and key, through SysSetting's equals. A matched setting takes
 * the stored seqId and is updated. Afterwards SysSettingUtil.updateCache receives the incoming
 * settings.
 */
package org.welviro.cynthia.sysmanage.service;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.welviro.cynthia.init.SysSettingUtil;
import org.welviro.cynthia.sysmanage.dao.SysSettingDao;
import org.welviro.cynthia.sysmanage.model.SysSetting;
import org.welviro.cynthia.util.CollectionUtil;

/**
 * This is the implement of {@link SysSettingService}.
 */
public class SysSettingServiceImpl implements SysSettingService {

    private SysSettingDao sysSettingDao;

    public void setSysSettingDao(SysSettingDao sysSettingDao) {
        this.sysSettingDao = sysSettingDao;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.welviro.cynthia.sysmanage.service.SysSettingService#getSettingByCatalog(
     * java.lang.String)
     */
    public Collection<SysSetting> getSettingByCatalog(String catalog) {
        return sysSettingDao.getSettingsByCatalog(catalog);
    }

    /*
     * (non-Javadoc)
     * @see org.welviro.cynthia.sysmanage.service.SysSettingService#updateSettings(java .lang.String,
     * java.util.Collection)
     */
    public void updateSettings(String catalog, Collection<SysSetting> settings) {
        // A null or empty input returns before any query or cache refresh.
        if (CollectionUtil.isEmpty(settings)) {
            return;
        }
        
        Collection<SysSetting> oldSettings = sysSettingDao.getSettingsByCatalog(catalog);
        if (!CollectionUtil.isEmpty(oldSettings)) {
            // SysSetting hashes and compares on catalog and key only, so an incoming object with
            // the same pair finds the stored id. For example, a stored (basic, siteName) with
            // seqId 12 gives 12 to an incoming (basic, siteName) whose seqId is null.
            Map<SysSetting, Integer> map = new HashMap<SysSetting, Integer>(oldSettings.size());
            for (SysSetting oldSetting : oldSettings) {
                map.put(oldSetting, oldSetting.getSeqId());
            }

            for (SysSetting setting : settings) {
                // Settings whose catalog and key pair is not stored for this catalog are not
                // written.
                if (oldSettings.contains(setting)) {
                    setting.setSeqId(map.get(setting));
                    sysSettingDao.updateSetting(setting);
                }
            }
        }

        // This runs even when the catalog had no stored rows, and it passes the whole incoming
        // collection, including any settings skipped above.
        SysSettingUtil.updateCache(settings);
    }

}
