/*
 * Turns a Table into one HTML string. The build method writes the table tag, then a header row of
 * th cells, then one tr per element from the data provider, then a pagination row when the
 * provider supports paging. Each column is rendered by a ColumnHtmlBuilder that is looked up by
 * the column's property. Pagination links are produced through RequestUtil from the current Struts
 * request and response, so that part needs a Struts action context. Labels come from
 * TextMessageUtil message keys.
 */
package org.welviro.cynthia.core.html;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.sysmanage.model.SysTitle;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.util.TextMessageUtil;
import org.welviro.cynthia.util.web.RequestUtil;

public abstract class TableHtmlBuilder {

	public static String build(Table table) {
		StringBuilder sb = new StringBuilder();
		//open
		sb.append(buildTableOpen(table));

		// Both generated columns are inserted at index 0, checkbox first and row number second, so
		// [a, b] becomes [row number, checkbox, a, b]. The table's own column list is changed by
		// this.
		if (table.isShowCheckbox()) {
			table.addColumn(0, new CheckboxColumn());
		}
		
		if (table.isShowRowNumber()) {
			table.addColumn(0, new RowNumberColumn());
		}

		// Built after the insertions so that the generated columns get builders too.
		HashMap<String, ColumnHtmlBuilder> columnBuilders = getColumnBuilders(table);
		//headers
		if (table.hasColumns()) {
			sb.append(buildRowOpen(table));
			for (Column column : table.getColumns()) {
				// The lookup is by property, so two columns with the same property both render
				// through the builder of the later one.
				ColumnHtmlBuilder builder = columnBuilders.get(column.getProperty());
				sb.append(builder.buildHeader());
			}
			sb.append(buildRowClose(table));
		}
		if (table.getDataProvider() != null) {
			//data
			Collection<?> results = table.getDataProvider().getListData();
			// With no columns, no data rows are written even when there is data, and an empty
			// result writes none either.
			if (!CollectionUtil.isEmpty(results) && table.hasColumns()) {
				// Row numbers passed to the renderers start at 1 and count only the rows in this
				// collection.
				int idx = 1;
				for (Object bean : results) {
					sb.append(buildRowOpen(table));
					for (Column column : table.getColumns()) {
						ColumnHtmlBuilder builder = columnBuilders.get(column.getProperty());
						sb.append(builder.buildContent(bean, idx));
					}
					sb.append(buildRowClose(table));
					idx++;
				}
			}
			if (table.isSupportPagination()) {
				//pagination
				sb.append(buildPaginationRow(table));
			}
		}
		//close
		sb.append(buildTableClose(table));
		return sb.toString();
	}


	/**
	 * Starts the page window four pages before the current page, clamped to 1: page 3 gives 1, and
	 * page 10 gives 6.
	 */
	private static int getLowerBound(int pageNumber, int maxPageNumber) {
		//start - 4, end + 4
		return pageNumber -4 > 0? pageNumber - 4 : 1;
	}

	/**
	 * Ends the window four pages after the current page, clamped to the last page: page 10 of 12
	 * gives 12, and page 10 of 50 gives 14. Together with the lower bound this shows at most nine
	 * page numbers.
	 */
	private static int getUpperBound(int pageNumber, int maxPageNumber) {
		///start - 4, end + 4
		return pageNumber + 4 <= maxPageNumber? pageNumber + 4 : maxPageNumber;
	}

	private static String buildTagOpen(String tagName, HtmlAttributeMap<String, String> attributes) {
		StringBuilder sb = new StringBuilder();

		// The attribute text comes straight from HtmlAttributeMap.toString, placed between the tag
		// name and the closing bracket.
		sb.append("<").append(tagName).append(attributes.toString()).append(">");
		return sb.toString();
	}

