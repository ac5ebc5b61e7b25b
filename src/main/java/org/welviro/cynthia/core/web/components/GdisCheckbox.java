/*
 * Struts checkbox component rendered with the single gdis_checkbox template, adding data-options,
 * validType and editability parameters. The extra attributes are kept as raw expressions and
 * evaluated after the parent's parameters. mandatoryEditable comes from the attribute when it
 * evaluates to a Boolean, and otherwise from the context's "editable" entry. No permission check
 * is involved.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Checkbox;
import org.apache.struts2.views.annotations.StrutsTag;
import org.apache.struts2.views.annotations.StrutsTagAttribute;

@StrutsTag(name = "checkbox", tldTagClass = "org.welviro.cynthia.core.web.components.XxxTag", description = "Render a checkbox input field.", allowDynamicAttributes = true)
public class GdisCheckbox extends Checkbox {
	public static final String TEMPLATE = "gdis_checkbox";
	protected String dataOptions;
	protected String validType;
	protected String mandatoryEditable;
	public GdisCheckbox(ValueStack stack, HttpServletRequest request,HttpServletResponse response) {
		super(stack, request, response);
	}
	protected String getDefaultTemplate() {
		return TEMPLATE;
	}
	@StrutsTagAttribute(description="data-options", type="String")
	public void setDataOptions(String dataOptions) {
		this.dataOptions = dataOptions;
	}
	@StrutsTagAttribute(description="validType", type="String")
	public void setValidType(String validType) {
		this.validType = validType;
	}
	@StrutsTagAttribute(description = "Whether the input is editable", type = "Boolean", defaultValue = "true")
	public void setMandatoryEditable(String mandatoryEditable) {
		this.mandatoryEditable = mandatoryEditable;
	}
	@Override
	public void evaluateExtraParams() {
		super.evaluateExtraParams();
		if (null != dataOptions) {
			addParameter("dataOptions", findString(dataOptions));
		}
		if (null != validType) {
			addParameter("validType", findString(validType));
		}
		if (mandatoryEditable != null) {
			Object value = findValue(mandatoryEditable, Boolean.class);
			// An attribute that does not evaluate to a Boolean is treated the same as no
			// attribute.
			if  (value != null){
				addParameter("mandatoryEditable", value);
			}else{
				addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
			}
		}else{
			// Without the attribute, the context's editable value is passed on as it is, which may
			// be null.
			addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
		}
	}

}
