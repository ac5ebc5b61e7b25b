/*
 * Adapts a Page produced by a subclass to the table pagination provider interface. getListData
 * fetches and caches the page, and every other getter reads from that cached page.
 */
package org.welviro.cynthia.core.html;

import org.welviro.cynthia.core.dao.Page;

public abstract class AbstractTablePaginationDataProvider implements TablePaginationDataProvider {
    /**
     * Null until getListData runs, so call getListData before any page getter, or that getter
     * throws NullPointerException.
     */
    private Page<?> page;

    public abstract Page<?> getPaginationList();

    public Page<?> getListData() {
        page = getPaginationList();
        return page;
    }

    public int getPageNumber() {
        return page.getPageNumber();
    }

    public int getMaxPageNumber() {
        return page.getMaxPageNumber();
    }

    public int getPageSize() {
        return page.getPageSize();
    }

    public int getTotalCount() {
        return page.getTotalCount();
    }

    public boolean hasNextPage() {
        return page.hasNextPage();
    }

    public boolean hasPreviousPage() {
        return page.hasPreviousPage();
    }

    public boolean isFirstPage() {
        return page.isFirstPage();
    }

    public boolean isLastPage() {
        return page.isLastPage();
    }

}
