/*
 * JPA entity for table sys_funcoperation_url: one action and method pair under the function
 * operation named by funcOperId. Its seqId is drawn from the "sysFuncOperUrlId" row of the
 * sys_id_counter table, and equality and hashing rest on that id.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 操作管理请求
 */
@Entity
@Table(name = "sys_funcoperation_url")
public class SysFuncOperationUrl extends CrudModel implements Serializable {

	private static final long serialVersionUID = -3789804796700549331L;

	/**
	 * allocationSize 1 takes one counter value per insert. SysFuncOperation uses the same counter
	 * table, and each class has its own row.
	 */
	@Id
	@TableGenerator(name = "SysFuncOperationUrlGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysFuncOperUrlId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SysFuncOperationUrlGenerator")
	private Integer seqId;

	/**
	 * This entity writes the column; SysFuncOperation reads it to build its URL list but never
	 * writes it.
	 */
	private Integer funcOperId;//外键

	private String actionName;
	private String methodName;

	/**用主健代替模型中的ID
	 */
	@Override
	public Serializable getPK() {
		return this.getSeqId();
	}
	/** 哈希
	 */
	public int hashCode() {
		if (this.getSeqId() != null)
			return getSeqId().hashCode();
		return super.hashCode();
	}

	/** 比较主健
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof SysFuncOperationUrl) {
			SysFuncOperationUrl url = (SysFuncOperationUrl) obj;
			if (url.getSeqId() == null) {
				return false;
			}
			return url.getSeqId().equals(this.getSeqId());
		}
		return false;
	}

	public Integer getSeqId() {
		return seqId;
	}

	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	public Integer getFuncOperId() {
		return funcOperId;
	}

	public void setFuncOperId(Integer funcOperId) {
		this.funcOperId = funcOperId;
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

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

}
