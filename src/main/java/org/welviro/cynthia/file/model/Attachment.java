/*
 * Maps the sys_attachment row that describes one stored file: name, size, format, the object it is
 * attached to, and creation audit data. The bytes are held in AttachContent under the same id, so
 * the Attachment must be saved first to obtain the generated id that the content row then reuses.
 * Every field names its column explicitly.
 */
package org.welviro.cynthia.file.model;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 正式区附件，内容保存在AttachContent中，主键相同
 */
@Entity(name = "Attachment")
@Table(name = "sys_attachment")
public class Attachment extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * The id comes from the sysAttachmentId row in sys_id_counter and advances by one per insert
	 * because allocationSize is 1. AttachContent has no generator of its own and takes this value.
	 */
	@Id
	@TableGenerator(name = "SysAttachmentGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysAttachmentId",allocationSize=1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SysAttachmentGenerator")
	@Column(name = "AttachmentId")
	private Integer attachmentId;
	
	@Column(name = "AttachmentName")
	private String attachmentName;
	
	/**
	 * A primitive int, so an unset size is 0 rather than null, and the largest value it can hold
	 * is 2147483647.
	 */
	@Column(name = "FileSize")
	private int fileSize;
	
	@Column(name = "FileFormat")
	private String fileFormat;
	
	@Column(name = "ObjType")
	private String objType;
	
	@Column(name = "ObjId")
	private Integer objId;
	
	@Column(name = "CreatorId")
	private Integer creatorId;
	
	@Column(name = "CreateTime")
	private Timestamp createTime;
	
	/**
	 * Returns the generated id, which is null until this row is persisted.
	 */
	@Override
	public Serializable getPK() {
		return attachmentId;
	}

	public Integer getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(Integer attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public Integer getObjId() {
		return objId;
	}

	public void setObjId(Integer objId) {
		this.objId = objId;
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
}
