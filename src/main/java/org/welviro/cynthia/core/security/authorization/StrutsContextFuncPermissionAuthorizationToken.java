/*
 * Adapts a Struts action invocation into a function-permission token, reading the action and
 * method names from the invocation's proxy each time they are requested.
 */
package org.welviro.cynthia.core.security.authorization;

import com.opensymphony.xwork2.ActionInvocation;

public class StrutsContextFuncPermissionAuthorizationToken implements FuncPermissionAuthorizationToken {
    
    private ActionInvocation invocation;

    public StrutsContextFuncPermissionAuthorizationToken(ActionInvocation invocation) {
        this.invocation = invocation;
    }

    public String getURIAction() {
        return invocation.getProxy().getActionName();
    }

    public String getURIMethod() {
        return invocation.getProxy().getMethod();
    }

}
