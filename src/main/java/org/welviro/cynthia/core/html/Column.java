/*
 * Describes one HTML table column: its title, the property it shows, a Render that turns a row
 * object into cell text, and two attribute maps for the header and data cells. Setters return the
 * column itself so calls can be chained. Named accessors such as width or headerClass are
 * shortcuts over the same maps that addHeaderAttribute and addDataAttribute fill.
 */
package org.welviro.cynthia.core.html;

import org.welviro.cynthia.util.TextMessageUtil;

public class Column {
    /**
     * Literal title; when set it takes precedence over titleKey in getActualTitle.
     */
    private String title;
    private String titleKey;

    private String property;
    private Render dataRender;

    /**
     * Width, height, nowrap, class, id, align and style for the header cell are all stored here as
     * HTML attribute name/value pairs.
     */
    private HtmlAttributeMap<String, String> headerAttributes = new HtmlAttributeMap<String, String>();
    private HtmlAttributeMap<String, String> dataAttributes = new HtmlAttributeMap<String, String>();

    /**
     * Without a title key the title stays empty unless setTitle is called; cells default to
     * reading the property through its getter.
     */
    public Column(String property) {
        this.property = property;
        this.dataRender = new GetterValueRender(this.property);
        setDefaultHeaderAttributes();
        setDefaultDataAttributes();
    }

    public Column(String property, String titleKey) {
        this.titleKey = titleKey;
        this.property = property;
        this.dataRender = new GetterValueRender(this.property);
        setDefaultHeaderAttributes();
        setDefaultDataAttributes();
    }

    /**
     * Called from both constructors, so each column starts with align=center on its header, and
     * hasHeaderAttributes returns true unless a subclass overrides this or the entry is removed.
     */
    protected void setDefaultHeaderAttributes() {
        headerAttributes.put("align", "center");
    }

    /**
     * Hook for subclasses; by default data cells start with no attributes, so hasDataAttributes is
     * false until one is added.
     */
    protected void setDefaultDataAttributes() {
    }

    public String getTitle() {
        return title;
    }

    public Column setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitleKey() {
        return titleKey;
    }
    
    /**
     * Resolves the header text in this order: the explicit title, then the message looked up for
     * titleKey, then an empty string. For example, a column built with only a titleKey shows the
     * looked-up text, but a later setTitle call overrides it.
     */
    public String getActualTitle() {
        if(title != null) {
            return title;
        } else if(titleKey != null) {
            return TextMessageUtil.getText(titleKey);
        } else {
            return "";
        }
    }

    public String getProperty() {
        return property;
    }

    public String getWidth() {
        return headerAttributes.get("width");
    }

    public Column setWidth(String width) {
        headerAttributes.put("width", width);
        return this;
    }

    public String getHeight() {
        return headerAttributes.get("height");
    }

    public Column setHeight(String height) {
        headerAttributes.put("height", height);
        return this;
    }

    public String getNowrap() {
        return headerAttributes.get("nowrap");
    }

    public Column setNowrap(String nowrap) {
        headerAttributes.put("nowrap", nowrap);
        return this;
    }

    public String getHeaderClass() {
        return headerAttributes.get("class");
    }

    public Column setHeaderClass(String headerClass) {
        headerAttributes.put("class", headerClass);
        return this;
    }

    public String getHeaderId() {
        return headerAttributes.get("id");
    }

    public Column setHeaderId(String headerId) {
        headerAttributes.put("id", headerId);
        return this;
    }

    public String getHeaderAlign() {
        return headerAttributes.get("align");
    }

    public Column setHeaderAlign(String headerAlign) {
        headerAttributes.put("align", headerAlign);
        return this;
    }

    public String getHeaderStyle() {
        return headerAttributes.get("style");
    }

    public Column setHeaderStyle(String headerStyle) {
        headerAttributes.put("style", headerStyle);
        return this;
    }

    public HtmlAttributeMap<String, String> getHeaderAttributes() {
        return headerAttributes;
    }

    public String getHeaderAttribute(String attribute) {
        return headerAttributes.get(attribute);
    }

    public Column addHeaderAttribute(String attribute, String value) {
        headerAttributes.put(attribute, value);
        return this;
    }

    public String getDataClass() {
        return dataAttributes.get("class");
    }

    public Column setDataClass(String dataClass) {
        dataAttributes.put("class", dataClass);
        return this;
    }

    public String getDataAlign() {
        return dataAttributes.get("align");
    }

    public Column setDataAlign(String dataAlign) {
        dataAttributes.put("align", dataAlign);
        return this;
    }

    public String getDataStyle() {
        return dataAttributes.get("style");
    }

    public Column setDataStyle(String dataStyle) {
        dataAttributes.put("style", dataStyle);
        return this;
    }

    public HtmlAttributeMap<String, String> getDataAttributes() {
        return dataAttributes;
    }

    public String getDataAttribute(String attribute) {
        return dataAttributes.get(attribute);
    }

    public Column addDataAttribute(String attribute, String value) {
        dataAttributes.put(attribute, value);
        return this;
    }

    public Render getDataRender() {
        return dataRender;
    }

    /**
     * Replaces the default getter-based render, as the checkbox and row number columns do.
     */
    public Column setDataRender(Render dataRender) {
        this.dataRender = dataRender;
        return this;
    }

    public boolean hasHeaderAttributes() {
        return !headerAttributes.isEmpty();
    }

    public boolean hasDataAttributes() {
        return !dataAttributes.isEmpty();
    }
}
