/*
 * Attachment service built on CrudServiceImpl. It lists an object's formal attachments with an HQL
 * query, and copies a temp record into an Attachment row and an AttachContent row that share one
 * id. The batch method runs that copy for each id in a comma-separated list.
 */
package org.welviro.cynthia.file.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.file.model.AttachContent;
import org.welviro.cynthia.file.model.Attachment;
import org.welviro.cynthia.file.model.AttachmentTemp;
import org.welviro.cynthia.util.DatetimeUtil;

public class AttachmentServiceImpl extends CrudServiceImpl implements AttachmentService {
	
	@Override
	public Collection<Attachment> getAttachments(Integer objId, String objType) {
		
		return null;
	}

	@Override
	public void deleteAttachments(Integer objId, String objType) {
	}

	@Override
	public Map<Integer, Integer> getAttachmentPermissions(Integer objId,
			String objType, User user) {
		return null;
	}

	@Override
	public List<Attachment> getAttachmentByObjId(Integer objId,String objType) {
		// escape single quotes so objType cannot break out of the query literal
		String safeObjType = objType == null ? null : objType.replace("'", "''");
		StringBuilder sb = new StringBuilder();
		// With the quotes doubled, an objType of O'Neil is queried as 'O''Neil'.
		sb.append(" select at from Attachment at where at.objId= "+objId+" and at.objType= '"+safeObjType+"'");
		List<Attachment> atc= (ArrayList<Attachment>) super.getObjectList(sb.toString());
		// Callers always get a list, never null: no match gives a new empty ArrayList.
		if(atc==null ||atc.size()<1){
			return new ArrayList<Attachment>();
		}
		return atc;
	}
	@Override
	public int  insertFromTemp(AttachmentTemp attachmentTemp, Integer objId, int creatorId,boolean singleAttachemnt) {
		// In single mode, every existing attachment of this objId and the temp record's objType is
		// removed, both the row and its content, before the new one is inserted.
		if(singleAttachemnt){
			List<Attachment> alist = getAttachmentByObjId(objId,attachmentTemp.getObjType());
	    	if(alist!=null && alist.size()>0){
	    		for (Attachment attachment : alist) {
	    			super.deleteEntity(attachment.getAttachmentId().toString(), Attachment.class);
	    			super.deleteEntity(attachment.getAttachmentId().toString(), AttachContent.class);
				}
	    	}
    	}
		Attachment attachment = new Attachment();
		attachment.setAttachmentName(attachmentTemp.getAttachmentName());
		attachment.setFileSize(attachmentTemp.getFileSize());
		attachment.setObjType(attachmentTemp.getObjType());
		attachment.setFileFormat(attachmentTemp.getFileFormat());
		attachment.setObjId(objId);
		attachment.setCreatorId(creatorId);
		attachment.setCreateTime(DatetimeUtil.getCurrentTimestamp());
		// The Attachment must be saved first, because the save assigns the attachmentId that the
		// content row below reuses as its own key.
		super.saveEntity(attachment);
		AttachContent ac =new AttachContent();
		ac.setAttachmentId(attachment.getAttachmentId());
		ac.setContent(attachmentTemp.getContent());
		super.saveEntity(ac);
		return attachment.getAttachmentId();
	}
	
	@Override
	public int[] insertFromTempByIds(String attTempIds, Integer objId,int creatorId) {
		// Splits on commas and trims each piece, so "3, 5" loads temp ids 3 and 5 and returns two
		// attachment ids in the same order. A piece that is not a number makes parseInt throw, and
		// later ids are not processed.
		String[] attTempIdStr = attTempIds.split(",");
		int[] attIdInt = new int[attTempIdStr.length];
		for(int i=0;i<attTempIdStr.length;i++){
			AttachmentTemp at= super.findEntity(AttachmentTemp.class, Integer.parseInt(attTempIdStr[i].trim()));
			// Single mode is off, so every id in the list adds an attachment without removing
			// existing ones.
			attIdInt[i]=insertFromTemp(at, objId,creatorId,false);
		}
		return attIdInt;
	}
	
}
