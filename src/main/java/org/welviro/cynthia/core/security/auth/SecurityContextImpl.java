/*
 * Holds a user's security state: the user, read-only views of their function resources and roles,
 * and a client code and an admin-login flag set later through setters. The role flags are worked
 * out from the roles on each call. Resources that need no authorization come from
 * SysFuncOperNoAuthUtil rather than from this object.
 */
package org.welviro.cynthia.core.security.auth;

import java.util.Collection;
import java.util.Collections;

import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.init.SysFuncOperNoAuthUtil;
import org.welviro.cynthia.util.CollectionUtil;

class SecurityContextImpl implements SecurityContext {

    private static final long serialVersionUID = -7512503500047094555L;

    private User user;

    private Collection<ResourceVo> funcs;

    private Collection<Role> roles;

    private String clientCode;

    private boolean isAdminLogin;

    public SecurityContextImpl(User user, Collection<ResourceVo> funcs, Collection<Role> roles){
        this.user = user;
        // Wrapped as unmodifiable views, so callers of getFuncs and getRoles cannot change them; a
        // null collection makes the constructor throw NullPointerException.
        this.funcs = Collections.unmodifiableCollection(funcs);
        this.roles = Collections.unmodifiableCollection(roles);
    }

    public User getUser() {
        return user;
    }

    public boolean isAdministrator() {
        return user.isAdmin();
    }

    /**
     * True if any role is admin-normal, whether or not the user is an administrator; false on null
     * or empty roles.
     */
    public boolean isAdminNormal() {
        if(!CollectionUtil.isEmpty(roles)){
            for(Role role : roles){
                if(role.isAdminNormalRole()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * False for administrators and for anyone holding an admin-normal role, so a non-admin with no
     * roles counts as a general user.
     */
    public boolean isGeneralUser() {
        if(isAdministrator()){
            return false;
        }
        if(!CollectionUtil.isEmpty(roles)){
            for(Role role : roles){
                if(role.isAdminNormalRole()){
                    return false;
                }
            }
        }
        return true;
    }

    public Collection<ResourceVo> getFuncs() {
        return funcs;
    }

    public Collection<Role> getRoles() {
        return roles;
    }

    /**
     * Not stored per user; every call returns whatever SysFuncOperNoAuthUtil currently holds.
     */
    public Collection<ResourceVo> getNoAuthorizeFuncs() {
        return SysFuncOperNoAuthUtil.getNoAuthList();
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public boolean isAdminLogin() {
        return isAdminLogin;
    }

    public void setAdminLogin(boolean isAdminLogin) {
        this.isAdminLogin = isAdminLogin;
    }
}
