package org.welviro.cynthia.file.service;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.file.model.Attachment;
import org.welviro.cynthia.file.model.AttachmentTemp;

/**
 * Permanent attachments are grouped by the pair objId and objType. insertFromTemp returns the new
 * attachment id, which is also the AttachContent key. insertFromTempByIds takes comma-separated
 * temporary ids and returns the new ids in the same order.
 */
public interface AttachmentService extends CrudService {
	/**
	 * 获得单个附件信息
	 * @param Integer objId 对象编号
	 * @param String objType 对象类型
	 */
	public Collection<Attachment> getAttachments(Integer objId,String objType);
	
	/**
	 * 删除对象附件
	 * @param Integer objId 对象编号
	 * @param String objType 对象类型
	 */
	public void deleteAttachments(Integer objId,String objType);
	
	
	/**
	 * 获得对象权限
	 * @param Integer objId 对象编号
	 * @param String objType 对象类型
	 * @param User 对象
	 */
	public Map<Integer,Integer> getAttachmentPermissions(Integer objId,String objType,User user);
	
	/**
	 * 根据ObjId 和 ObjType获得文件列表
	 * @param objId
	 * @param objType
	 * @return
	 */
	public List<Attachment> getAttachmentByObjId(Integer objId,String objType); 

	
	/**
	 * 将临时区文件 移动到 正式区
	 * singleAttachemnt  标示 单个文件夹中 是否只能存入一个附件 (如果 是  则先删除 再上传)
	 * 保存 attachment 和attachmentContent
	 * @return 返回attachmentId
	 */
	public int insertFromTemp(AttachmentTemp at,Integer objId,int creatorId,boolean singleAttachemnt);
	
	
	/**
	 * 将临时区文件 移动到 正式区 根据 临时区主键逗号隔开
	 * 
	 * 保存 attachment 和attachmentContent
	 * @return 返回 AttachmentIds主键数组
	 */
	
	public int[] insertFromTempByIds(String attTempIds,Integer objId,int creatorId);
	
}
