/*
 * JPA entity for table sys_funcoperation: one operation of a function, identified by funcOperId
 * and tied to a function by funcId. Its ids come from a counter row in sys_id_counter. It loads
 * its request URLs as a one-to-many list whose foreign key is owned by SysFuncOperationUrl. The
 * actionNames and methodNames arrays are not stored; they exist only in memory.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * entity of table sys_funcoperation control the functions available to the
 * roles
 */
@Entity
@Table(name = "sys_funcoperation")
public class SysFuncOperation extends CrudModel implements Serializable {
	private static final long serialVersionUID = -174162247288857982L;
	
	/**
	 * Each insert takes the next value of the "sysFuncOperId" row in sys_id_counter;
	 * allocationSize 1 moves the counter by one per id instead of reserving a block.
	 */
	@Id
	@TableGenerator(name = "SysFuncOperationGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysFuncOperId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SysFuncOperationGenerator")
	private Integer funcOperId;	 //主健	
	private Integer funcId;//外键
	private String funcOperKey;//函数类型
	private String CanAddDataRes;
	private String CanAddFieldRes;

	/**
	 * Joins on the funcOperId column of sys_funcoperation_url. Because this side can neither
	 * insert nor update that column, a URL is linked by setting funcOperId on the
	 * SysFuncOperationUrl itself, not by adding it to this list. The list starts empty, not null.
	 */
	@OneToMany
	@JoinColumn(name = "funcOperId", insertable = false, updatable = false)
	private List<SysFuncOperationUrl> funcOperUrl = new ArrayList<SysFuncOperationUrl>();

	/**
	 * Transient: JPA never reads these arrays from the table or writes them to it.
	 */
	@Transient
	private String[] actionNames;
	@Transient
	private String[] methodNames;

	
	/**
	 *  用主健代替模型的ID
	 */
	@Override
	public Serializable getPK() {
		return this.getFuncOperId();
	}
	
	 /**哈希
	 */
	public int hashCode() {
		if (this.getFuncOperId() != null)
			return getFuncOperId().hashCode();
		return super.hashCode();
	}
	
	 /**比较主健和函数类型
	 */
	public boolean equals(Object obj) {
		if (obj instanceof SysFuncOperation) {
			SysFuncOperation fo = (SysFuncOperation) obj;
			return this == fo || (this.getFuncOperId() != null && this.getFuncOperId().equals(fo.getFuncOperId())
					&& this.getFuncOperKey() != null && this.getFuncOperKey().equals(fo.getFuncOperKey()));
		}
		return false;
	}
	
	public Integer getFuncOperId() {
		return funcOperId;
	}

	public void setFuncOperId(Integer funcOperId) {
		this.funcOperId = funcOperId;
	}

	public Integer getFuncId() {
		return funcId;
	}

	public void setFuncId(Integer funcId) {
		this.funcId = funcId;
	}

	public String getFuncOperKey() {
		return funcOperKey;
	}

	public void setFuncOperKey(String funcOperKey) {
		this.funcOperKey = funcOperKey;
	}

	public String getCanAddDataRes() {
		return CanAddDataRes;
	}

	public void setCanAddDataRes(String canAddDataRes) {
		CanAddDataRes = canAddDataRes;
	}

	public String getCanAddFieldRes() {
		return CanAddFieldRes;
	}

	public void setCanAddFieldRes(String canAddFieldRes) {
		CanAddFieldRes = canAddFieldRes;
	}

	public List<SysFuncOperationUrl> getFuncOperUrl() {
		return funcOperUrl;
	}

	public void setFuncOperUrl(List<SysFuncOperationUrl> funcOperUrl) {
		this.funcOperUrl = funcOperUrl;
	}

	public String[] getActionNames() {
		return actionNames;
	}

	public void setActionNames(String[] actionNames) {
		this.actionNames = actionNames;
	}

	public String[] getMethodNames() {
		return methodNames;
	}

	public void setMethodNames(String[] methodNames) {
		this.methodNames = methodNames;
	}

}
