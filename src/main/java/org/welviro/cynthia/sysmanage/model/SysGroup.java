/*
 * Maps a sys_group row with a generated key, a name and audit fields. Leader ids and names are
 * carried as transient strings, so group leaders are not stored in this table.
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

import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 群组
 */
@Entity
@Table(name = "sys_group")
public class SysGroup extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the sysGroupId row of sys_id_counter, advanced by one per insert.
	 */
	@Id
	@TableGenerator(name = "sysGroupGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysGroupId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sysGroupGenerator")
	private Integer groupId;

	private String groupName;

	/**
	 * The audit fields here carry no UnchangeOnUpdate marker, so all four are ordinary mapped
	 * columns.
	 */
	private Integer creatorId;

	private Timestamp createTime;

	private Integer lastUpdateUser;

	private Timestamp lastUpdateTime;

	@Transient
	private String leaderIds;

	@Transient
	private String leaderNames;

	/**
	 * Returns the generated groupId, which is null until the group is saved.
	 */
	@Override
	public Serializable getPK() {
		return groupId;
	}

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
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

	public String getLeaderIds() {
		return leaderIds;
	}

	public void setLeaderIds(String leaderIds) {
		this.leaderIds = leaderIds;
	}

	public String getLeaderNames() {
		return leaderNames;
	}

	public void setLeaderNames(String leaderNames) {
		this.leaderNames = leaderNames;
	}
}
