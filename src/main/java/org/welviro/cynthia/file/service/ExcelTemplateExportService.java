/*
 * Abstract Excel export base; subclasses must supply getTemplate and prepareData.
 */
package org.welviro.cynthia.file.service;

public abstract class ExcelTemplateExportService extends AbstractTemplateExportService {


	@Override
	public void doExport() {

	}

}
