/*
 * Base for strategies that turn a CrudAction's state into the result name of showInfo. Subclass
 * constructors set the action.
 */
package org.welviro.cynthia.core.web.action;

public abstract class WebFlowStrategy {
	private CrudAction<?> action;
	public CrudAction<?> getAction() {
		return action;
	}
	public void setAction(CrudAction<?> action) {
		this.action = action;
	}
	public abstract String determineShowInfoResult() throws Exception;
}
