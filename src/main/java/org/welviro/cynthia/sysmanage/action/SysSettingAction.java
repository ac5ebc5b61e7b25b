/*
 * Shows and saves the settings of one catalog, keyed by setting key. showInfo checks whether the
 * current user may call save on this action, records that as the editable flag, and loads the
 * catalog's settings into the model's basicSettings map. save takes the map submitted back and
 * stores its values for the same catalog.
 */
package org.welviro.cynthia.sysmanage.action;

import com.opensymphony.xwork2.ActionContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.welviro.cynthia.core.security.authorization.PermissionChecker;
import org.welviro.cynthia.core.web.action.BaseAction;
import org.welviro.cynthia.sysmanage.model.SysSetting;
import org.welviro.cynthia.sysmanage.service.SysSettingService;
import org.welviro.cynthia.util.CollectionUtil;

public class SysSettingAction extends BaseAction<SysSetting> {

    private static final long serialVersionUID = 3392879780896126640L;

    private static final String INFO = "info";

    private SysSetting setting = new SysSetting();

    private SysSettingService sysSettingService;

    public void setSysSettingService(SysSettingService sysSettingService) {
        this.sysSettingService = sysSettingService;
    }

    @Override
    public SysSetting getModel() {
        return setting;
    }

    public String showInfo() throws Exception {
        // The permission is looked up against the name of the running action, so this class checks
        // whichever action name it is mapped under.
        String actionName = ActionContext.getContext().getActionInvocation().getProxy().getActionName();
        boolean hasFuncPermission = PermissionChecker.hasFuncPermissionPassbyAdmin(
                getContext().getUser(), actionName, "save");
        putEditablePermission(hasFuncPermission);
        Collection<SysSetting> settings = sysSettingService.getSettingByCatalog(setting.getSettingCatalog());
        if (!CollectionUtil.isEmpty(settings)) {
            if (setting.getBasicSettings() == null) {
                setting.setBasicSettings(new HashMap<String, SysSetting>());
            }
            // The loop variable hides the field, so this.setting is needed to reach the model's
            // map; a repeated settingKey keeps the last setting.
            for (SysSetting setting : settings) {
                this.setting.getBasicSettings().put(setting.getSettingKey(), setting);
            }
        }
        return INFO;
    }

    public String save() throws Exception {
        if (!CollectionUtil.isEmpty(setting.getBasicSettings())) {
            // Each submitted value gets the form's catalog and its own map key, so the stored key
            // always matches the map key.
            for (Map.Entry<String, SysSetting> entry : setting.getBasicSettings().entrySet()) {
                entry.getValue().setSettingCatalog(setting.getSettingCatalog());
                entry.getValue().setSettingKey(entry.getKey());
            }
            sysSettingService.updateSettings(setting.getSettingCatalog(), setting.getBasicSettings().values());
        }
        return INFO;
    }

}
