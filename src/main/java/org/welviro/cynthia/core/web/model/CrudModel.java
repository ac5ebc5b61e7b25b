/*
 * Abstract base for persistent models that adds two plain properties, ids and mandatoryView, and a
 * copy method that moves bean property values from this object to another model while skipping
 * fields marked @Transient.
 */
package org.welviro.cynthia.core.web.model;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

import javax.persistence.Transient;

import org.welviro.cynthia.util.ReflectUtil;
import org.springframework.beans.BeanUtils;

/**
 * 模型基类，所有的模型都需要继承自该类，方便进行处理方便
 * 
 */
public abstract class CrudModel extends AbstractPaginationResolvable implements Serializable, PKResolvable {

	private static final long serialVersionUID = -3776966675657497291L;

	private String ids;
	
	private boolean mandatoryView;
	
	/**
	 * 进行对应模型对象的数据值复制，注意，不复制带有Transient注解的域数据
	 * 
	 * @param targetModel 目标源
	 * @throws IllegalAccessException 非法访问异常
	 * @throws InvocationTargetException 调用目标异常
	 */
	public void copy(CrudModel targetModel) throws IllegalAccessException, InvocationTargetException {
		// Despite its name, targetModel is the destination: Spring's copyProperties reads this
		// object's getters and writes the matching setters on it, skipping the transient field
		// names collected from this object's runtime class.
		String[] ignoreProperties = ReflectUtil.getDeclaredFieldNames(this.getClass(), Transient.class);
		BeanUtils.copyProperties(this, targetModel, ignoreProperties);
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public boolean isMandatoryView() {
		return mandatoryView;
	}

	public void setMandatoryView(boolean mandatoryView) {
		this.mandatoryView = mandatoryView;
	}
}
