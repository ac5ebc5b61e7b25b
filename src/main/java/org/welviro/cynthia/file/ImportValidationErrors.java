/*
 * Empty class that ImportService.validateRow returns and processImport takes.
 */
package org.welviro.cynthia.file;

public class ImportValidationErrors {
}
