/*
 * Backs the tag test page. The action is its own model, so its fixed getters give each field its
 * value. show() publishes the SE codes and the page's edit permission, then renders the result
 * "page".
 */
package org.welviro.cynthia.core.web.components;

import java.sql.Timestamp;

import com.opensymphony.xwork2.ActionContext;

import org.welviro.cynthia.core.web.action.BaseAction;
import org.welviro.cynthia.init.service.SysCodeService;

/**
 * The action of the test page tags.vm: the values its fields show.
 */
public class TagPageAction extends BaseAction<TagPageAction> {

	private SysCodeService sysCodeService;
	private boolean readOnly;

	public TagPageAction getModel() {
		return this;
	}

	public String show() {
		ActionContext.getContext().put("codes", sysCodeService.querySysCode("SE"));
		// A true readOnly request parameter reaches setReadOnly, so the page is marked not
		// editable.
		putEditablePermission(!readOnly);
		return "page";
	}

	public void setSysCodeService(SysCodeService sysCodeService) {
		this.sysCodeService = sysCodeService;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * The value holds an ampersand, an apostrophe and angle brackets, which shows whether the tags
	 * escape what they print.
	 */
	public String getNote() {
		return "O'Neil & <Co>";
	}

	public Timestamp getDay() {
		return Timestamp.valueOf("2024-01-02 15:04:05");
	}

	public double getAmount() {
		return 12.5;
	}

	/**
	 * Matches the second SE code, so that option is the one the page marks as chosen.
	 */
	public String getSex() {
		return "SE02";
	}

	public boolean isFlag() {
		return true;
	}
}
