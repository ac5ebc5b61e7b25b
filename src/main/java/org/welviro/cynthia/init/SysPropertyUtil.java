package org.welviro.cynthia.init;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.ServletContext;

import org.welviro.cynthia.init.dao.SysPropertyDao;
import org.welviro.cynthia.util.Assert;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.LocaleUtil;
import org.welviro.cynthia.util.StringUtil;
import org.welviro.cynthia.util.web.WebApplicationContextUtil;

/**
 * It's a utility for loading the system property
 * into {@link #map}. By calling
 * the {@link #init(ServletContext)}, it will invoke
 * {@link WebApplicationContextUtil#getSpringBean(ServletContext, String)}
 * to get a {@link SysPropertyDao} bean, then call its
 * getSysPropertyMap() method to get the property map.
 * By calling the {@link #getSysProperty(String)}
 * you can get the system property, just like the get method 
 * in Properties.  
 * 
 */
public abstract class SysPropertyUtil {
	/**
	 * Null until init runs; the getters fail the Assert while it is still null.
	 */
	private static Map<String, String> map = null;
	
	/**
	 * Caches derived values, such as a parsed Locale and the ignore-URI set, so they are built
	 * once; shutdown does not clear this cache.
	 */
	private static ConcurrentHashMap<String, Object> propertyMap = new ConcurrentHashMap<String, Object>();
	
	private static boolean hasInit = false;
	
	private static ReentrantLock lock = new ReentrantLock();
	
	private static final String[] EMPTY_STRING_ARRAY = new String[0];
	/**
	 * Initialize system property.
	 * @param servletContext
	 */
	public static void init(ServletContext servletContext){
		lock.lock();
		try {
			if (!hasInit) {
				SysPropertyDao spDao = (SysPropertyDao)WebApplicationContextUtil.
						getSpringBean(servletContext, "sysPropertyDao");
				
				map = spDao.getSysPropertyMap();
				hasInit = true;
			}
		} finally {
			lock.unlock();
		}
	}
	
	public static void shutdown(ServletContext servletContext) {
		// Clearing leaves map non-null and hasInit true, so later getters return null rather than
		// failing the Assert, and init will not reload.
		if (map != null) {
			map.clear();
		}
	}
	/**
	 * Gets system property which is the string type value.
	 * @param key
	 * @return
	 */
	public static String getSysProperty(String key) {
		Assert.notNull(map, "Please initialize the system property first.");
		return map.get(key);
	}
	/**
	 * Gets system property which is the boolean type value.
	 * @param key
	 * @return
	 */
	public static boolean getBooleanSysProperty(String key) {
		String value = getSysProperty(key);
		// Only a case-insensitive "true" gives true; null or a missing key gives false.
		return Boolean.valueOf(value);
	}
	/**
	 * Gets system property which is the integer type value.
	 * @param key
	 * @return
	 */
	public static int getIntSysProperty(String key) {
		String value = getSysProperty(key);
		// A missing key or non-numeric value throws NumberFormatException.
		return Integer.valueOf(value);
	}
	/**
	 * Gets system property which is the double type value.
	 * @param key
	 * @return
	 */
	public static double getDoubleSysProperty(String key) {
		String value = getSysProperty(key);
		return Double.valueOf(value);
	}
	/**
	 * Gets system property which is the date type value.
	 * @param key
	 * @return
	 */
	public static Date getDateSysProperty(String key) {
		String value = getSysProperty(key);
		long time = DatetimeUtil.parseDayByYYYYMMDD(value);
		// A result of 0 from the parser is treated as no date, so the epoch itself cannot be
		// returned.
		if (time != 0L) {
			return new Date(time);
		}
		return null;
	}
	
	public static Locale getDefaultLocale() {
		// The check and the put are not atomic, so two threads may both build the value; the later
		// put wins, which is harmless here.
		if (!propertyMap.containsKey("locale.default")){
			String sLoc = getSysProperty("locale.default");
			Locale loc = LocaleUtil.createLocale(sLoc);
			propertyMap.put("locale.default", loc);
			return loc;
		} else {
			return (Locale)propertyMap.get("locale.default");
		}
	}
	
	public static Collection<String> getAuthenticationIgnoreUri(){
		if (!propertyMap.containsKey("auth.ignoreURIs")) {
			Collection<String> ignoreUriSet = new HashSet<String>();
			String ignoreUrls = null;
			String[] urls = null;
			
			StringBuilder sb = new StringBuilder();
			// Reads up to ten numbered keys, auth.ignoreURIs.1 to auth.ignoreURIs.10; a missing
			// key adds nothing, and later numbers are still read.
			for(int idx = 1; idx <= 10; idx++) {
				sb.setLength(0);
				String key = sb.append("auth.ignoreURIs.").append(idx).toString();
				ignoreUrls = getSysProperty(key);
				urls = parseIgnoreUrl(ignoreUrls);
				for (String url : urls) {
					ignoreUriSet.add(url);
				}
			}
			propertyMap.put("auth.ignoreURIs", ignoreUriSet);
			return ignoreUriSet;
		}
		else {
			return (Collection<String>)propertyMap.get("auth.ignoreURIs") ;
		}
	}
	
	private static String[] parseIgnoreUrl(String ignoreUrls) {
		if (!StringUtil.isEmpty(ignoreUrls)) {
			// "a;b;" gives {"a","b"} because split drops trailing empty strings, but "a;;b" keeps
			// an empty entry.
			return ignoreUrls.split(";");
		} else {
			return EMPTY_STRING_ARRAY;
		}
	}
	
	public static boolean isUsingMySQL(){
		return isUsingDatabaseType("MYSQL");
	}
	
	/**
	 * Checks whether the configured database type equals the given type.
	 * @param dbType
	 * @return
	 */
	private static boolean isUsingDatabaseType(String dbType) {
		String db = getSysProperty("db.type");
		// The comparison is exact and case-sensitive; a missing db.type gives false.
		return dbType.equals(db);
	}
	
	public static String getDatabaseType() {
		return getSysProperty("db.type");
	}
	
	public static boolean isUsingOracle(){
		return isUsingDatabaseType("ORACLE");
	}
	
	public static boolean isUsingSQLServer(){
		return isUsingDatabaseType("SQLSERVER");
	}
	
	public static boolean isFormLogin(){
		String str = SysPropertyUtil.getSysProperty("auth.scheme");
		return "FORM".equals(str);
	}
	
	public static String getRequestContextPath(){
		return SysPropertyUtil.getSysProperty("request.context.path");
	}
	
	public static int getServerProtocol() {
		return SysPropertyUtil.getIntSysProperty("server.protocol");
	}
	
	public static String getServerAddress() {
		return SysPropertyUtil.getSysProperty("server.address");
	}
	
	public static int getServerPort() {
		return SysPropertyUtil.getIntSysProperty("server.port");
	}
	
	public static boolean isShowPortal() {
		// The key is spelled "show.protal", and the stored property must use that same spelling.
		return getBooleanSysProperty("show.protal");
	}
	
	public static boolean isRememberMeEnabled() {
		return getBooleanSysProperty("rememberMe.enable");
	}
	
	public static boolean isRichClientEnabled() {
		return getBooleanSysProperty("richClient.enable");
	}
}
