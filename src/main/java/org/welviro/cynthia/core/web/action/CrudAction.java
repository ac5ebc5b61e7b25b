/*
 * Base Struts action for creating, reading, updating and deleting one model type, with storage
 * handed to an injected CrudService. Each public entry point (save, delete, showList, showInfo)
 * records an action type in a thread-local map, runs an overridable prepare hook, does its work
 * and then runs a post hook. save finishes by calling showInfo. Because setActionType never
 * overwrites an existing value, the type stays "save" for that call, and the web-flow strategy
 * reads it to choose a result. The type stays on the thread until cleanup clears the map.
 */
package org.welviro.cynthia.core.web.action;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.annotations.InputConfig;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.dao.UnchangeOnUpdate;
import org.welviro.cynthia.core.security.authorization.PermissionChecker;
import org.welviro.cynthia.core.web.model.CrudModel;
import org.welviro.cynthia.core.web.service.CrudService;
import org.welviro.cynthia.init.SysPropertyUtil;
import org.welviro.cynthia.util.ReflectUtil;
import org.welviro.cynthia.util.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class CrudAction<T extends CrudModel> extends BaseAction<T> {
	private static final long serialVersionUID = -4133894299366335490L;
	public static final String DELETE = "delete";
	public static final String LIST_DATA = "listData";
	//action type
	private static final String ACTION_SAVE = "save";
	private static final String ACTION_DELETE = "delete";
	private static final String ACTION_SHOWLIST = "showList";
	private static final String ACTION_SHOWINFO = "showInfo";
	//method
	private static final String METHOD_SAVE = "save";
	//check function permission
	private boolean autoCheckFuncPermission = true;
	//for multi-threads
	protected ThreadLocal<HashMap<String,Object>> crudActionContext = new ThreadLocal<HashMap<String,Object>>(){
		// Each thread gets its own lazily created map, so the action type recorded in one thread
		// is never seen by another.
		@Override
	    protected HashMap<String,Object> initialValue() {
	        return new HashMap<String,Object>();
	    }
	};
	/**
	 * list data, rendered as JSON with the keys "total" and "rows".
	 */
	private Map<String, Object> listMap = new HashMap<String, Object>();
	/**
	 * Filled by constructJsonDeleteMap: "success" is the string "true" or "false", and on failure
	 * "errors" holds the action errors.
	 */
	private Map<String,Object> deleteMap = new HashMap<String,Object>();

	public Map<String, Object> getListMap() {
		return listMap;
	}
	public Map<String, Object> getDeleteMap() {
		return deleteMap;
	}
	@Autowired
	@Qualifier("crudService")
	private CrudService crudService;
	    
	public CrudService getCrudService() {
		return crudService;
	}

	public void setCrudService(CrudService crudService) {
		this.crudService = crudService;
	}
	
	public boolean isAutoCheckFuncPermission() {
		return autoCheckFuncPermission;
	}

	public void setAutoCheckFuncPermission(boolean autoCheckFuncPermission) {
		this.autoCheckFuncPermission = autoCheckFuncPermission;
	}
	/**
	 * The lock is static, so every CrudAction instance waits on it while lazily creating its
	 * strategy, even though each instance keeps its own strategy.
	 */
	private static ReentrantLock webFlowStrategylock = new ReentrantLock();
	private WebFlowStrategy webFlowStrategy;
	
	private WebFlowStrategy getWebFlowStrategy(){
		webFlowStrategylock.lock();
		try{
			// The strategy is created only once per instance. Later calls reuse it even if the
			// rich-client setting changes afterwards.
			if (webFlowStrategy == null){
				webFlowStrategy = initCrudActionWebFlowStrategy();
			}
		}finally{
			webFlowStrategylock.unlock();
		}
		return webFlowStrategy;
	}
	protected WebFlowStrategy initCrudActionWebFlowStrategy(){
		// The choice follows the system property at first use. Subclasses can override this method
		// to supply their own strategy.
		if (SysPropertyUtil.isRichClientEnabled()){
			return new RichClientWebFlowStrategy(this);
		}
		return new ClassicWebFlowStrategy(this);
	}
	private void setActionType(String action){
		// The first writer wins. When save later calls showInfo, the type stays "save" and is not
		// replaced by "showInfo".
		if (!crudActionContext.get().containsKey("action_type")){
			crudActionContext.get().put("action_type", action);
		}
	}
	private String getActionType(){
		return (String)crudActionContext.get().get("action_type");
	}
	
	/**
	 * These predicates throw NullPointerException when no entry point has set a type on this
	 * thread yet.
	 */
	protected boolean isInfoAction(){
		return getActionType().equals(ACTION_SHOWINFO);
	}
	protected boolean isListAction(){
		return getActionType().equals(ACTION_SHOWLIST);
	}
	protected boolean isSaveAction(){
		return getActionType().equals(ACTION_SAVE);
	}
	protected boolean isDeleteAction(){
		return getActionType().equals(ACTION_DELETE);
	}
	public void cleanup(){
		crudActionContext.get().clear();
	}
	protected  void doAdd() throws Exception{
		crudService.saveEntity(getModel());
	}
	protected  void doUpdate() throws Exception{
		// Fields that must not change are restored before the update is written.
		protectUnchangeFieldsOnUpdate();
		crudService.updateEntity(getModel());
	}
	
	
	protected void protectUnchangeFieldsOnUpdate() throws Exception{
		// Collects the model fields marked UnchangeOnUpdate. When there are none, no database read
		// happens.
		Collection<Field> fields = ReflectUtil.getDeclaredFields(this.getModel().getClass(), UnchangeOnUpdate.class);
		if (fields != null && !fields.isEmpty()){
			// Reloads the stored entity by primary key and copies each protected field's stored
			// value onto the submitted model, so request values for those fields are discarded.
			CrudModel model = crudService.findEntity(this.getModel().getClass(), this.getModel().getPK());
			for (Field field : fields){
				Object oldValue = ReflectUtil.getFieldValueMandatory(field, model);
				ReflectUtil.setFieldValueMandatory(field, getModel(), oldValue);
			}
		}
	}
	protected void prepareSave() throws Exception{
		
	}
	private void prepareSave0() throws Exception{
		setActionType(ACTION_SAVE);
		prepareSave();
	}
	private void postSave0() throws Exception{
		postSave();
		// The success message is added only if neither prepareSave, the save itself nor postSave
		// reported errors.
		if(!hasErrors()){
			addSaveSuccessMessage();
		}
	}
	protected void postSave() throws Exception{
		
	}
	protected void validateAdd() throws Exception{}
	protected void validateUpdate() throws Exception{}
	public void validateSave() throws Exception{
		if(isAddAction()){
			validateAdd();
		}else{
			validateUpdate();
		}
	}
	public boolean isAddAction(){
		// A model counts as new when its key is null, an empty String, Integer 0 or Long 0L. For
		// example, a key of 0L means add and 5L means update. A key of any other type counts as
		// new only when it is null.
		return this.getModel().getPK() == null 
				|| (this.getModel().getPK() instanceof String && StringUtil.isEmpty((String)this.getModel().getPK()))
				|| (this.getModel().getPK() instanceof Integer && (Integer)this.getModel().getPK() == 0)
				|| (this.getModel().getPK() instanceof Long && (Long)this.getModel().getPK() == 0L);
	}
	/**
	 * When validation fails, the framework calls showInfo in place of save, so the form is shown
	 * again.
	 */
	@InputConfig(methodName = "showInfo")
	public String save() throws Exception{
		//prepare validation
		prepareSave0();
		//save into db
		if(!hasErrors()){
			// Picks insert or update from the key. The whole step is skipped if prepareSave
			// reported errors.
			if(isAddAction()){
				doAdd();
			}else{
				doUpdate();
			}
		}
		postSave0();
		// The type is still "save" here, so showInfo neither reloads the entity nor checks the
		// edit permission, and the strategy sees a save.
		return showInfo();
	}
	//delete section
	public void validateDelete() throws Exception{
		
	}
	private void prepareDelete0() throws Exception{
		setActionType(ACTION_DELETE);
		prepareDelete();
	}
	protected void prepareDelete() throws Exception{
		
	}
	protected void postDelete() throws Exception{
		
	}
	protected void doDelete() throws Exception{
		crudService.deleteEntity(this.getModel().getIds(), this.getModel().getClass());
	}
	/**
	 * When validation fails, the framework goes straight to building the JSON reply, which then
	 * carries the errors.
	 */
	@InputConfig(methodName="constructJsonDeleteMap")
	public String delete() throws Exception{
		prepareDelete0();
		// postDelete runs only when the delete went ahead without earlier errors.
		if(!hasErrors()){
			doDelete();
			postDelete();
		}
		return constructJsonDeleteMap();
	}
	public String constructJsonDeleteMap(){
		if(hasErrors()){
			deleteMap.put("success", "false");
			deleteMap.put("errors", getActionErrors());
		}else{
			deleteMap.put("success", "true");
		}
		return DELETE;
	}
	
	//list section
	protected void prepareShowList() throws Exception{
		
	}
	private void prepareShowList0() throws Exception{
		setActionType(ACTION_SHOWLIST);
		prepareShowList();
	}
	public String showList() throws Exception{
		prepareShowList0();
		return "list";
	}
	/**
	 * return the pageInfo.
	 * @return PageInfo.
	 */
	protected PageInfo getPageInfo(){
		// Page size and page number come from the model's rows and page values.
		return ActionHelper.getPageInfo(getModel().getRows(), getModel().getPage());
	}
	/**
	 * construct listMap.
	 * put key value pair, total=queryResult.getTotalCount() and rows=queryResult.
	 * @param queryResult page.
	 */
	protected void constructJsonListMap(Page<?> queryResult) {
		// Writes the same keys as ActionHelper.constructJsonListMap, but without its null checks.
		listMap.put("total", queryResult.getTotalCount());
		listMap.put("rows", queryResult);
	}
	protected void constructJsonListMap(Collection<?> queryResult) {
		// For an unpaged collection, the total is simply its size.
		listMap.put("total", queryResult.size());
		listMap.put("rows", queryResult);
	}
	//get result data  from service,assemble the map.
	public abstract String getListData() throws Exception;
	
	//Info section
	protected void prepareShowInfoPermission() throws Exception{
		// Runs only for a real showInfo request on an existing record. A save that falls through
		// to showInfo keeps the type "save" and skips this check.
		if(isAutoCheckFuncPermission() && isInfoAction() && !isAddAction()){
			// A mandatory-view model is read-only whatever permissions the user holds.
			if(this.getModel().isMandatoryView()){
				putEditablePermission(false);
			}else{
				// The check uses the name of the invoked action together with the save method, and
				// its result becomes the edit permission.
				String action = ActionContext.getContext().getActionInvocation().getProxy().getActionName();
				boolean hasFuncPermission = PermissionChecker.hasFuncPermissionPassbyAdmin(getContext().getUser(),action, METHOD_SAVE);
				putEditablePermission(hasFuncPermission);
			}
		}
	}
	protected void prepareShowInfo() throws Exception{
		
	}
	private void prepareShowInfo0() throws Exception{
		setActionType(ACTION_SHOWINFO);
		// The permission is set before the subclass hook, so prepareShowInfo already runs with it
		// in place.
		prepareShowInfoPermission();
		prepareShowInfo();
	}
	protected void postShowInfo() throws Exception{
		
	}
	public String showInfo() throws Exception{
		prepareShowInfo0();
		// Loads the stored entity only when the key is not new, there are no errors and the type
		// is showInfo. It then passes the action's model to the loaded entity's copy method.
		if(!isAddAction()&& !hasErrors() && isInfoAction()){
			CrudModel entity = crudService.findEntity(this.getModel().getClass(), this.getModel().getPK());
			entity.copy(getModel());
		}
		postShowInfo();
		// The result name is chosen by the lazily created web-flow strategy.
		return determineShowInfoResult();
	}
	protected String determineShowInfoResult() throws Exception{
		return getWebFlowStrategy().determineShowInfoResult();
	}
}
