/*
 * Supplies the row objects a Table renders, one row per element.
 */
package org.welviro.cynthia.core.html;

import java.util.Collection;

public interface TableDataProvider {
	public Collection<?> getListData();
}
