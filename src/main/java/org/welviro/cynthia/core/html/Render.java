/*
 * Turns a row object and its row number into cell text.
 */
package org.welviro.cynthia.core.html;

public interface Render {
    String render(Object object, int rowNumber);
}
