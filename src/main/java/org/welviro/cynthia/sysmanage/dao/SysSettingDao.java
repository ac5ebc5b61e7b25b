/*
 * Declares access to SysSetting values keyed by catalog and property, read singly, per catalog,
 * all at once or as a string map, plus an update of one setting.
 */
package org.welviro.cynthia.sysmanage.dao;

import java.util.Collection;
import java.util.Map;

import org.welviro.cynthia.sysmanage.model.SysSetting;

public interface SysSettingDao
{
    public SysSetting getSetting(String catalog, String property);

    public Collection<SysSetting> getSettingsByCatalog(String catalog);

    public Collection<SysSetting> getAllSettings();

    public Map<String, String> getSettingsMap();

    public SysSetting updateSetting(SysSetting setting);
}
