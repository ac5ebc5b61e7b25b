/*
 * Struts anchor component rendered through the gdis_a open and close templates, adding icon,
 * plain-style, permission and editability parameters. Tag attributes are stored as raw expression
 * strings and are evaluated against the value stack only in evaluateExtraParams. When the
 * mandatoryEditable attribute is given, its Boolean value is used, or else the context's
 * "editable" entry. Without the attribute, an editable of FALSE forces false. Otherwise a
 * permission check runs, but only when both permission attributes are set.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Anchor;
import org.apache.struts2.views.annotations.StrutsTag;
import org.apache.struts2.views.annotations.StrutsTagAttribute;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.core.security.authorization.PermissionChecker;

/**
 * GdisAnchor.
 * Anchor tag with icon, permission and editable parameters.
 *
 */

@StrutsTag(name = "a", tldTagClass = "org.welviro.cynthia.core.web.components.XxxTag", description = "Render a HTML href element that when clicked can optionally call a URL via remote XMLHttpRequest and updates its targets", allowDynamicAttributes = true)
public class GdisAnchor extends Anchor {
	public static final String OPEN_TEMPLATE = "gdis_a";
	public static final String TEMPLATE = "gdis_a-close";
	protected String iconCls;
	protected String plain;
	protected String permissionAction;
	protected String permissionMethod;
	protected String mandatoryEditable;
	public GdisAnchor(ValueStack stack, HttpServletRequest request,HttpServletResponse response) {
		super(stack, request, response);
		// Sets the inherited processingTagBody flag so that the anchor handles the content between
		// its tags.
		processingTagBody = true;
	}
	public String getDefaultOpenTemplate(){
		return OPEN_TEMPLATE;
	}
	protected String getDefaultTemplate() {
		return TEMPLATE;
	}
	@StrutsTagAttribute(description="iconCls", type="String")
	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}
	@StrutsTagAttribute(description="iconCls", type="Boolean", defaultValue="true")
	public void setPlain(String plain) {
		this.plain = plain;
	}
	@StrutsTagAttribute(description="permissionAction", type="String")
	public void setPermissionAction(String permissionAction) {
		this.permissionAction = permissionAction;
	}
	@StrutsTagAttribute(description="permissionMethod", type="String")
	public void setPermissionMethod(String permissionMethod) {
		this.permissionMethod = permissionMethod;
	}
	@StrutsTagAttribute(description = "Whether the input is editable", type = "Boolean", defaultValue = "true")
	public void setMandatoryEditable(String mandatoryEditable) {
		this.mandatoryEditable = mandatoryEditable;
	}
	protected void evaluateExtraParams() {
		super.evaluateExtraParams();
		if (null != iconCls) {
			addParameter("iconCls", findString(iconCls));
		}
		if (null != plain) {
			// plain is evaluated as a Boolean expression, for example "true" or a reference into
			// the value stack.
			addParameter("plain", findValue(plain,Boolean.class));
		}
		if (null != permissionAction) {
			addParameter("permissionAction", findString(permissionAction));
		}
		if (null != permissionMethod) {
			addParameter("permissionMethod", findString(permissionMethod));
		}
		if (mandatoryEditable != null) {
			Object value = findValue(mandatoryEditable, Boolean.class);
			// An attribute that does not evaluate to a Boolean falls back to the context's
			// "editable" entry, which may itself be null.
			if  (value != null){
				addParameter("mandatoryEditable", value);
			}else{
				addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
			}
		}else{
			Object editable = ActionContext.getContext().get("editable");
			// This is an identity comparison with Boolean.FALSE. A missing entry falls through to
			// the permission check.
			if (editable == Boolean.FALSE){
				addParameter("mandatoryEditable", false);
			}else{
				// If editable is unset or true and the two permission attributes are not both set,
				// no mandatoryEditable parameter is added at all.
				if (null != permissionAction && null != permissionMethod) {
					addParameter("mandatoryEditable",PermissionChecker.hasFuncPermissionPassbyAdmin(SecurityContextHolder.getContext().getUser(),permissionAction,permissionMethod));
				}
			}
		}
		
	}
}
