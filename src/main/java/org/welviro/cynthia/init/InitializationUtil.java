package org.welviro.cynthia.init;

import javax.servlet.ServletContext;

import org.welviro.cynthia.core.dao.jdbc.SQLLoader;

/**
 * This class is intended to load the initialization data.
 * 
 */
public abstract class InitializationUtil {
	
	/**
	 * Initialize system data.
	 * @param servletContext
	 */
	public static void init(ServletContext servletContext) {
		// Each loader runs once per JVM; later calls do nothing until the process restarts,
		// because their hasInit flags are never reset.
		SysPropertyUtil.init(servletContext);
		SysFuncOperNoAuthUtil.init(servletContext);
		SysSettingUtil.init(servletContext);
		SQLLoader.init();
	}
	
	/**
	 * Only properties and settings are cleared here; the no-auth list and SQLLoader keep their
	 * state.
	 */
	public static void shutdown(ServletContext servletContext) {
		SysPropertyUtil.shutdown(servletContext);
		SysSettingUtil.shutdown(servletContext);
	}
}
