/*
 * Hooks the web application lifecycle: it passes the ServletContext to InitializationUtil.init on
 * startup and to InitializationUtil.shutdown on shutdown.
 */
package org.welviro.cynthia.init.web;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.welviro.cynthia.init.InitializationUtil;

public class InitializationListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent sce) {
		
		InitializationUtil.init(sce.getServletContext());
	}

	public void contextDestroyed(ServletContextEvent sce) {
		InitializationUtil.shutdown(sce.getServletContext());
	}
}
