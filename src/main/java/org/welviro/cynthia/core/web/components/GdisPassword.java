/*
 * Extends the Struts password tag so that it renders through the gdis_password template and passes
 * three extra values to it. The setters only store raw attribute strings. evaluateExtraParams
 * evaluates them against the value stack after the base class has added its own parameters. The
 * editable flag falls back to the action context's editable entry whenever no Boolean can be
 * resolved from the attribute.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Password;
import org.apache.struts2.views.annotations.StrutsTag;
import org.apache.struts2.views.annotations.StrutsTagAttribute;

@StrutsTag(name = "password", tldTagClass = "org.welviro.cynthia.core.web.components.XxxTag", description = "Render an HTML input field of type password", allowDynamicAttributes = true )
public class GdisPassword extends Password{

	/**
	 * Returned by getDefaultTemplate, so this template is used unless the tag names another one.
	 */
	public static final String TEMPLATE = "gdis_password";
    protected String dataOptions;
    protected String validType;
    /**
     * Holds an unevaluated expression. It becomes a Boolean only when evaluateExtraParams resolves
     * it.
     */
    protected String mandatoryEditable;
    
    public GdisPassword(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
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
     * dataOptions and validType are added only when their attribute was set. mandatoryEditable is
     * always added, even when its value ends up null.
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
        	// An expression that resolves to no Boolean gives null here. That takes the same
        	// action-context fallback as an attribute that was never set.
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
