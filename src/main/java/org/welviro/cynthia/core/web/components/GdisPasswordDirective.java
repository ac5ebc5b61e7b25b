/*
 * Exposes the password component as a Velocity directive. getName prefixes the bean name with "c",
 * giving "cpassword", and each use builds a new GdisPassword on the current stack, request and
 * response.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.velocity.components.AbstractDirective;

public class GdisPasswordDirective extends AbstractDirective {

	public String getName() {
	    return "c"+getBeanName();
	}
	
	protected Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res) {
	        return new GdisPassword(stack, req, res);
	}
	
	public String getBeanName() {
	    return "password";
	}	
}
