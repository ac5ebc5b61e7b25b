/*
 * Loads every SysFuncOperNoAuth row, once per class loader, through the "crudDao" Spring bean. It
 * copies each row into a ResourceVo and keeps the results in a static list, which getNoAuthList
 * hands to callers.
 */
package org.welviro.cynthia.init;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.ServletContext;

import org.apache.commons.beanutils.BeanUtils;
import org.welviro.cynthia.accesscontrol.model.ResourceVo;
import org.welviro.cynthia.accesscontrol.model.SysFuncOperNoAuth;
import org.welviro.cynthia.core.web.dao.CrudDao;
import org.welviro.cynthia.util.web.WebApplicationContextUtil;

/**
 * It's use to responsible for loading the resource operation information which 
 * need not to add authority. 
 * 
 */
public class SysFuncOperNoAuthUtil {
	/**
	 * no authority list. 
	 */
	private static Collection<ResourceVo> noAuthList = new ArrayList<ResourceVo>();
	
	/**
	 * Set only after the loop finishes. Because init runs under the lock, later calls skip the
	 * query and avoid appending duplicate entries.
	 */
	private static boolean hasInit = false;
	
	private static ReentrantLock lock = new ReentrantLock();
	
	public static void init(ServletContext servletContext) {
		lock.lock();
		try {
			if (!hasInit) {
				CrudDao crudDao = (CrudDao)WebApplicationContextUtil.getSpringBean(servletContext, "crudDao");
				Collection<SysFuncOperNoAuth> list = (Collection<SysFuncOperNoAuth>)crudDao.getObjectList("SELECT t FROM SysFuncOperNoAuth t ");
				for (SysFuncOperNoAuth fo : list) {
					ResourceVo vo = new ResourceVo();
					try {
						// Copies bean properties from the entity onto the value object. If copying
						// throws, the trace is printed and the partly filled object is still
						// added.
						BeanUtils.copyProperties(vo, fo);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
					noAuthList.add(vo);
				}
				hasInit = true;
			}
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Returns the shared static list itself, which stays empty until init has run.
	 */
	public static Collection<ResourceVo> getNoAuthList() {
		return noAuthList;
	}
}
