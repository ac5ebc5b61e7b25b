/*
 * Defines a table column whose header is a select-all checkbox div and whose cells are checkbox
 * divs that carry each row object's primary key as their value.
 */
package org.welviro.cynthia.core.html;

import org.welviro.cynthia.core.web.model.PKResolvable;

public class CheckboxColumn extends Column {

    public CheckboxColumn() {
        super("__checkbox", null);

        // 设置标题
        setTitle("<div class=\"checkBox checkall\" type=\"\" value=\"\"></div>");

        // 设置单元格内容
        setDataRender(new Render() {
            public String render(Object object, int rowNumber) {
                StringBuilder sb = new StringBuilder();
                sb.append("<div class=\"checkBox\" value=\"").append(getCheckboxValue(object, rowNumber)).append("\"></div>");
                return sb.toString();
            }
        });

    }

    /**
     * Objects that are not PKResolvable get an empty value; a subclass can override this to supply
     * a different key.
     */
    protected String getCheckboxValue(Object object, int rowNumber) {
        if (object instanceof PKResolvable) {
            return ((PKResolvable) object).getPK().toString();
        } else {
            return "";
        }
    }
}
