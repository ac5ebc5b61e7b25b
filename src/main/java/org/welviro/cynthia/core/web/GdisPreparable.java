package org.welviro.cynthia.core.web;

import com.opensymphony.xwork2.Preparable;

/**
 * <code>GdisPrepareInterceptor</code> 只对实现这个接口的类调用 prepare.
 */
public interface GdisPreparable extends Preparable{

}
