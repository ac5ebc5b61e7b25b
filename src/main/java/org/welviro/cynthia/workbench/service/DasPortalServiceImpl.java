/*
 * Implements the portal service by passing each call to a DasPortalDao held in one field, which
 * must be set through the setter before use. The read and delete methods forward their arguments
 * unchanged and return whatever the DAO returns. Only the settings update makes two DAO calls: it
 * reads the stored members first, then hands the old and new member collections to the DAO
 * together.
 */
package org.welviro.cynthia.workbench.service;

import java.util.Collection;
import java.util.Map;

import org.welviro.cynthia.workbench.dao.DasPortalDao;
import org.welviro.cynthia.workbench.model.DasPortal;
import org.welviro.cynthia.workbench.model.DasPortlet;
import org.welviro.cynthia.workbench.model.DasPortletMember;

public class DasPortalServiceImpl implements DasPortalService {

	/**
	 * Null until setPortalDao is called, so any service method called before then throws
	 * NullPointerException.
	 */
	private DasPortalDao portalDao;
	
	public DasPortalDao getPortalDao() {
		return portalDao;
	}
	public void setPortalDao(DasPortalDao portalDao) {
		this.portalDao = portalDao;
	}
	
	/***************** getters *********************/
	@Override
	public Collection<DasPortal> getUserPortals(Integer userId) {
		return portalDao.getUserPortals(userId);
	}
	@Override
	public Collection<DasPortlet> getAllPortlets() {
		return portalDao.getAllPortlets();
	}
	@Override
	public Collection<DasPortlet> getPortlets(Integer portalId, Integer userId) {
		return portalDao.getPortlets(portalId, userId);
	}
	@Override
	public Map<Integer, Collection<DasPortlet>> getPortlets(Integer userId) {
		return portalDao.getPortlets(userId);
	}
	
	/***************** delete/setters *********************/
	@Override
	public void deletePortletMember(Integer portalId, Integer portletId, Integer userId) {
		portalDao.deletePortletMember(portalId, portletId, userId);
	}
	
	@Override
	public void updatePortalSetting(DasPortal portal, Integer userId) {
		// The user's current members of the portal are loaded from storage, so the stored state is
		// read before anything is written and other users' members are left alone.
		Collection<DasPortletMember> oldMembers = portalDao.getPortletMembers(portal.getPortalId(), userId);
		// The userId only scopes the lookup above; the save call receives the stored and the
		// submitted member collections, not the user.
		portalDao.saveSubEntity(oldMembers, portal.getPortletMembers());
		
	}
}
