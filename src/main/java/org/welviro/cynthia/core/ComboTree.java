/*
 * Node of a combotree dropdown holding an id, display text and parent id. Each node holds its own
 * child nodes, so one root object carries the whole tree.
 */
package org.welviro.cynthia.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉树(combotree)的节点，根节点的pid为0
 */
public class ComboTree {

	private Integer id;

	private String text;

	private Integer pid;

	/**
	 * Starts as an empty list, so a leaf has no null children unless setChildren is passed null.
	 */
	private List<ComboTree> children = new ArrayList<ComboTree>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public List<ComboTree> getChildren() {
		return children;
	}

	public void setChildren(List<ComboTree> children) {
		this.children = children;
	}
}
