/*
 * Maps a sys_user row through JPA, with the key drawn from the sysUserId counter in
 * sys_id_counter. The password stays out of Struts2 JSON output, and it and the creation audit
 * fields carry the UnchangeOnUpdate marker. A group of transient fields holds login-form input and
 * display-only values, such as company and supervisor names, that are never written to the table.
 * isAdmin treats only the user with id 1 as the administrator.
 */
package org.welviro.cynthia.accesscontrol.model;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.apache.struts2.json.annotations.JSON;
import org.welviro.cynthia.core.dao.UnchangeOnUpdate;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 系统用户，用户1为系统管理员
 */
@Entity(name = "User")
@Table(name = "sys_user")
public class User extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * With allocationSize 1, each new user advances the sysUserId counter row by exactly one.
	 */
	@Id
	@TableGenerator(name = "sysUserGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysUserId", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "sysUserGenerator")
	private Integer userId;

	private String account;

	/**
	 * Marked UnchangeOnUpdate, as creatorId and createTime are further down.
	 */
	@UnchangeOnUpdate
	private String password;

	private String userName;

	private String email;

	private String sex;

	private String status;

	private String userType;

	private String employeeId;

	private Integer companyId;

	private Integer titleId;

	/**
	 * An Integer rather than a name; the matching display text is kept in the transient
	 * supervisorName.
	 */
	private Integer supervisor;

	@UnchangeOnUpdate
	private Integer creatorId;

	@UnchangeOnUpdate
	private Timestamp createTime;

	private Integer lastUpdateUser;

	private Timestamp lastUpdateTime;

	// 登录表单与页面使用的非持久化字段
	@Transient
	private String j_username;

	@Transient
	private String j_password;

	@Transient
	private String request_client_code;

	/**
	 * A primitive boolean, so it is false unless the login request sets it.
	 */
	@Transient
	private boolean request_adminLogin;

	@Transient
	private String newPassword;

	@Transient
	private String attId;

	/**
	 * Transient, so it is never loaded from the table and stays null unless set on this object.
	 */
	@Transient
	private Integer oldCompanyId;

	@Transient
	private String companyName;

	@Transient
	private String supervisorName;

	/**
	 * Returns userId, which is null before the first save.
	 */
	@Override
	public Serializable getPK() {
		return userId;
	}

	/**
	 * 用户1为系统管理员
	 */
	public boolean isAdmin() {
		// The null check comes before intValue to avoid a NullPointerException: an unsaved user
		// (null id) gives false, id 1 gives true, and id 2 gives false.
		return userId != null && userId.intValue() == 1;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * serialize = false makes the Struts2 JSON plugin skip this getter, so the password never
	 * appears in JSON results. The setter still lets a form bind a value.
	 */
	@JSON(serialize = false)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public Integer getTitleId() {
		return titleId;
	}

	public void setTitleId(Integer titleId) {
		this.titleId = titleId;
	}

	public Integer getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(Integer supervisor) {
		this.supervisor = supervisor;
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

	public String getJ_username() {
		return j_username;
	}

	public void setJ_username(String j_username) {
		this.j_username = j_username;
	}

	public String getJ_password() {
		return j_password;
	}

	public void setJ_password(String j_password) {
		this.j_password = j_password;
	}

	public String getRequest_client_code() {
		return request_client_code;
	}

	public void setRequest_client_code(String request_client_code) {
		this.request_client_code = request_client_code;
	}

	public boolean isRequest_adminLogin() {
		return request_adminLogin;
	}

	public void setRequest_adminLogin(boolean request_adminLogin) {
		this.request_adminLogin = request_adminLogin;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getAttId() {
		return attId;
	}

	public void setAttId(String attId) {
		this.attId = attId;
	}

	public Integer getOldCompanyId() {
		return oldCompanyId;
	}

	public void setOldCompanyId(Integer oldCompanyId) {
		this.oldCompanyId = oldCompanyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getSupervisorName() {
		return supervisorName;
	}

	public void setSupervisorName(String supervisorName) {
		this.supervisorName = supervisorName;
	}
}