	private static String buildPaginationRow(Table table) {
		TablePaginationDataProvider dataProvider = (TablePaginationDataProvider)table.getDataProvider();
		// A single page, or none, gets no pagination row at all.
		if (dataProvider.getMaxPageNumber() <= 1) {
			return "";
		}
		HtmlAttributeMap<String, String> attributes = new HtmlAttributeMap<>();
		if (table.hasColumns()) {
			// The cell spans every column, including the generated row-number and checkbox
			// columns, because build has already inserted them.
			attributes.put("colspan", String.valueOf(table.getColumns().size()));
		}
		StringBuilder sb = new StringBuilder();
		sb.append(buildRowOpen(table)).append(buildTagOpen("td", attributes));
		// The same map is reused for each tag, which works because buildTagOpen has already turned
		// it into text. Clearing it keeps colspan off the div elements.
		attributes.clear();
		attributes.put("class", "memberOrderFt");
		sb.append(buildTagOpen("div", attributes));
		attributes.clear();
		attributes.put("class", "page");
		sb.append(buildTagOpen("div", attributes));

		// First Page
		if (!dataProvider.isFirstPage()) {
			sb.append("<a href=\"").append(RequestUtil.genPaginationLink(ServletActionContext.getRequest(), ServletActionContext.getResponse(), 1)).append("\"><span>")
					  .append(TextMessageUtil.getText("common.table.pagination.page.first")).append("</span></a>");
		}

		// Previous Page
		if (dataProvider.hasPreviousPage()) {
			sb.append("<a href=\"").append(RequestUtil.genPaginationLink(ServletActionContext.getRequest(), ServletActionContext.getResponse(), dataProvider.getPageNumber() - 1)).append("\"><span>")
					  .append(TextMessageUtil.getText("common.table.pagination.page.prev")).append("</span></a>");
		} else {
			sb.append("<span>").append(TextMessageUtil.getText("common.table.pagination.page.prev")).append("</span>");
		}
		// Show pagination
		int lowerBound = getLowerBound(dataProvider.getPageNumber(), dataProvider.getMaxPageNumber());
		int upperBound = getUpperBound(dataProvider.getPageNumber(), dataProvider.getMaxPageNumber());
		for (int idx = lowerBound; idx <= upperBound; idx++) {
			// The current page is shown as a span with class current rather than as a link.
			if (idx == dataProvider.getPageNumber()) {
				sb.append("<span class=\"current\">").append(idx).append("</span>");
			} else {
				sb.append("<a href=\"").append(RequestUtil.genPaginationLink(ServletActionContext.getRequest(), ServletActionContext.getResponse(), idx)).append("\"><span>").append(idx).append("</span></a>");
			}
		}
		// Next Page
		if (dataProvider.hasNextPage()) {
			sb.append("<a href=\"").append(RequestUtil.genPaginationLink(ServletActionContext.getRequest(), ServletActionContext.getResponse(), dataProvider.getPageNumber() + 1)).append("\"><span>")
					  .append(TextMessageUtil.getText("common.table.pagination.page.next")).append("</span></a>");
		} else {
			sb.append("<span>").append(TextMessageUtil.getText("common.table.pagination.page.next")).append("</span>");
		}
		// Last Page
		if (!dataProvider.isLastPage()) {
			sb.append("<a href=\"").append(RequestUtil.genPaginationLink(ServletActionContext.getRequest(), ServletActionContext.getResponse(), dataProvider.getMaxPageNumber())).append("\"><span>")
					  .append(TextMessageUtil.getText("common.table.pagination.page.last")).append("</span></a>");
		}
		// Closes the two divs and the td opened above, in reverse order.
		sb.append("</div>").append("</div>").append("</td>").append(buildRowClose(table));
		return sb.toString();
	}

	/**
	 * Maps each column property to its own builder, so header and data cells share one builder per
	 * property.
	 */
	private static HashMap<String, ColumnHtmlBuilder> getColumnBuilders(Table table) {
		HashMap<String, ColumnHtmlBuilder> columnBuilders = new HashMap<String, ColumnHtmlBuilder>();
		if (table.hasColumns()) {
			for (Column column : table.getColumns()) {
				columnBuilders.put(column.getProperty(), new ColumnHtmlBuilder(column));
			}
		}
		return columnBuilders;
	}

