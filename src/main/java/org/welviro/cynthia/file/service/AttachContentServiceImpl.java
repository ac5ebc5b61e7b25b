package org.welviro.cynthia.file.service;

import org.welviro.cynthia.core.web.service.CrudServiceImpl;

/**
 * 附件内容Service实现类
 */
public class AttachContentServiceImpl extends CrudServiceImpl implements
		AttachContentService {


}
