/*
 * Decides function permissions by matching an action and method name pair against two resource
 * collections in the current security context. It checks functions open to everyone first, then
 * the user's granted functions. A match in either grants, and no match denies. The decision comes
 * from the thread's context, not the user argument. The boolean helpers wrap this check, and one
 * also lets admins through.
 */
package org.welviro.cynthia.core.security.authorization;

import java.util.Collection;

import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.security.SecurityConstants;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.util.CollectionUtil;

public abstract class PermissionChecker {
    
    /*
     * 1: true 
     * -1: false
     */
    public static int checkFuncPermission(User user, String action, String method){
        // Checked first, so a function listed here is granted even when it is absent from the
        // user's own list.
        Collection<ResourceVo> noAuthFuncs = SecurityContextHolder.getContext().getNoAuthorizeFuncs();
        if(!CollectionUtil.isEmpty(noAuthFuncs)){
            for(ResourceVo vo : noAuthFuncs){
                // Both names must match exactly and case-sensitively; e.g. action "user" with
                // method "save" does not match a resource registered as "user"/"delete".
                if(action.equals(vo.getActionName()) && method.equals(vo.getMethodName())){
                    return SecurityConstants.AUTHORIZATION_GRANTED;
                }
            }
        }
        Collection<ResourceVo> funcs = SecurityContextHolder.getContext().getFuncs();
        if(!CollectionUtil.isEmpty(funcs)){
            for(ResourceVo vo : funcs){
                if(action.equals(vo.getActionName()) && method.equals(vo.getMethodName())){
                    return SecurityConstants.AUTHORIZATION_GRANTED;
                }
            }
        }
        // Also reached when both collections are empty or null, so with nothing configured access
        // is denied.
        return SecurityConstants.AUTHORIZATION_DENIED;
    }
    
    public static boolean hasFuncPermission(User user, String action, String method){
        return (SecurityConstants.AUTHORIZATION_GRANTED == checkFuncPermission(user, action, method));
    }
    
    /**
     * admin always has permission.
     */
    public static boolean hasFuncPermissionPassbyAdmin(User user, String action, String method){
        // Short-circuits on the admin flag, so for admins the context's lists are never read.
        return user.isAdmin() || (SecurityConstants.AUTHORIZATION_GRANTED == checkFuncPermission(user, action, method));
    }

}
