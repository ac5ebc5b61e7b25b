/*
 * Temp attachment service whose findEntity, saveEntity and deleteEntity come from CrudServiceImpl;
 * AttachmentAction calls these for temp records.
 */
package org.welviro.cynthia.file.service;

import java.util.Collection;

import org.welviro.cynthia.core.web.service.CrudServiceImpl;
import org.welviro.cynthia.file.model.AttachmentTemp;

public class AttachmentTempServiceImpl extends CrudServiceImpl implements AttachmentTempService{

	@Override
	public Collection<AttachmentTemp> getAttachmentTemp(Integer objId,String objType) {
		return null;
	}

	@Override
	public void deleteAttachmentTemp(Integer objId,String objType) {
	}

}
