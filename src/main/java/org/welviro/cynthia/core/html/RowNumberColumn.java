/*
 * Defines an untitled column whose cells show the row number passed to the render.
 */
package org.welviro.cynthia.core.html;

public class RowNumberColumn extends Column {

    public RowNumberColumn() {
        super("__rowNumber", null);
        
        // 设置标题
        setTitle("");
        
        // Stored as the header's width attribute.
        setWidth("30");

        // 设置单元格内容
        setDataRender(new Render() {
            public String render(Object object, int rowNumber) {
                return String.valueOf(rowNumber);
            }
        });
    }

}
