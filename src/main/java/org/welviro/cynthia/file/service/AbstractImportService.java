/*
 * Import base that gives each service instance one ContextImpl, created with it and returned by
 * every getContext call.
 */
package org.welviro.cynthia.file.service;

import org.welviro.cynthia.core.Context;
import org.welviro.cynthia.core.ContextImpl;

public abstract class AbstractImportService implements ImportService {

	private Context _context = new ContextImpl();
	
	@Override
	public Context getContext() {
		return _context;
	} 
	
}
