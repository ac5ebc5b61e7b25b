package org.welviro.cynthia.sysmanage.model;

import com.opensymphony.xwork2.util.CreateIfNull;
import com.opensymphony.xwork2.util.Element;
import com.opensymphony.xwork2.util.Key;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

/**
 * This class is used to define the object which is used for storing the system
 * settings.
 */
@Entity
@Table(name = "sys_setting")
public class SysSetting implements Serializable {

	/**
	 * Only seqId is the database identity; equality below uses catalog and key instead.
	 */
	private static final long serialVersionUID = -7664979400615190433L;

	// the key of catalog for SysSetting.
	public static final String CATALOG_BASIC = "basic";

	// generated sequent id, required.
	@Id
	@TableGenerator(name = "sysSettingGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysSettingId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sysSettingGenerator")
	private Integer seqId;

	// the key of this setting, required.
	private String settingKey;

	// the value of this setting, required.
	private String settingValue;

	// the catalog of this setting, required.
	private String settingCatalog;

	/**
	 * Not persisted. The XWork annotations let form binding create SysSetting entries on demand by
	 * string key when a request posts into this map.
	 */
	@Transient
	@Key(String.class)
	@Element(SysSetting.class)
	@CreateIfNull(true)
	private Map<String, SysSetting> basicSettings;

	public Integer getSeqId() {
		return seqId;
	}

	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	/**
	 * @return the settingKey
	 */
	public String getSettingKey() {
		return settingKey;
	}

	/**
	 * @param settingKey
	 *            the settingKey to set
	 */
	public void setSettingKey(String settingKey) {
		this.settingKey = settingKey;
	}

	/**
	 * @return the settingValue
	 */
	public String getSettingValue() {
		return settingValue;
	}

	/**
	 * @param settingValue
	 *            the settingValue to set
	 */
	public void setSettingValue(String settingValue) {
		this.settingValue = settingValue;
	}

	/**
	 * @return the settingCatalog
	 */
	public String getSettingCatalog() {
		return settingCatalog;
	}

	/**
	 * @param settingCatalog
	 *            the settingCatalog to set
	 */
	public void setSettingCatalog(String settingCatalog) {
		this.settingCatalog = settingCatalog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes on catalog and key only, so a setting keeps its hash when its value or seqId
		// changes. This lets an incoming setting find its stored counterpart in a HashMap.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((settingCatalog == null) ? 0 : settingCatalog.hashCode());
		result = prime * result
				+ ((settingKey == null) ? 0 : settingKey.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality ignores seqId and value: two settings with the same catalog and key are equal,
		// even if one is unsaved. Null fields compare equal only to null.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SysSetting other = (SysSetting) obj;
		if (settingCatalog == null) {
			if (other.settingCatalog != null) {
				return false;
			}
		} else if (!settingCatalog.equals(other.settingCatalog)) {
			return false;
		}
		if (settingKey == null) {
			if (other.settingKey != null) {
				return false;
			}
		} else if (!settingKey.equals(other.settingKey)) {
			return false;
		}
		return true;
	}

	public Map<String, SysSetting> getBasicSettings() {
		return basicSettings;
	}

	public void setBasicSettings(Map<String, SysSetting> basicSettings) {
		this.basicSettings = basicSettings;
	}

}
