package org.welviro.cynthia.util;

/**
 * 断言工具类，失败时抛出IllegalArgumentException
 * 
 */
public abstract class Assert extends org.springframework.util.Assert {

}
