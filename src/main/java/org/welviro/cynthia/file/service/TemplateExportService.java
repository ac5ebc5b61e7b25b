/*
 * Declares a template export: the template file, a Context, the data prepared from that Context,
 * and doExport.
 */
package org.welviro.cynthia.file.service;

import java.io.File;
import java.util.Map;

import org.welviro.cynthia.core.Context;

public interface TemplateExportService {

	File getTemplate();

	Context getContext();

	Map<String, Object> prepareData(Context context);

	void doExport();

}
