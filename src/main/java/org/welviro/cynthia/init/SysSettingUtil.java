package org.welviro.cynthia.init;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.ServletContext;

import org.welviro.cynthia.sysmanage.dao.SysSettingDao;
import org.welviro.cynthia.sysmanage.model.SysSetting;
import org.welviro.cynthia.util.Assert;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.web.WebApplicationContextUtil;

public abstract class SysSettingUtil {
	private static Map<String, String> map = null;
	
	private static ReentrantLock lock = new ReentrantLock();
	
	private static boolean hasInit = false;
	
	/**
	 * Example: catalog "basic" and key "sessiontimeout" give "basic_sessiontimeout". Because the
	 * parts are joined with "_", different pairs can produce the same key when a part itself
	 * contains "_".
	 */
	public static String generateKey(String catalog, String key) {
		return new StringBuilder(catalog).append("_").append(key).toString();
	}
	/**
	 * Initialize system settings.
	 * @param servletContext
	 */
	public static void init(ServletContext servletContext){
		lock.lock();
		try {
			if (!hasInit) {
				SysSettingDao ssDao = (SysSettingDao)WebApplicationContextUtil.
						getSpringBean(servletContext, "sysSettingDao");
				
				// The DAO's map is stored directly, so updateCache writes into it and it must
				// accept put.
				map = ssDao.getSettingsMap();
				hasInit = true;
			}
		} finally {
			lock.unlock();
		}
	}
	
	public static void shutdown(ServletContext servletContext) {
		if (map != null) {
			map.clear();
		}
	}
	
	/**
	 * Updates the cache only, not the database; it must be called after init, or map is null and
	 * put throws.
	 */
	public static void updateCache(Collection<SysSetting> settings) {
		if (!CollectionUtil.isEmpty(settings)) {
			for (SysSetting setting : settings) {
				String key = generateKey(setting.getSettingCatalog(), setting.getSettingKey());
				map.put(key, setting.getSettingValue());
			}
		}
	}
	
	/**
	 * Gets system setting which is the string type value.
	 * @param key
	 * @return
	 */
	public static String getSysSetting(String catalog, String key) {
		// The message refers to the system property, but this checks the settings map.
		Assert.notNull(map, "Please initialize the system property first.");
		String sKey = generateKey(catalog, key);
		return map.get(sKey);
	}
	/**
	 * Gets system setting which is the boolean type value.
	 * @param key
	 * @return
	 */
	public static boolean getBooleanSysSetting(String catalog, String key) {
		String value = getSysSetting(catalog, key);
		return Boolean.valueOf(value);
	}
	/**
	 * Gets system setting which is the integer type value.
	 * @param key
	 * @return
	 */
	public static int getIntSysSetting(String catalog, String key) {
		String value = getSysSetting(catalog, key);
		return Integer.valueOf(value);
	}
	/**
	 * Gets system setting which is the double type value.
	 * @param key
	 * @return
	 */
	public static double getDoubleSysSetting(String catalog, String key) {
		String value = getSysSetting(catalog, key);
		return Double.valueOf(value);
	}
	/**
	 * Gets system setting which is the date type value.
	 * @param key
	 * @return
	 */
	public static Date getDateSysSetting(String catalog, String key) {
		String value = getSysSetting(catalog, key);
		long time = DatetimeUtil.parseDayByYYYYMMDD(value);
		if (time != 0L) {
			return new Date(time);
		}
		return null;
	}
	
	public static int getSessionTimeout() {
		// A missing or non-numeric value throws NumberFormatException.
		return getIntSysSetting("basic", "sessiontimeout");
	}
}
