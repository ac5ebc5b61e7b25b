/*
 * Abstract PDF export base; subclasses must supply getTemplate and prepareData.
 */
package org.welviro.cynthia.file.service;

public abstract class PdfTemplateExportService extends AbstractTemplateExportService {

	@Override
	public void doExport() {

	}

}
