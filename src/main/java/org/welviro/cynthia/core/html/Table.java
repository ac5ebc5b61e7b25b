/*
 * Describes an HTML table before it is rendered: an ordered column list, an optional data
 * provider, row-number and checkbox flags, and a map of attributes for the table tag. The
 * constructors seed the map with border, cellspacing and cellpadding of 0, plus an id when one is
 * given. The HTML setters write into that same map and return this so calls can be chained.
 * TableHtmlBuilder reads all of it and inserts extra columns into the list when the flags are set.
 */
package org.welviro.cynthia.core.html;

import java.util.ArrayList;

import org.welviro.cynthia.util.StringUtil;

public class Table {
	/**
	 * Live list in render order; getColumns hands this same list out, and the builder inserts into
	 * it.
	 */
	private ArrayList<Column> columns = new ArrayList<>();
	private TableDataProvider dataProvider;
	private boolean showRowNumber;
	private boolean showCheckbox;
	/**
	 * Holds every attribute written on the table tag, including the named HTML ones, so
	 * getAttribute and the typed getters read the same entries.
	 */
	private HtmlAttributeMap<String, String> attributes = new HtmlAttributeMap<>();

	public Table() {
		// With no arguments, the table has no id and shows both the row-number and checkbox
		// columns.
		this("", true, true);
	}

	public Table(String htmlId, boolean showRowNumber) {
		this(htmlId, showRowNumber, false);
	}

	public Table(String htmlId, boolean showRowNumber, boolean showCheckbox) {
		// An empty id adds no id entry, so getHtmlId then returns whatever the map gives for a
		// missing key.
		if (!StringUtil.isEmpty(htmlId)) {
			attributes.put("id",  htmlId);
		}
		this.showRowNumber = showRowNumber;
		this.showCheckbox = showCheckbox;
		setDefaultAttributes();
	}

	private void setDefaultAttributes() {
		attributes.put("border", "0");
		attributes.put("cellspacing", "0");
		attributes.put("cellpadding", "0");
	}

	public ArrayList<Column> getColumns() {
		return columns;
	}

	/**
	 * Package-private so the builder can put generated columns ahead of user columns; index 0
	 * prepends.
	 */
	Table addColumn(int index, Column column) {
		columns.add(index, column);
		return this;
	}

	public Table addColumn(Column column) {
		columns.add(column);
		return this;
	}

	public String getHtmlId() {
		return attributes.get("id");
	}

	public String getHtmlBorder() {
		return attributes.get("border");
	}

	public Table setHtmlBorder(String htmlBorder) {
		attributes.put("border",	htmlBorder);
		return this;
	}

	public String getHtmlClass() {
		return attributes.get("class");
	}

	public Table setHtmlClass(String htmlClass) {
		attributes.put("class",	htmlClass);
		return this;
	}

	public String getHtmlStyle() {
		return attributes.get("style");
	}

	public Table setHtmlStyle(String htmlStyle) {
		attributes.put("style",	htmlStyle);
		return this;
	}

	public String getHtmlCellspacing() {
		return attributes.get("cellspacing");
	}

	public Table setHtmlCellspacing(String htmlCellspacing) {
		attributes.put("cellspacing",	htmlCellspacing);
		return this;
	}

	public String getHtmlCellpadding() {
		return attributes.get("cellpadding");
	}

	public Table setHtmlCellpadding(String htmlCellpadding) {
		attributes.put("cellpadding",	htmlCellpadding);
		return this;
	}

	public HtmlAttributeMap<String, String> getAttributes() {
		return attributes;
	}

	public String getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	public Table addAttribute(String attribute, String value) {
		attributes.put(attribute, value);
		return this;
	}

	public TableDataProvider getDataProvider() {
		return dataProvider;
	}

	public Table setDataProvider(TableDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		return this;
	}

	public boolean isSupportPagination() {
		// Pagination is chosen by the provider's type alone, so a plain TableDataProvider never
		// gets a pagination row.
		return dataProvider != null && (dataProvider instanceof TablePaginationDataProvider);
	}

	public boolean hasColumns() {
		return !columns.isEmpty();
	}

	public boolean hasAttributes() {
		return !attributes.isEmpty();
	}

	public boolean isShowRowNumber() {
		return showRowNumber;
	}

	public boolean isShowCheckbox() {
		return showCheckbox;
	}

}
