/*
 * Holds HTML attributes as string pairs and renders them through toString as a list with a leading
 * space, such as ` border="0"`. Helpers build the default table attributes and combine two maps,
 * either keeping or overwriting existing entries.
 */
package org.welviro.cynthia.core.html;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HtmlAttributeMap<K, V> extends HashMap<String, String> {

	private static final long serialVersionUID = -2309319051176515841L;

	public static final char DELIMITER = '\"';
	public static final char EQUALS = '=';
	public static final char SPACE = ' ';
	
	public HtmlAttributeMap() {
	    super();
    }
	
	/**
	 * Emits entries in HashMap order, except style, which is held back and appended last. Values
	 * are written unchanged between double quotes.
	 */
	public String toString() {
    	if(this.size() == 0) {
    		return "";
    	} 
    	
    	// The capacity assumes about 20 characters per attribute; the builder grows if more are
    	// needed.
    	StringBuilder buffer = new StringBuilder(this.size() * 20);
    	Set<Map.Entry<String, String>> entrySet = entrySet();
    	Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
    	Map.Entry<String, String> styleEnty = null;
    	while(iterator.hasNext()) {
    		Map.Entry<String, String> entry = iterator.next();
    		
    		if("style".equals(entry.getKey())) {
    		    styleEnty = entry;
    		    continue;
    		}
    		
    		appendAttribute(buffer, entry);
    	}
    	
    	if(styleEnty != null) {
    	    appendAttribute(buffer, styleEnty);
    	}
    	
    	return buffer.toString();
    }
	
	private void appendAttribute(StringBuilder sb, Map.Entry<String, String> entry) {
	    sb.append(SPACE).append(entry.getKey()).append(EQUALS).append(DELIMITER).append(entry.getValue()).append(DELIMITER); 
	}
	
	/**
	 * 构造html table的默认属性集合
	 * @return
	 */
	public static final HtmlAttributeMap<String, String> genDefaultTableAttributeMap() {
	    HtmlAttributeMap<String, String> map = new HtmlAttributeMap<String, String>();
	    initDefaultTableAttributeMap(map);
	    
	    return map;
	}
	
	/**
	 * 初始化html table的默认属性集合
	 * @param map
	 */
	public static final void initDefaultTableAttributeMap(HtmlAttributeMap<String, String> map) {
	    map.put("border", "0");
	    map.put("cellpadding", "0");
	    map.put("cellspacing", "0");
	}
	
	/**
	 * Copies only keys absent from 'to', so existing entries win; for example, merging align=left
	 * into a map holding align=center leaves center.
	 */
	public static final void merge(HtmlAttributeMap<String, String> from, HtmlAttributeMap<String, String> to) {
	    for(String key : from.keySet()) {
	        if(to.containsKey(key)) {
	            // ignore
	        } else {
	            to.put(key, from.get(key));
	        }
	    }
	}
	
	/**
	 * Unlike merge, each key from 'from' overwrites the same key in 'to'.
	 */
	public static final void copyTo(HtmlAttributeMap<String, String> from, HtmlAttributeMap<String, String> to) {
	    for(String key : from.keySet()) {
	        to.put(key, from.get(key));
	    }
	}
}
