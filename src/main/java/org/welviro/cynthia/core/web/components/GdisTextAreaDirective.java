/*
 * Velocity directive for the textarea component. It is registered as "ctextarea", and each
 * invocation creates a new GdisTextArea on the current stack, request and response.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.velocity.components.AbstractDirective;

public class GdisTextAreaDirective extends AbstractDirective {

	public String getName() {
	    return "c"+getBeanName();
	}
	
	protected Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res) {
	        return new GdisTextArea(stack, req, res);
	}
	
	public String getBeanName() {
	    return "textarea";
	}	
}
