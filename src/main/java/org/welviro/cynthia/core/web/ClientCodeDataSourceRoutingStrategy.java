/*
 * Supplies the lookup key that picks a data source, namely the client code for the current web
 * request. It prefers the code stored in the security context and reads a request parameter only
 * when no context exists.
 */
package org.welviro.cynthia.core.web;

import org.welviro.cynthia.core.dao.DataSourceRoutingStrategy;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletWebRequest;

public class ClientCodeDataSourceRoutingStrategy implements DataSourceRoutingStrategy {
    
    protected static final String DEFAULT_REQUEST_PARAMETER = "request_client_code";
    /**
     * Can be replaced through the setter; defaults to request_client_code.
     */
    protected String parameterName = DEFAULT_REQUEST_PARAMETER;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }


    public Object determineCurrentLookupKey() {
        ServletWebRequest attributes = (ServletWebRequest) RequestContextHolder.getRequestAttributes();
        String clientCode = null;
        // Outside a Spring-bound request there are no request attributes, and the key is null.
        if(attributes != null){
            // A present context wins even if its client code is null; the request parameter is not
            // tried in that case.
            if(SecurityContextHolder.getContext() != null){
                clientCode = SecurityContextHolder.getContext().getClientCode();
            }else{
                clientCode = attributes.getParameter(parameterName);
            }
        }
        return clientCode;
    }

}
