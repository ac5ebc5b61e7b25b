package org.welviro.cynthia.util;

import org.springframework.util.CollectionUtils;

/**
 * 集合工具类
 * 
 */
public abstract class CollectionUtil extends CollectionUtils {

}
