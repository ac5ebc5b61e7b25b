/*
 * Gives each export service instance one ContextImpl, created with it and returned by every
 * getContext call, and leaves getTemplate and prepareData to subclasses.
 */
package org.welviro.cynthia.file.service;

import org.welviro.cynthia.core.Context;
import org.welviro.cynthia.core.ContextImpl;

/**
 * Abstract class implement some basic properties
 *
 */
public abstract class AbstractTemplateExportService implements
		TemplateExportService {

	private Context _context = new ContextImpl();

	@Override
	public Context getContext() {
		return _context;
	}

}
