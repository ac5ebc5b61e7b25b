/*
 * Empty class that ImportService takes as the type of one import row.
 */
package org.welviro.cynthia.file;

public class ImportRowData {
}
