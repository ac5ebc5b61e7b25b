/*
 * Maps sys_attach_content, storing an attachment's bytes as a large object under the same id as
 * its Attachment row.
 */
package org.welviro.cynthia.file.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 正式区附件的内容，主键即附件ID
 */
@Entity(name = "AttachContent")
@Table(name = "sys_attach_content")
public class AttachContent extends CrudModel {
	private static final long serialVersionUID = 1L;

	/**
	 * There is no generator, so the caller must assign this id, which per the class comment is the
	 * id of the matching Attachment.
	 */
	@Id
	@Column(name = "AttachmentId")
	private Integer attachmentId;
	
	@Column(name = "Content")
	@Lob
	private byte[] content;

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

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
