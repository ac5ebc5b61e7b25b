/*
 * Runs before each Struts action. It first rejects requests that name a method the action lacks,
 * then exposes utility classes to views through the ActionContext, then checks function
 * permission. If access is allowed, it calls cleanup on CRUD actions and invokes the action. A
 * denial becomes an AuthorizationFailException: when an action exception mapping matches, the
 * exception is pushed on the value stack and that mapping's result is returned, otherwise the
 * exception is thrown. The authorization manager is looked up in the Spring context on every
 * request and chosen by whether the user is an admin.
 */
package org.welviro.cynthia.core.web;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.ConfigurationException;
import com.opensymphony.xwork2.config.entities.ExceptionMappingConfig;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.opensymphony.xwork2.interceptor.ExceptionHolder;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.AuthorizationFailException;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.core.security.authorization.AuthorizationManager;
import org.welviro.cynthia.core.security.authorization.StrutsContextFuncPermissionAuthorizationToken;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.util.Assert;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.LocaleUtil;
import org.welviro.cynthia.util.StringUtil;
import org.welviro.cynthia.util.velocity.VelocityUtil;
import org.welviro.cynthia.util.web.RequestUtil;
import org.welviro.cynthia.util.web.WebApplicationContextUtil;

/**
 * 执行action前检查方法是否存在、向ActionContext放入工具类，并进行功能权限认证的拦截器.
 */
public class GdisInterceptor extends AbstractInterceptor{
    
    private static final long serialVersionUID = 1419612919619990951L;
    private static final Logger LOG = Logger.getLogger(GdisInterceptor.class);
    /**
     * Parameter-type list for looking up no-argument methods by reflection.
     */
    private static final Class[] EMPTY_CLASS_ARRAY = new Class[0];

    
    public String intercept(ActionInvocation invocation) throws Exception {
        
        Object action = invocation.getAction();
        
        //检查方法是否存在
        handleInvalidMethod(invocation);
        // Runs before authorization, so these classes are in the context even when the request is
        // refused and a mapped result renders.
        addContextUtilClass();
        
        //认证
        String result = authorize(invocation);
        // A non-null value is a result name that ends the request here without running the action.
        if(result != null){
            return result;
        }

        //执行action
        if(action instanceof CrudAction<?>){
            ((CrudAction<?>) action).cleanup();
        }
        
        return invocation.invoke();
    }
    
    private AuthorizationManager getAuthorizationManager(User user){
        Assert.notNull(user, "Can't find user in security context.");
        // Admins and other users are checked by different Spring beans, looked up by these names
        // on every call.
        String beanName = user.isAdmin() ? "adminFuncPermissionAuthorizationManager" : "UnanimousBasedFuncPermissionAuthorizationManager";
        return (AuthorizationManager) WebApplicationContextUtil
                .getSpringBean(ServletActionContext.getServletContext(), beanName);
    }

    @SuppressWarnings("unchecked")
    private String authorize(ActionInvocation invocation) {
        // Requests flagged by RequestUtil skip the check entirely and proceed as allowed.
        if(RequestUtil.isAuthencationIgnored(ServletActionContext.getRequest())){
            return null;
        }
        StrutsContextFuncPermissionAuthorizationToken token = new StrutsContextFuncPermissionAuthorizationToken(invocation);
        // The user comes from the security context; a missing user fails the assertion in
        // getAuthorizationManager.
        AuthorizationManager authorizationManager = getAuthorizationManager(SecurityContextHolder.getContext().getUser());
        if (!authorizationManager.authorize(token)) {
            LOG.warn("You can not access this resource.[uri action: " + token.getURIAction() + ", uri method: " + token.getURIMethod() + "]");
            AuthorizationFailException afex = new AuthorizationFailException("You can not access this resource.[uri action: " + token.getURIAction() + ", uri method: " + token.getURIMethod() + "]");
            
            List<ExceptionMappingConfig> exceptionMappings = invocation.getProxy().getConfig().getExceptionMappings();
            // Follows the Struts exception-mapping approach, so a denial can render a configured
            // result instead of propagating.
            String mappedResult = findResultFromExceptions(exceptionMappings, afex);
            if (mappedResult != null) {
                publishException(invocation, new ExceptionHolder(afex));
                return mappedResult;
            }
            
            // With no matching mapping, the exception propagates out of the interceptor.
            throw afex;
        }
        return null;
    }
    
