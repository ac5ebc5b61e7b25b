/*
 * Narrows the Struts prepare interceptor to actions marked GdisPreparable, which get the standard
 * PrepareInterceptor handling. On a CrudAction, four methods are an exception: they are invoked
 * directly without preparing. Actions without the marker are invoked with no prepare step at all.
 */
package org.welviro.cynthia.core.web;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.PrepareInterceptor;

import org.welviro.cynthia.core.web.action.CrudAction;

/**
 * 只拦截实现 <code>GdisPreparable</code> 接口的类；CrudAction 的 showList、showInfo、delete、save 方法不调用 prepare.
 */
public class GdisPrepareInterceptor extends PrepareInterceptor{

    private static final long serialVersionUID = -104989094225976116L;

    @Override
    public String doIntercept(ActionInvocation invocation) throws Exception {
        Object action = invocation.getAction();
        if (action instanceof GdisPreparable) {
            // The comparison is exact and case-sensitive, so "Save" or "saveAll" still goes
            // through prepare.
            String method = invocation.getProxy().getMethod();
            //过滤掉不相关的action方法
            if ((action instanceof CrudAction<?>)
                    && (("showList".equals(method)) || ("showInfo".equals(method))
                            || ("delete".equals(method)) || ("save".equals(method)))) {
                return invocation.invoke();
            }else{
                return super.doIntercept(invocation);
            }
        }
        
        return invocation.invoke();
    }
}
