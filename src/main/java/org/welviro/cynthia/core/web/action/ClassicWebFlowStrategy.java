/*
 * Web-flow strategy that always returns the "info" result for showInfo, whatever action came
 * before it.
 */
package org.welviro.cynthia.core.web.action;

public class ClassicWebFlowStrategy extends WebFlowStrategy{
	public ClassicWebFlowStrategy(CrudAction<?> action){
		setAction(action);
	}
	public String determineShowInfoResult() throws Exception {
		return "info";
	}
	
}
