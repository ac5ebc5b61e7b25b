/*
 * Builds the URL for the "imageView" result. A non-empty ivurl is kept as given. An empty one
 * points at attachment!getFileContent, adding attachmentId and attachmentType when they are not
 * empty.
 */
package org.welviro.cynthia.file.action;

import org.welviro.cynthia.util.StringUtil;

public class ImageViewAction {
	
	private String ivurl;//根据vurl查看图片或文件
	private String attachmentId;
	private String attachmentType;
	
	public String toImageView(){
		if(StringUtil.isEmpty(ivurl)){//为空
			//通过attachmentId等条件下载文件
			ivurl = "attachment!getFileContent?";
			// Each parameter is added with a leading "&": attachmentId "7" alone gives
			// "attachment!getFileContent?&attachmentId=7".
			if(StringUtil.isNotEmpty(attachmentId))
				ivurl += "&attachmentId=" + attachmentId;
			if(StringUtil.isNotEmpty(attachmentType))
				ivurl += "&attachmentType=" + attachmentType;
		}
		return "imageView";
	}

	public String getIvurl() {
		return ivurl;
	}

	public void setIvurl(String ivurl) {
		this.ivurl = ivurl;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}
	
	
}
