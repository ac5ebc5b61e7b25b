/*
 * JPA entity for the temp store, table sys_attachment_temp. It holds an uploaded file's name, byte
 * size, extension, object type and full content until insertFromTemp copies it into an Attachment
 * and an AttachContent.
 */
package org.welviro.cynthia.file.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.welviro.cynthia.core.web.model.CrudModel;

@Entity(name = "AttachmentTemp")
@Table(name = "sys_attachment_temp")
public class AttachmentTemp  extends CrudModel {

	/**
	 * Ids come from the sysAttachmentTempId row of sys_id_counter. allocationSize 1 reads and
	 * bumps that counter once per insert, and the id is filled in on save, where fileUpload reads
	 * it.
	 */
	@Id
	@TableGenerator(name = "SysAttachmentTempGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysAttachmentTempId",allocationSize=1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "SysAttachmentTempGenerator")
	@Column(name = "AttachmentTempId")
	private Integer attachmentTempId;
	
	@Column(name = "AttachmentName")
	private String attachmentName;
	
	/**
	 * Byte length of content, set from the array length in fileUpload.
	 */
	@Column(name = "FileSize")
	private int fileSize;
	
	/**
	 * Extension with its leading dot, or "" when the name has no dot.
	 */
	@Column(name = "FileFormat")
	private String fileFormat;
	
	@Column(name = "ObjType")
	private String objType;
	
	/**
	 * Whole file bytes as a LOB; insertFromTemp copies the same array into AttachContent.
	 */
	@Column(name = "Content")
	@Lob
	private byte[] content;

	@Override
	public Serializable getPK() {
		return attachmentTempId;
	}

	public Integer getAttachmentTempId() {
		return attachmentTempId;
	}

	public void setAttachmentTempId(Integer attachmentTempId) {
		this.attachmentTempId = attachmentTempId;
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

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
	
	
	
	
}
