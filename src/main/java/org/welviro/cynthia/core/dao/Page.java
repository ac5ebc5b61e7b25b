/*
 * Read-only Collection view of one page of query results, bundling the page's elements, the
 * PageInfo that requested it and the total row count. Navigation answers such as first, last,
 * next, previous and maximum page are computed from PageInfo's page number and size together with
 * the total count. Collection reads delegate to the element collection and fail Spring's
 * Assert.state with IllegalStateException until elements are set. All mutators throw
 * UnsupportedOperationException.
 */
package org.welviro.cynthia.core.dao;

import java.util.Collection;
import java.util.Iterator;

import org.springframework.util.Assert;

/**
 * 分页model
 * 
 */
public class Page<T> implements Collection<T> {
	private Collection<T> _pageElements;
	private PageInfo _pageInfo;
	private int _totalCount;

	/**
	 * Leaves the elements and the PageInfo null, so both must be set before use: the Collection
	 * methods fail the readiness check, and the navigation methods have no PageInfo to read.
	 */
	public Page() {

	}

	public Page(Collection<T> pageElements, PageInfo pageInfo, int totalCount) {
		_pageElements = pageElements;
		_pageInfo = pageInfo;
		_totalCount = totalCount;
	}

	public Collection<T> getPageElements() {
		return _pageElements;
	}

	public void setPageElements(Collection<T> pageElements) {
		this._pageElements = pageElements;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this._pageInfo = pageInfo;
	}

	public boolean isFirstPage() {
		return getPageNumber() == 1;
	}

	/**
	 * Uses >= so a page number past the end still counts as the last page, as does page 1 of an
	 * empty result with zero pages.
	 */
	public boolean isLastPage() {
		return getPageNumber() >= getMaxPageNumber();
	}

	public boolean hasNextPage() {
		return getPageNumber() < getMaxPageNumber();
	}

	public boolean hasPreviousPage() {
		return getPageNumber() > 1;
	}

	public int getPageNumber() {
		return _pageInfo.getPageNumber();
	}

	/**
	 * Rounds total divided by page size up. For example, 45 rows at size 20 gives quotient 2 and
	 * remainder 5, so 3 pages. 40 rows gives exactly 2 pages, and 0 rows gives 0 pages.
	 */
	public int getMaxPageNumber() {
		int quotient = getTotalCount() / getPageSize();
		int remainder = getTotalCount() % getPageSize();

		return (remainder == 0) ? quotient : quotient + 1;
	}

	public int getPageSize() {
		return _pageInfo.getPageSize();
	}

	public int getTotalCount() {
		return _totalCount;
	}

	public void setTotalCount(int totalCount) {
		this._totalCount = totalCount;
	}

	private boolean isReady() {
		return _pageElements != null;
	}

	public int size() {
		Assert.state(isReady(), "The page is not yet ready.");

		return _pageElements.size();
	}

	public boolean isEmpty() {
		Assert.state(isReady(), "The page is not yet ready.");

		return _pageElements.isEmpty();
	}

	public boolean contains(Object o) {
		Assert.state(isReady(), "The page is not yet ready.");

		return _pageElements.contains(o);
	}

	public Iterator<T> iterator() {
		Assert.state(isReady(), "The page is not yet ready.");

		return _pageElements.iterator();
	}

	public Object[] toArray() {
		Assert.state(isReady(), "The page is not yet ready.");

		return _pageElements.toArray();
	}

	public <E> E[] toArray(E[] a) {
		Assert.state(isReady(), "The page is not yet ready.");

		return _pageElements.toArray(a);
	}

	public boolean add(T e) {
		throw new UnsupportedOperationException("Add method is not supportted in Page class.");
	}

	public boolean remove(Object o) {
		throw new UnsupportedOperationException("Remove method is not supportted in Page class.");
	}

	public boolean containsAll(Collection<?> c) {
		Assert.state(isReady(), "The page is not yet ready.");

		return _pageElements.containsAll(c);
	}

	public boolean addAll(Collection<? extends T> c) {
		throw new UnsupportedOperationException("AddAll method is not supportted in Page class.");
	}

	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException("RemoveAll method is not supportted in Page class.");
	}

	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("RetainAll method is not supportted in Page class.");
	}

	public void clear() {
		throw new UnsupportedOperationException("Clear method is not supportted in Page class.");
	}
}
