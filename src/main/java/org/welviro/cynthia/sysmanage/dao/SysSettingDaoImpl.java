/*
 * Reads and updates SysSetting rows by handing query strings to the inherited getQueryResult, with
 * positional parameters bound in list order. getSettingsMap loads every row through getAllSettings
 * and flattens them with constructSettingsMap into a string map. Its keys come from
 * SysSettingUtil.generateKey of catalog and key. Updates go straight to the inherited update.
 */
package org.welviro.cynthia.sysmanage.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.welviro.cynthia.core.dao.orm.DaoBaseSupport;
import org.welviro.cynthia.init.SysSettingUtil;
import org.welviro.cynthia.sysmanage.model.SysSetting;
import org.welviro.cynthia.util.CollectionUtil;

/**
 * This dao implementor is used for {@link SysSetting} only
 */
public class SysSettingDaoImpl extends DaoBaseSupport implements SysSettingDao {

    /**
     * The key fills ?1 and the catalog fills ?2, so the order of the two add calls must match the
     * placeholders. The result is the first matching row, or null when none matches.
     */
    public SysSetting getSetting(String catalog, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ss from SysSetting ss where ss.settingKey = ?1 and ss.settingCatalog = ?2");

        // The capacity of 1 is only a hint; the list grows to hold both values.
        List<String> parameters = new ArrayList<String>(1);
        parameters.add(key);
        parameters.add(catalog);
        Collection<SysSetting> col = (Collection<SysSetting>) super.getQueryResult(sb.toString(), parameters);
        // If several rows share the catalog and key, the one returned depends on the collection's
        // iteration order.
        return CollectionUtil.isEmpty(col) ? null : col.iterator().next();
    }

    public Collection<SysSetting> getSettingsByCatalog(String catalog) {
        StringBuilder sb = new StringBuilder();
        sb.append("select ss from SysSetting ss where ss.settingCatalog = ?1");

        List<String> parameters = new ArrayList<String>(1);
        parameters.add(catalog);
        return (Collection<SysSetting>) super.getQueryResult(sb.toString(), parameters);
    }

    public SysSetting updateSetting(SysSetting setting) {
        return super.update(setting);
    }

    /**
     * A null or empty input gives an empty map, not null. Two settings that produce the same
     * generated key leave only the later value.
     */
    private Map<String, String> constructSettingsMap(Collection<SysSetting> settings) {
        Map<String, String> map = new HashMap<String, String>();
        if (!CollectionUtil.isEmpty(settings)) {
            for (SysSetting setting : settings) {
                map.put(SysSettingUtil.generateKey(setting.getSettingCatalog(), setting.getSettingKey()), setting.getSettingValue());
            }
        }

        return map;
    }

    /*
     * (non-Javadoc)
     * @see org.welviro.cynthia.sysmanage.dao.SysSettingDao#getSettingsMap()
     */
    public Map<String, String> getSettingsMap() {
        Collection<SysSetting> settings = getAllSettings();
        return constructSettingsMap(settings);
    }

    /*
     * (non-Javadoc)
     * @see org.welviro.cynthia.sysmanage.dao.SysSettingDao#getAllSettings()
     */
    public Collection<SysSetting> getAllSettings() {
        StringBuilder sb = new StringBuilder();
        sb.append("select ss from SysSetting ss");
        // Uses the overload without parameters because the query has no placeholders.
        return (Collection<SysSetting>) super.getQueryResult(sb.toString());
    }
}
