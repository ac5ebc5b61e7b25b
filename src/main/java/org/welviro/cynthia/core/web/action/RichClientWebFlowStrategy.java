/*
 * Rich-client web-flow strategy. A showInfo reached from a save without errors yields
 * "saveSuccess". Every other case yields "info" through an overridable method.
 */
package org.welviro.cynthia.core.web.action;

public class RichClientWebFlowStrategy extends WebFlowStrategy{
	public RichClientWebFlowStrategy(CrudAction<?> action){
		setAction(action);
	}
	protected String determinShowInfoResultExcludeSaveSuccess(){
		return "info";
	}
	public String determineShowInfoResult() throws Exception {
		if (getAction().isSaveAction()){
			if (getAction().hasErrors()){
				return determinShowInfoResultExcludeSaveSuccess();
			}
			return "saveSuccess";
		}
		return determinShowInfoResultExcludeSaveSuccess();
	}
	
}
