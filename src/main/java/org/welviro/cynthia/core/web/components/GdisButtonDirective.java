/*
 * Velocity directive named "cbutton" that creates a GdisButton for each use. It does not override
 * getType, so it keeps AbstractDirective's default kind.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.velocity.components.AbstractDirective;

public class GdisButtonDirective extends AbstractDirective {
	public String getName() {
		return "c" + getBeanName();
	}
	public String getBeanName() {
		return "button";
	}
	protected Component getBean(ValueStack stack, HttpServletRequest req,HttpServletResponse res) {
		return new GdisButton(stack, req, res);
	}

}
