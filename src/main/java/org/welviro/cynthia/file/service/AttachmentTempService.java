package org.welviro.cynthia.file.service;

import java.util.Collection;

import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.file.model.AttachmentTemp;

/**
 * Uploads waiting in the temporary area until AttachmentService moves them to the permanent area.
 */
public interface AttachmentTempService extends CrudService {
	/**
	 * 根据对象主键获得临时表附件
	 * @param Integer Objid 对象主键
	 * @param String objType 对象类型
	 */
	public Collection<AttachmentTemp> getAttachmentTemp(Integer objId,String objType);
	
	/**
	 * 删除临时表附件
	 * @param Integer objId 对象编号
	 */
	public void deleteAttachmentTemp(Integer objId,String objType);
	
}
