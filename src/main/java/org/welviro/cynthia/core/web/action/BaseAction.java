package org.welviro.cynthia.core.web.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.welviro.cynthia.core.security.auth.SecurityContext;
import org.welviro.cynthia.core.security.auth.SecurityContextHolder;
import org.welviro.cynthia.util.StringUtil;

/**
 * 所有action的基类
 * 
 */
public abstract class BaseAction<T> extends ActionSupport implements ModelDriven<T> {
	private static final long serialVersionUID = 1L;

	/**
	 * The result name actions return to show an information page.
	 */
	public static final String INFO = "info";

	/**
	 * JSON result "jboolean" renders this value.
	 */
	protected boolean booleanResult;

	public boolean isBooleanResult() {
		return booleanResult;
	}

	/**
	 * The current user's security context, null when nobody is logged in.
	 */
	protected SecurityContext getContext() {
		return SecurityContextHolder.getContext();
	}

	/**
	 * Tells the page tags whether the fields may be edited.
	 */
	protected void putEditablePermission(boolean editable) {
		// Stored per action invocation in the ActionContext under the key "editable" as a Boolean.
		ActionContext.getContext().put("editable", Boolean.valueOf(editable));
	}

	protected void addSaveSuccessMessage() {
		addActionMessage(getText("common.message.save.success"));
	}

	/**
	 * Writes the html to the response; the action then returns null.
	 */
	protected void writeHtml(String html) throws IOException {
		HttpServletResponse response = ServletActionContext.getResponse();
		// The content type is set before getWriter, so the writer encodes as UTF-8. Setting it
		// afterwards would not change the writer's charset.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = response.getWriter();
		writer.write(html);
		// Flushing commits the response. The writer is left open for the container to close.
		writer.flush();
	}

	protected boolean isEmpty(String str) {
		return StringUtil.isEmpty(str);
	}

	protected boolean isNotEmpty(String str) {
		return StringUtil.isNotEmpty(str);
	}
}
