/*
 * Declares the steps of a file import: map one row to an object, validate one row, process the
 * collected rows together with their errors, and doImport, which takes the file.
 */
package org.welviro.cynthia.file.service;

import java.io.File;
import java.util.Collection;

import org.welviro.cynthia.core.Context;
import org.welviro.cynthia.file.ImportRowData;
import org.welviro.cynthia.file.ImportValidationErrors;

public interface ImportService {

	Context getContext();

	Object mapRow(ImportRowData rowData);

	ImportValidationErrors validateRow(ImportRowData rowData);

	void processImport(Collection<?> rows, ImportValidationErrors errors);

	void doImport(File file);

}
