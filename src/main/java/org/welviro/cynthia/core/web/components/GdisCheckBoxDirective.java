/*
 * Velocity directive named "ccheckbox" that creates a GdisCheckbox for each use. It leaves the
 * directive type at AbstractDirective's default, as the button directive does.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.velocity.components.AbstractDirective;

public class GdisCheckBoxDirective extends AbstractDirective {
	public String getName() {
		return "c" + getBeanName();
	}
	@Override
	protected Component getBean(ValueStack stack, HttpServletRequest req,
			HttpServletResponse res) {
		return new GdisCheckbox(stack, req, res);
	}
	public String getBeanName() {
		return "checkbox";
	}
}
