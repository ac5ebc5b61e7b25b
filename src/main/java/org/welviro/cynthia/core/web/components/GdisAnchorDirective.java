/*
 * Velocity directive named "ca" ("c" plus the bean name) that creates a GdisAnchor for each use,
 * so anchors in Velocity templates get the extra parameters.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.velocity.components.AbstractDirective;

public class GdisAnchorDirective extends AbstractDirective {
	public String getName() {
		return "c" + getBeanName();
	}
	public String getBeanName() {
		return "a";
	}
	protected Component getBean(ValueStack stack, HttpServletRequest req,HttpServletResponse res) {
		return new GdisAnchor(stack, req, res);
	}
	public int getType(){
		// BLOCK makes the directive wrap body content that is closed by #end.
		return BLOCK;
	}
}
