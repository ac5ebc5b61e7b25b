/*
 * Abstract text export base; subclasses must supply getTemplate and prepareData.
 */
package org.welviro.cynthia.file.service;

public abstract class TextTemplateExportService extends AbstractTemplateExportService {
	
	
	@Override
	public void doExport() {


	}

}
