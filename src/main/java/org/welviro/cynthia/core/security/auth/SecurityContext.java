/*
 * Serializable view of a logged-in user: the user, the function resources they are granted, their
 * roles and the flags drawn from those roles, plus a client code and an admin-login flag that are
 * set after construction.
 */
package org.welviro.cynthia.core.security.auth;

import java.io.Serializable;
import java.util.Collection;

import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.Role;
import org.welviro.cynthia.accesscontrol.model.User;

public interface SecurityContext extends Serializable {

    public User getUser();

    public boolean isAdministrator();

    public boolean isAdminNormal();

    public boolean isGeneralUser();

    public Collection<ResourceVo> getFuncs();

    public Collection<Role> getRoles();

    public Collection<ResourceVo> getNoAuthorizeFuncs();

    public void setClientCode(String clientCode);

    public String getClientCode();

    public boolean isAdminLogin();

    public void setAdminLogin(boolean isAdminLogin);
}