    protected String findResultFromExceptions(List<ExceptionMappingConfig> exceptionMappings, Throwable t) {
        String result = null;

        // search for the specific exception type, including supertypes
        if (exceptionMappings != null) {
            // A smaller depth is a closer match; the strict less-than keeps the first of equally
            // close mappings.
            int deepest = Integer.MAX_VALUE;

            for (ExceptionMappingConfig exceptionMapping : exceptionMappings)
            {
                // E.g. a mapping naming the thrown class itself scores 0 and one naming its direct
                // superclass scores 1, so the first wins; a mapping that matches no class in the
                // chain scores -1 and is skipped.
                int depth = getDepth(exceptionMapping.getExceptionClassName(), t);

                if ((depth >= 0) && (depth < deepest)) {
                    deepest = depth;
                    result = exceptionMapping.getResult();
                }
            }
        }

        return result;
    }
    
    public int getDepth(String exceptionMapping, Throwable t) {
        return getDepth(exceptionMapping, t.getClass(), 0);
    }

    private int getDepth(String exceptionMapping, Class<?> exceptionClass, int depth) {
        // Matches by substring of the fully qualified name, so a mapping string need only be
        // contained in a class name to match it.
        if (exceptionClass.getName().contains(exceptionMapping)) {
            // Found it!
            return depth;
        }

        // If we've gone as far as we can go and haven't found it...
        if (exceptionClass.equals(Throwable.class)) {
            // Throwable is tested for a match before this line, so a mapping naming it still
            // matches at the top of the chain.
            return -1;
        }

        return getDepth(exceptionMapping, exceptionClass.getSuperclass(), depth + 1);
    }
    
    protected void publishException(ActionInvocation invocation, ExceptionHolder exceptionHolder) {
        // put the exception holder on the ValueStack so the
        // exception stack and message is accessible
        invocation.getStack().push(exceptionHolder);
    }
    
    /**
     * 方法不存在时抛出 ConfigurationException；带 do 前缀的同名方法（如 doDelete、doSave）也视为存在.
     */
    private void handleInvalidMethod(ActionInvocation invocation){
        Object action = invocation.getAction();
        
        // The name comes from the action mapping; reflection finds only public no-argument
        // methods, inherited ones included.
        final String methodName = invocation.getProxy().getMethod();
        try {
            action.getClass().getMethod(methodName, EMPTY_CLASS_ARRAY);
        } catch (NoSuchMethodException e) {
            
            try {
                // Upper-cases just the first letter and keeps the rest, so "saveAll" becomes
                // "doSaveAll".
                String altMethodName = "do" + methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
                action.getClass().getMethod(altMethodName, EMPTY_CLASS_ARRAY);
            } catch (NoSuchMethodException e1) {
                // Uses the first lookup's message, which concerns the requested name rather than
                // the do-prefixed form.
                throw new ConfigurationException(e.getMessage());
            }
        }
    }

    private void addContextUtilClass(){
        // Keys are the names views use to reach each class's static helpers; they are put again on
        // every request.
        ActionContext.getContext().put("DatetimeUtil", DatetimeUtil.class);
        ActionContext.getContext().put("StringUtil", StringUtil.class);
        ActionContext.getContext().put("LocaleUtil", LocaleUtil.class);
        ActionContext.getContext().put("SysPropertyUtil", SysPropertyUtil.class);
        ActionContext.getContext().put("VelocityUtil", VelocityUtil.class);
        ActionContext.getContext().put("CollectionUtil", CollectionUtil.class);
    }
}
