/*
 * JPA entity for table sys_funcoper_noauth, where each row holds an action name and a method name.
 * Its key is a seqId that the caller must assign, since no generator is declared, and equality
 * rests on that id alone.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.welviro.cynthia.core.web.model.CrudModel;

/**不需要权限控制的资源
 */
@Entity
@Table(name = "sys_funcoper_noauth")
public class SysFuncOperNoAuth extends CrudModel implements Serializable{

	private static final long serialVersionUID = -6760315448025624817L;
	@Id
	private Integer seqId;
	private String actionName;
	private String methodName;

	/**用主健代替原有模型中的ID
	 */
	@Override
	public Serializable getPK() {
		return this.getSeqId();
	}

	/**
	 * Hashes on seqId when it is present, otherwise uses the inherited hash; this agrees with
	 * equals.
	 */
	public int hashCode() {
		if (this.getSeqId() != null){
			return getSeqId().hashCode();
		}
		return super.hashCode();
	}
	
	/**
	 * Compares seqId only, and this object's seqId must be set.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof SysFuncOperNoAuth) {
			SysFuncOperNoAuth fo = (SysFuncOperNoAuth) obj;
			return this.getSeqId().equals(fo.getSeqId());
		}
		return false;
	}
	
	public Integer getSeqId() {
		return seqId;
	}

	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}
	

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String method) {
		this.methodName = method;
	}

}
