/*
 * Declares the operations for reading a user's portals and portlets, and for removing or updating
 * the portlet members a user has in a portal, all keyed by integer ids.
 */
package org.welviro.cynthia.workbench.service;

import java.util.Collection;
import java.util.Map;

import org.welviro.cynthia.workbench.model.DasPortal;
import org.welviro.cynthia.workbench.model.DasPortlet;

public interface DasPortalService {

	/************ getters ********************/
	public Collection<DasPortal> getUserPortals(Integer userId);
	public Collection<DasPortlet> getAllPortlets();
	/**
	 * One overload narrows the result to a single portal and user; the other takes only the user
	 * and returns a map.
	 */
	public Collection<DasPortlet> getPortlets(Integer portalId, Integer userId);
	public Map<Integer, Collection<DasPortlet>> getPortlets(Integer userId);
	
	/******* setters/delete ******************/
	public void deletePortletMember(Integer portalId, Integer portletId, Integer userId);
	public void updatePortalSetting(DasPortal portal, Integer userId);
}
