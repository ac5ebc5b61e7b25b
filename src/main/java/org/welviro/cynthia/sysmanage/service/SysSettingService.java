package org.welviro.cynthia.sysmanage.service;

import java.util.Collection;

import org.welviro.cynthia.sysmanage.model.SysSetting;

/**
 * This interface defines all the services related with {@link SysSetting}.
 */
public interface SysSettingService {

    /**
     * This method is used to get all the settings which catalog is the input one.
     * 
     * @param catalog is the catalog of SysSetting.
     * @return all the SysSettings which belongs to the catalog
     */
    Collection<SysSetting> getSettingByCatalog(String catalog);

    /**
     * This method is used to update the settings which belongs to the catalog.
     * 
     * @param catalog is the catalog of SysSetting.
     * @param settings is the new settings.
     */
    void updateSettings(String catalog, Collection<SysSetting> settings);
}
