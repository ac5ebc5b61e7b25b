package org.welviro.cynthia.file.action;

import org.welviro.cynthia.util.StringUtil;

public class ImageViewAction {
	
	private String Ivurl;//根据vurl查看图片或文件
	private String attachmentId;
	private String attachmentType;
	
	public String toImageView(){
		if(StringUtil.isEmpty(Ivurl)){//为空
			//通过attachmentId等条件下载文件
			Ivurl = "attachment!getFileContent?";
			if(StringUtil.isNotEmpty(attachmentId))
				Ivurl += "&attachmentId=" + attachmentId;
			if(StringUtil.isNotEmpty(attachmentType))
				Ivurl += "&attachmentType=" + attachmentType;
		}
		return "imageView";
	}

	public String getIvurl() {
		return Ivurl;
	}

	public void setIvurl(String ivurl) {
		Ivurl = ivurl;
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
