/*
 * Renders a cell from the configured property's getter on the row object.
 */
package org.welviro.cynthia.core.html;

import org.welviro.cynthia.util.MethodUtil;

public class GetterValueRender implements Render {
    private String property;

    public GetterValueRender(String property) {
        this.property = property;
    }

    public String render(Object object, int rowNumber) {
        Object obj = null;
        // Any failure in the reflective call is swallowed, so a missing getter yields an empty
        // cell rather than an error.
        try {
            obj = MethodUtil.invokeGet(object, property);
        } catch (Exception e) {
        }

        return obj == null ? "" : obj.toString();
    }
}
