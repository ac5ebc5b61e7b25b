/*
 * Holds named SQL statements in one static Properties, filled from XML property files found under
 * classpath:jdbc in the subdirectory named after the lowercased database type. init must run
 * before getNamingQuery can find any key. init loads once on the calling thread and, in dev mode,
 * schedules reloads every 5 seconds after a 2-second delay. Each load reads only the files whose
 * modification time differs from the one recorded in fileMap, and merges their keys over the
 * existing ones.
 */
package org.welviro.cynthia.core.dao.jdbc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.util.Assert;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * sql配置加载器.
 */
public class SQLLoader {
	
	/**
	 * 查询 SQL文件的目录，该目录是相对于类路径的。
	 */
	private static final String SQL_FILE_DIR = "classpath:jdbc";
	
	private static final String DEV_MODE = "dev.mode";
	
	/**
	 * 存取SQL语句
	 */
	private static Properties props = new Properties();

	/**
	 * Maps the lowercased absolute path of each file to its last-modified time at the last load.
	 * Entries are recorded before the file is read.
	 */
	private static ConcurrentHashMap<String, Long> fileMap = new ConcurrentHashMap<String, Long>();
	
	/** 
	 * 加载sql xml配置文件, 开发模式下定时重新加载有变动的文件
	 */
	public static Properties init() {
		boolean devMode = SysPropertyUtil.getBooleanSysProperty(DEV_MODE);
		if (devMode) {
			ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
			service.scheduleWithFixedDelay(new Runnable(){
				public void run() {
					// Exceptions are caught here because scheduleWithFixedDelay stops all later
					// runs once a task throws.
					try {
						loadProperty();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}, 2, 5, TimeUnit.SECONDS);
		}
		// The first load runs on the caller's thread, so its failure reaches the caller of init.
		loadProperty();
		return props;
	}
	
	
	private static void loadProperty() {
		PathMatchingResourcePatternResolver resourceResolver = new PathMatchingResourcePatternResolver();
		Resource resource = resourceResolver.getResource(SQL_FILE_DIR);
		File file = null;
		try {
			// The jdbc directory must resolve to a real file-system directory. Otherwise the load
			// fails with a RuntimeException.
			file = resource.getFile();
		} catch (IOException e1) {
			throw new RuntimeException("读取sql文件错误!");
		}
		List<String> list = loadSqlFile(file);
		for(String filePath: list){
			try (InputStream in = new FileInputStream(filePath)) {
				Properties prop = new Properties();
				// Files ending in .sql are still parsed as XML properties.
				prop.loadFromXML(in);
				// putAll merges, so a key present in several files keeps the value from whichever
				// file is read last. Keys deleted from a file stay loaded.
				props.putAll(prop);
			} catch (Exception e) {
				throw new RuntimeException("读取sql文件错误!");
			}
		}
	}

	
	/**
	 * 返回当前数据库类型目录下新增或修改过的.sql文件路径.
	 */
	private static List<String> loadSqlFile(File parentDir) {
		List<String> files = new ArrayList<String>();
		File[] list = parentDir.listFiles();
		for(File dbDir: list){
			// Only the subdirectory whose name equals the lowercased database type is scanned. The
			// loop stops after it.
			if(dbDir.getName().equals(SysPropertyUtil.getDatabaseType().toLowerCase())){
				File[] sqllist = dbDir.listFiles();
				for(File sqlfile: sqllist){
					String fileAbs = sqlfile.getAbsolutePath();
					String name = fileAbs.toLowerCase();
					if(name.endsWith(".sql")){
						Long preModifyTime = fileMap.get(name);
						long lastModifyTime = sqlfile.lastModified();
						// Comparing the Long with the long unboxes it, so this is a numeric
						// comparison. A null entry means the file has not been seen before.
						if(preModifyTime == null || preModifyTime != lastModifyTime){							
							files.add(fileAbs);
							fileMap.put(name, lastModifyTime);
						}
					}
				}
				break;
			}
		}
		return files;
	}
	
	
	/**
	 * 从已加载的配置中获取sql语句.
	 * @param key 需要获取的键值
	 */
	public static String getNamingQuery(String key) {
		String value = props.getProperty(key);
		Assert.notNull(value,"sql配置文件中不存在键值:" + key);
		// A missing key is rejected by Assert.notNull with the key in its message. The trim lets
		// getSqlCount's ^SELECT anchor match.
		return value.trim();
	}
	
	/**
	 * 从已加载的配置中获取sql语句.
	 * @param key 需要获取的键值
	 * @param defaultValue 键值不存在时使用的默认值
	 */
	public static String getNamingQuery(String key, String defaultValue) {
	    String value = props.getProperty(key);
        if (value == null) {
            // The default applies only when the key is absent; a present value is never replaced.
            value = defaultValue;
        }
        return value.trim();
	}
	
}
