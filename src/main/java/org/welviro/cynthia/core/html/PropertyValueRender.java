/*
 * Renders a cell by reading the named declared field reflectively from the row object, showing
 * null as an empty string.
 */
package org.welviro.cynthia.core.html;

import org.welviro.cynthia.util.ReflectUtil;

public class PropertyValueRender implements Render {
    private String property;

    public PropertyValueRender(String property) {
        this.property = property;
    }

    public String render(Object obj, int rowNumber) {
        Object value = ReflectUtil.getDeclaredFieldValueMandatory(property, obj);
        return value == null ? "" : value.toString();
    }
}
