/*
 * Renders a Table through TableHtmlBuilder and checks the header cells, the data cells and the
 * pagination bar. The table has a row-number column, a checkbox column and two data columns, and
 * its data provider returns a fixed page of two titles out of seven. The pager links are built
 * from the current request, so the test first makes a request with its own URI and parameters and
 * sets an ActionContext over it.
 */
package org.welviro.cynthia.core.html;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.welviro.cynthia.WebTestCase;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.sysmanage.model.SysTitle;

import com.opensymphony.xwork2.ActionContext;

public class TableHtmlBuilderTest extends WebTestCase<Object> {

	/**
	 * The abbreviation is the name's first letter, so Manager shows as M.
	 */
	private static SysTitle title(int id, String name) {
		SysTitle title = new SysTitle();
		title.setTitleId(id);
		title.setTitleName(name);
		title.setAbbreviation(name.substring(0, 1));
		return title;
	}

	/**
	 * On failure the message shows the missing part and the whole HTML.
	 */
	private static void assertContains(String html, String... parts) {
		for (String part : parts) {
			assertTrue(part + " in " + html, html.contains(part));
		}
	}

	@Test
	public void theTableShowsItsColumnsRowsAndThePaginationBarOfTheRequest() throws Exception {
		// These parameters and the URI below are repeated in every pager link, with titleName "a
		// b" encoded as a+b.
		newRequest("rows", "2", "page", "2", "titleName", "a b");
		request.setRequestURI("/sysTitleManage!showList.action");
		ActionContext.setContext(new ActionContext(dispatcher.createContextMap(request, response, null)));

		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNumber(2);
		pageInfo.setPageSize(2);
		// 7 rows at 2 per page make 4 pages, so the last numbered link goes to page 4.
		final Page<SysTitle> page = new Page<SysTitle>(Arrays.asList(title(7, "Manager"), title(8, "Clerk")), pageInfo, 7);
		Table table = new Table("titles", true, true);
		table.addColumn(new Column("titleName").setTitle("Name").setWidth("200").setDataClass("name").setDataAlign("left")
				.setDataStyle("color:red").addDataAttribute("data-k", "v"));
		// The second argument is a message key, which gives the header "Edit".
		table.addColumn(new Column("abbreviation", "common.button.edit"));
		table.setDataProvider(new AbstractTablePaginationDataProvider() {
			public Page<?> getPaginationList() {
				return page;
			}
		});
		String html = TableHtmlBuilder.build(table);

		assertContains(html, "<th width=\"30\" align=\"center\"></th>", "<div class=\"checkBox checkall\"",
				"<th width=\"200\" align=\"center\">Name</th>", "<th align=\"center\">Edit</th>",
				// row numbers count the rows of this page; the data attributes go to the data cells
				"<td>1</td><td><div class=\"checkBox\" value=\"7\"></div></td>"
						+ "<td data-k=\"v\" align=\"left\" class=\"name\" style=\"color:red\">Manager</td><td>M</td>",
				"<td>2</td>", "<td colspan=\"4\">",
				"<a href=\"/sysTitleManage!showList.action?page=1&rows=2&titleName=a+b\"><span>First</span></a>",
				"<a href=\"/sysTitleManage!showList.action?page=1&rows=2&titleName=a+b\"><span>Previous</span></a>",
				"<span class=\"current\">2</span>",
				"<a href=\"/sysTitleManage!showList.action?page=3&rows=2&titleName=a+b\"><span>Next</span></a>",
				"<a href=\"/sysTitleManage!showList.action?page=4&rows=2&titleName=a+b\"><span>4</span></a>",
				"<span>Last</span></a>");
		// Widths are written only on header cells, never on data cells.
		assertFalse(html.contains("<td width="));
	}
}
