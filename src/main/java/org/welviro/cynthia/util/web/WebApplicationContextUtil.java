/*
 * Fetches a Spring bean by name from the root web application context registered on a servlet
 * context.
 */
package org.welviro.cynthia.util.web;

import javax.servlet.ServletContext;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class WebApplicationContextUtil {
  
  public static Object getSpringBean(ServletContext servletContext, String beanName){
    // getWebApplicationContext returns null when no root context is registered for this servlet
    // context.
    WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(servletContext);
    return context.getBean(beanName);
  }
}
