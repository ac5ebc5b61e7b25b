/*
 * Maps a sys_title row with a generated key, name, abbreviation, description and display order,
 * plus audit fields. Only titleName is marked as a query condition. creatorId and createTime carry
 * UnchangeOnUpdate, and the last-update pair does not.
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

import org.welviro.cynthia.core.dao.ConditionOperation;
import org.welviro.cynthia.core.dao.ConditionType;
import org.welviro.cynthia.core.dao.QueryCondition;
import org.welviro.cynthia.core.dao.UnchangeOnUpdate;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 职称
 */
@Entity
@Table(name = "sys_title")
public class SysTitle extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the sysTitleId row of sys_id_counter, advanced by one per insert because
	 * allocationSize is 1.
	 */
	@Id
	@TableGenerator(name = "sysTitleGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysTitleId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sysTitleGenerator")
	private Integer titleId;

	@QueryCondition(type = ConditionType.STRING, operation = ConditionOperation.LIKE)
	private String titleName;

	private String abbreviation;

	private String description;

	/**
	 * An Integer, so it can be null when no order is given.
	 */
	private Integer displayOrder;

	/**
	 * creatorId and createTime carry UnchangeOnUpdate, a marker the DAO package defines.
	 */
	@UnchangeOnUpdate
	private Integer creatorId;

	@UnchangeOnUpdate
	private Timestamp createTime;

	private Integer lastUpdateUser;

	private Timestamp lastUpdateTime;

	/**
	 * Returns the generated titleId, which is null until the title is persisted.
	 */
	@Override
	public Serializable getPK() {
		return titleId;
	}

	public Integer getTitleId() {
		return titleId;
	}

	public void setTitleId(Integer titleId) {
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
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
}
