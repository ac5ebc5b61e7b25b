/*
 * Extends the Struts radio tag so that it renders through the gdis_radiomap template and carries
 * three extra template values. The setters keep raw expression strings. evaluateExtraParams runs
 * the base class's parameter work first, then evaluates those strings against the value stack. The
 * editable value prefers a Boolean resolved from mandatoryEditable and otherwise copies the action
 * context's editable entry, so the template always receives that key.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Radio;
import org.apache.struts2.views.annotations.StrutsTag;
import org.apache.struts2.views.annotations.StrutsTagAttribute;

@StrutsTag(name = "radio", tldTagClass = "org.welviro.cynthia.core.web.components.XxxTag", description = "Renders a radio button input field", allowDynamicAttributes=true)
public class GdisRadio extends Radio {
    
    /**
     * getDefaultTemplate returns this, so the tag uses it unless it names a template of its own.
     */
    public static final String TEMPLATE = "gdis_radiomap";

    protected String dataOptions;
    protected String validType;
    /**
     * Raw expression. It is converted to Boolean only when the parameters are evaluated.
     */
    protected String mandatoryEditable;
    
    public GdisRadio(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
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
    
    @StrutsTagAttribute(description="Whether the input is editable", type="Boolean", defaultValue="true")
    public void setMandatoryEditable(String mandatoryEditable) {
        this.mandatoryEditable = mandatoryEditable;
    }
    
    /**
     * Optional attributes that were not set add no key. mandatoryEditable is added in every case,
     * possibly as null.
     */
    public void evaluateExtraParams() {
        super.evaluateExtraParams();
        if (null != dataOptions) {
            addParameter("dataOptions", findString(dataOptions));
        }
        if (null != validType) {
            addParameter("validType", findString(validType));
        }
        if (mandatoryEditable!=null) {
        	// A null result, for example from an expression that resolves to nothing, falls
        	// through to the action-context editable value.
        	Object o = findValue(mandatoryEditable, Boolean.class);
        	if (o!=null) {
        		addParameter("mandatoryEditable", o);
        	} else {
        	    addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
        	}
        } else {
            addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
        }
    }
}
