/*
 * Exposes an object's primary key value as a Serializable.
 */
package org.welviro.cynthia.core.web.model;

import java.io.Serializable;

/**
 * 如果不希望在CrudService保存时置空ID时，请不要继承CrudModel，直接实现改接口即可
 * 
 */
public interface PKResolvable {

	public Serializable getPK();
}