	/**
	 * The table argument is not read; every row opens the same way.
	 */
	private static String buildRowOpen(Table table) {
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>").append("\r\n");
		return sb.toString();
	}

	private static String buildRowClose(Table table) {
		StringBuilder sb = new StringBuilder();
		sb.append("\r\n").append("</tr>").append("\r\n");
		return sb.toString();
	}

	private static String buildTableOpen(Table table) {
		StringBuilder sb = new StringBuilder();
		// With no attributes, the table tag is written bare.
		if (!table.hasAttributes()) {
			sb.append("<table>");
		} else {
			sb.append("<").append("table").append(table.getAttributes().toString()).append(">");
		}
		return sb.toString();
	}

	private static String buildTableClose(Table table) {
		StringBuilder sb = new StringBuilder();
		sb.append("</table>").append("\r\n");
		return sb.toString();
	}

	/**
	 * Renders one column's cells: the header shows the column's actual title, and each data cell
	 * holds the text produced by the column's data render for a bean and its row number.
	 */
	static class ColumnHtmlBuilder {
		private Column column;
		ColumnHtmlBuilder(Column column) {
			this.column = column;
		}

		private String buildHeaderOpen() {
			StringBuilder sb = new StringBuilder();
			// Header and data cells take their attributes from separate maps on the column, so th
			// and td can differ.
			if (!column.hasHeaderAttributes()) {
				sb.append("<th>");
			} else {
				sb.append("<").append("th").append(column.getHeaderAttributes().toString()).append(">");
			}
			return sb.toString();
		}

		private String buildHeaderClose() {
			return "</th>";
		}

		String buildHeader() {
			StringBuilder sb = new StringBuilder();
			sb.append(buildHeaderOpen()).append(column.getActualTitle()).append(buildHeaderClose());
			return sb.toString();
		}

		private String buildOpen() {
			StringBuilder sb = new StringBuilder();
			if (!column.hasDataAttributes()) {
				sb.append("<td>");
			} else {
				sb.append("<").append("td").append(column.getDataAttributes().toString()).append(">");
			}
			return sb.toString();
		}

		private String buildClose() {
			return "</td>";
		}

		String buildContent(Object bean, int rowNumber) {
			StringBuilder sb = new StringBuilder();
			sb.append(buildOpen()).append(column.getDataRender().render(bean, rowNumber)).append(buildClose());
			return sb.toString();
		}
	}

	/**
	 * Demonstration that builds a three-column table over ten SysTitle beans and prints the HTML.
	 * The beans are served as page 1 of size 10 with a total count of 500 through an anonymous
	 * paginated provider.
	 */
	public static void main(String ...args) {
		Table tbl = new Table();

		Column col1 = new Column("titleName", null);
		col1.setTitle("column 1").setWidth("200");

		Column col2 = new Column("abbreviation", null);
		col2.setTitle("column 2").setWidth("200");

		Column col3 = new Column("description", null);
		col3.setTitle("column 3").setWidth("200");

		ArrayList<SysTitle> list = new ArrayList<SysTitle>();
		SysTitle title;
		for (int idx = 10; idx < 20; idx++) {
			title = new SysTitle();
			title.setTitleName("title " + idx);
			title.setAbbreviation("t " + idx);
			title.setDescription("desc " + idx);
			list.add(title);
		}
		
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNumber(1);
		pageInfo.setPageSize(10);
		pageInfo.setNeedCount(true);
		final Page<SysTitle> page = new Page<>();
		page.setPageElements(list);
		page.setPageInfo(pageInfo);
		page.setTotalCount(500);

		tbl.setHtmlClass("memberOrdTab03");
		tbl.addColumn(col1).addColumn(col2).addColumn(col3).setDataProvider(new AbstractTablePaginationDataProvider() {

			@Override
			public Page<?> getPaginationList() {
				return page;
			}
		});

		String html = build(tbl);
		System.out.println(html);
	}
}
