/*
 * Abstract Excel import base; subclasses must supply mapRow, validateRow and processImport.
 */
package org.welviro.cynthia.file.service;

import java.io.File;

public abstract class ExcelImportService extends AbstractImportService {


	@Override
	public void doImport(File file) {
		
	}


}
