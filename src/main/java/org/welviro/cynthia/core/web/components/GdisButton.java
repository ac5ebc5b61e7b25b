/*
 * Struts form-button component rendered through the gdis_button templates, adding image src,
 * permission and editability parameters. evaluateParams supplies a default label before the
 * parent's evaluation runs. end evaluates the parameters again and merges the close template with
 * the body. When no mandatoryEditable attribute is given, the context's "editable" entry is added
 * first. It is then replaced by the permission result whenever both permission attributes are set.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.StrutsException;
import org.apache.struts2.components.FormButton;
import org.apache.struts2.views.annotations.StrutsTag;
import org.apache.struts2.views.annotations.StrutsTagAttribute;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.core.security.authorization.PermissionChecker;

@StrutsTag(name = "button", tldTagClass = "org.welviro.cynthia.core.web.components.XxxTag", description = "Render a button", allowDynamicAttributes = true)
public class GdisButton extends FormButton {
	public static final String OPEN_TEMPLATE = "gdis_button";
	public static final String TEMPLATE = "gdis_button-close";
	protected String src;
	protected String permissionAction;
	protected String permissionMethod;
	protected String mandatoryEditable;
	public GdisButton(ValueStack stack, HttpServletRequest request,HttpServletResponse response) {
		super(stack, request, response);
	}
	public String getDefaultOpenTemplate() {
		return OPEN_TEMPLATE;
	}
	protected String getDefaultTemplate() {
		return TEMPLATE;
	}
	@Override
	public void evaluateParams() {
		// With neither a key nor a value, the label defaults to the literal "Button".
		if (key == null && value == null) {
			value = "Button";
		}
		if (key != null && value == null) {
			// With only a key, the value becomes a getText expression. For example, key "btn.save"
			// gives %{getText('btn.save')}, which is resolved to localized text during evaluation.
			value = "%{getText('" + key + "')}";
		}
		super.evaluateParams();
	}
	@Override
	public void evaluateExtraParams() {
		super.evaluateExtraParams();
		// FormButton turns "submit" into its "input" kind; the template reads the type as written
		if (null != type) {
			addParameter("type", findString(type));
		}
		if (null != src) {
			addParameter("src", findString(src));
		}
		if (null != permissionAction) {
			addParameter("permissionAction", findString(permissionAction));
		}
		if (null != permissionMethod) {
			addParameter("permissionMethod", findString(permissionMethod));
		}
		if (mandatoryEditable != null) {
			// A result that is not a Boolean falls back to the context's "editable" entry.
			Object value = findValue(mandatoryEditable, Boolean.class);
			if  (value != null){
				addParameter("mandatoryEditable", value);
			}else{
				addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
			}
		}else{
			addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
			// The permission result overwrites the editable value added just before, so it decides
			// the outcome even when the page set editable to false.
			if (null != permissionAction && null != permissionMethod) {
				addParameter("mandatoryEditable",PermissionChecker.hasFuncPermissionPassbyAdmin(SecurityContextHolder.getContext().getUser(),permissionAction,permissionMethod));
			}
		}
	}
	@Override
	protected boolean supportsImageType() {
		return true;
	}
	@StrutsTagAttribute(description = "Supply an image src for <i>image</i> type submit button. Will have no effect for types <i>input</i> and <i>button</i>.")
	public void setSrc(String src) {
		this.src = src;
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
	/**
	 * Declares that the tag uses its body, so end receives the rendered body text.
	 */
	public boolean usesBody() {
		return true;
	}
	/**
	 * Evaluates the parameters again so the body is rendered with them, then always pops the
	 * component stack; a failure to merge the template is thrown on. Returning false means the
	 * body is not evaluated again.
	 */
	public boolean end(Writer writer, String body) {
		evaluateParams();
	    try {
	        this.addParameter("body", body);
	        mergeTemplate(writer, buildTemplateName(template, this.getDefaultTemplate()));
	    } catch (Exception e) {
	        throw new StrutsException(e);
	    } finally {
	    	popComponentStack();
	    }
	    return false;
	}
}
