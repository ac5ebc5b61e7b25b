/*
 * Maps a sys_company row, a unit in a parent-child tree linked through parentCompanyId, with the
 * key drawn from the sysCompanyId counter. Five transient fields carry leader and parent-name
 * values for forms and pages; JPA never stores them. isVirtualRootNode decides root status from
 * the parent link alone. Creation audit fields carry the UnchangeOnUpdate marker.
 */
package org.welviro.cynthia.sysmanage.model;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.welviro.cynthia.core.dao.UnchangeOnUpdate;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 单位(部门)，单位1为虚拟的根节点，上级为0
 */
@Entity
@Table(name = "sys_company")
public class SysCompany extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1, each new company advances the sysCompanyId counter row by one.
	 */
	@Id
	@TableGenerator(name = "sysCompanyGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysCompanyId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sysCompanyGenerator")
	private Integer companyId;

	private String companyName;

	/**
	 * A value of null or 0 marks the node as the root in isVirtualRootNode.
	 */
	private Integer parentCompanyId;

	/**
	 * creatorId and createTime carry UnchangeOnUpdate; lastUpdateUser and lastUpdateTime do not.
	 */
	@UnchangeOnUpdate
	private Integer creatorId;

	@UnchangeOnUpdate
	private Timestamp createTime;

	private Integer lastUpdateUser;

	private Timestamp lastUpdateTime;

	@Transient
	private Integer companyLeader;

	/**
	 * An Integer id like companyLeader, kept next to it on the same object; it is never loaded
	 * from the table.
	 */
	@Transient
	private Integer oldCompanyLeader;

	@Transient
	private String companyLeaderName;

	@Transient
	private String parentCompanyName;

	@Transient
	private String subCompanyLeader;

	/**
	 * Returns the generated companyId, which is null before the first save.
	 */
	@Override
	public Serializable getPK() {
		return companyId;
	}

	/**
	 * 没有上级单位的节点即为根节点
	 */
	public boolean isVirtualRootNode() {
		// Tests the parent id, not this company's own id. A parent of null or 0 gives true, so per
		// the class comment company 1 (parent 0) is the root, while a company whose parent is 1
		// gives false.
		return parentCompanyId == null || parentCompanyId.intValue() == 0;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public Integer getParentCompanyId() {
		return parentCompanyId;
	}

	public void setParentCompanyId(Integer parentCompanyId) {
		this.parentCompanyId = parentCompanyId;
	}

	public Integer getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Integer creatorId) {
		this.creatorId = creatorId;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Integer getLastUpdateUser() {
		return lastUpdateUser;
	}

	public void setLastUpdateUser(Integer lastUpdateUser) {
		this.lastUpdateUser = lastUpdateUser;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Integer getCompanyLeader() {
		return companyLeader;
	}

	public void setCompanyLeader(Integer companyLeader) {
		this.companyLeader = companyLeader;
	}

	public Integer getOldCompanyLeader() {
		return oldCompanyLeader;
	}

	public void setOldCompanyLeader(Integer oldCompanyLeader) {
		this.oldCompanyLeader = oldCompanyLeader;
	}

	public String getCompanyLeaderName() {
		return companyLeaderName;
	}

	public void setCompanyLeaderName(String companyLeaderName) {
		this.companyLeaderName = companyLeaderName;
	}

	public String getParentCompanyName() {
		return parentCompanyName;
	}

	public void setParentCompanyName(String parentCompanyName) {
		this.parentCompanyName = parentCompanyName;
	}

	public String getSubCompanyLeader() {
		return subCompanyLeader;
	}

	public void setSubCompanyLeader(String subCompanyLeader) {
		this.subCompanyLeader = subCompanyLeader;
	}
}
