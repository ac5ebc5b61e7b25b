package org.welviro.cynthia.file.service;

import org.welviro.cynthia.core.web.service.CrudService;

/**
 * 附件内容Service接口
 */
public interface AttachContentService extends CrudService {

}
