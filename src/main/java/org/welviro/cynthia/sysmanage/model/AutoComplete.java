/*
 * One autocomplete entry, holding a label and a value string with no checks on either.
 */
package org.welviro.cynthia.sysmanage.model;

/**
 * 自动完成下拉提示的一项
 */
public class AutoComplete {

	private String label;

	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
