/*
 * Extends the Struts select tag so that it renders with the gdis_select template and adds three
 * values to that template. The attribute setters just record expression strings.
 * evaluateExtraParams evaluates them against the value stack after the superclass has filled in
 * its parameters. For the editable flag, a Boolean resolved from mandatoryEditable wins; otherwise
 * the action context's editable entry is copied in, so the key is always present.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Select;
import org.apache.struts2.views.annotations.StrutsTag;
import org.apache.struts2.views.annotations.StrutsTagAttribute;

@StrutsTag(name = "select", tldTagClass = "org.welviro.cynthia.core.web.components.XxxTag", description = "Render a select element", allowDynamicAttributes = true)
public class GdisSelect extends Select{

	/**
	 * Used as the default template through getDefaultTemplate when the tag specifies none.
	 */
	public static final String TEMPLATE = "gdis_select";
    protected String dataOptions;
    protected String validType;
    /**
     * Expression text, evaluated to Boolean only during evaluateExtraParams.
     */
    protected String mandatoryEditable;
    
    public GdisSelect(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
        super(stack, request, response);
    }
    
    protected String getDefaultTemplate() {
        return TEMPLATE;
    }

    @StrutsTagAttribute(description = "data-options", type = "String")
    public void setDataOptions(String dataOptions) {
        this.dataOptions = dataOptions;
    }
    
    @StrutsTagAttribute(description = "validType", type = "String")
    public void setValidType(String validType) {
        this.validType = validType;
    }
    
    @StrutsTagAttribute(description = "Whether the input is editable", type = "Boolean", defaultValue = "true")
    public void setMandatoryEditable(String mandatoryEditable) {
        this.mandatoryEditable = mandatoryEditable;
    }
    
    /**
     * The superclass runs first, then the extras follow. Unset dataOptions or validType contribute
     * nothing, while mandatoryEditable is always written, possibly as null.
     */
    public void evaluateExtraParams() {
        super.evaluateExtraParams();
        if (null != dataOptions) {
            addParameter("dataOptions", findString(dataOptions));
        }
        if (null != validType) {
            addParameter("validType", findString(validType));
        }
        if (mandatoryEditable != null) {
            // If the expression yields null, the action-context editable value is used instead,
            // exactly as when the attribute is absent.
            Object o = findValue(mandatoryEditable, Boolean.class);
            if (o != null) {
                addParameter("mandatoryEditable", o);
            } else {
                addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
            }
        } else {
            addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
        }
    }
}
