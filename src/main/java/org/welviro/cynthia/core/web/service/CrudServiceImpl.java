/*
 * Serves generic model operations by delegating to an injected CrudDao and adding logic around a
 * few of them. Saving clears a generated key field, then saves and flushes; deleting by a
 * comma-separated id string splits the string before the DAO converts the ids. The listing methods
 * build a JPQL select over the entity class, add a where clause from the @QueryCondition fields of
 * a condition object, and add an order by clause that must first pass the ORDER_BY_RULE check; the
 * DAO then applies paging. isFieldValueExist runs a query to tell whether a field's value already
 * appears in another row. crudDao must be wired, by Spring or the setter, before any call.
 */
package org.welviro.cynthia.core.web.service;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.dao.QueryCondition;
import org.welviro.cynthia.core.web.dao.CrudDao;
import org.welviro.cynthia.core.web.model.CrudModel;
import org.welviro.cynthia.util.AnnotationUtil;
import org.welviro.cynthia.util.Assert;
import org.welviro.cynthia.util.ReflectUtil;
import org.welviro.cynthia.util.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 提供模型实体基类CrudModel的相关通用服务处理
 * 
 */
public class CrudServiceImpl implements CrudService {
	
	/**
	 * One sort item is a dotted property path whose parts start with a letter, underscore or
	 * dollar sign, optionally followed by whitespace and asc or desc in any case, so user.name
	 * DESC matches while 1name or name; x do not.
	 */
	private static final String ORDER_BY_ITEM = "[\\p{L}_$][\\p{L}\\p{N}_$]*(\\.[\\p{L}_$][\\p{L}\\p{N}_$]*)*(\\s+(?i:asc|desc))?";
	
	/**
	 * A whole rule is one or more items separated by commas, with optional surrounding spaces; for
	 * example createTime desc, id matches, while id desc desc or name asc) does not.
	 */
	private static final Pattern ORDER_BY_RULE = Pattern.compile(
			"\\s*" + ORDER_BY_ITEM + "\\s*(,\\s*" + ORDER_BY_ITEM + "\\s*)*");
	
	/**
	 * Injected by Spring from the bean named crudDao; the setter below allows wiring it by hand
	 * instead.
	 */
	@Autowired(required=true)
	@Qualifier("crudDao")
	private CrudDao crudDao;
	
	public void setCrudDao(CrudDao crudDao) {
		this.crudDao = crudDao;
	}
	
	/**
	 * 保存模型数据
	 * 
	 * @param entity 模型数据，必须是继承CrudModel的模型类
	 */
	@Override
	public void saveEntity(CrudModel entity) {
		// A generated @Id field is cleared before saving, so a caller-set key is discarded; an
		// assigned key, one without @GeneratedValue, is kept.
		setPrimaryKeyFieldValue(entity);
		// Flush right after save so the pending insert is synchronised with the database inside
		// this call rather than at a later point.
		crudDao.saveEntity(entity);
		crudDao.flush();
	}
	
	// 排序规则只允许由属性路径与可选的asc/desc组成，多个规则以逗号分隔
	private static String checkOrderByRule(String orderByRule) {
		// matches() requires the entire string to fit the pattern, so any extra text is rejected
		// with IllegalArgumentException before the rule is appended verbatim to the query.
		if (!ORDER_BY_RULE.matcher(orderByRule).matches()) {
			throw new IllegalArgumentException("Invalid order by rule: " + orderByRule);
		}
		return orderByRule;
	}
	
	// 将参数所对应的领域模型自增主键值制空
	private void setPrimaryKeyFieldValue(CrudModel entity){
		//初始保存，对应的单一主键制控
		String[] pk = ReflectUtil.getDeclaredFieldNames(entity.getClass(), GeneratedValue.class);
		// Entities with no generated @Id field, such as those keyed by an @EmbeddedId or by an
		// assigned id, are saved with their key left untouched.
		if (pk.length > 0){
			// Two or more @GeneratedValue fields throw IllegalArgumentException before anything is
			// saved, because only one can be cleared as the key.
			if (pk.length > 1){
				throw new IllegalArgumentException(entity.getClass() + " more than one primary key, only one @Id in the model.");
			}
			// Nulling the key lets the persistence provider assign a fresh generated value on
			// insert.
			ReflectUtil.setFieldValue(entity, pk[0], null);
		}
	}

	/**
	 * 更新模型信息
	 * 
	 * @param entity 模型数据，必须是继承CrudModel的模型类
	 */
	@Override
	public CrudModel updateEntity(CrudModel entity) {
		return crudDao.updateEntity(entity);
	}

	/**
	 * 删除模型信息
	 * 
	 * @param entity 模型数据，用于删除
	 */
	@Override
	public void deleteEntity(CrudModel entity) {
		crudDao.deleteEntity(entity);
	}
	
	/**
	 * 根据给定的主键标识与模型类型删除实体对象，不处理关联
	 * 该函数的主要场景是用来接收界面多选删除操作时，快速删除数据使用
	 * 
	 * @param ids 要删除的主键ID
	 * @param entityClass 对应的模型类型
	 */
	@Override
	public <T extends CrudModel> void deleteEntity(String ids, Class<T> entityClass) {
		// The comma-separated ids go straight to the DAO, which binds each one as the key field's
		// type.
		String[]  sIds = StringUtil.splitByComma(ids);
		// For example, a value of 3,7 becomes two ids that the DAO deletes with one statement.
		crudDao.deleteEntity(sIds, entityClass);
	}
	
	/**
	 * 根据给定的模型的复合主键与模型类型批量删除实体对象，不处理关联
	 * 该函数的主要场景是用来接收界面多选删除操作时，快速删除数据使用
	 * 
	 * @param compoundPks 要删除的复合主键
	 * @param entityClass 对应的模型类型
	 */
	@Override
	public <T extends CrudModel, PK extends Serializable> void deleteEntity(Collection<PK> compoundPks, Class<T> entityClass) {
		crudDao.deleteEntity(compoundPks, entityClass);
	}

	/**
	 * 根据模型的类和主键ID获取模型
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param primaryKey 模型主键的ID值，该实现类假设模型的实体类主键为单一的ID主键
	 * @return 返回实体模型对象
	 */
	@Override
	public <T extends CrudModel> T findEntity(Class<T> entityClass, Object primaryKey) {
		return crudDao.findEntity(entityClass, primaryKey);
	}
	
	/**
	 * 根据一组主键获取一组实体模型对象
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param primaryKeys 主键集合
	 * @return 返回实体模型对象
	 */
	@Override
	public <T extends CrudModel, PK extends Serializable> Collection<T> findEntity(Class<T> entityClass, Collection<PK> primaryKeys) {
		return crudDao.findEntity(entityClass, primaryKeys);
	}

	/**
	 * 根据给定的查询语句查询
	 * 
	 * @param qlString 查询语句
	 * @return 返回查询出来的模型集合
	 */
	@Override
	public Collection<?> getObjectList(String qlString) {
		return crudDao.getObjectList(qlString);
	}

	/**
	 * 根据给定的查询语句及对应的参数查询
	 * 
	 * @param qlString 查询语句
	 * @param parameters 查询语句中参数
	 * @return 返回查询出来的模型集合
	 */
	@Override
	public Collection<?> getObjectList(String qlString, Collection<?> parameters) {
		return crudDao.getObjectList(qlString, parameters);
	}

	@Override
	public Page<?> getObjectList(String qlString, PageInfo pageInfo) {
		return crudDao.getObjectList(qlString, pageInfo);
	}

	@Override
	public Page<?> getObjectList(String qlString, Collection<?> parameters, PageInfo pageInfo) {
		return crudDao.getObjectList(qlString, parameters, pageInfo);
	}

	/**
	 * 获取指定Model类的所有数据
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @return 返回模型相关数据集合
	 */
	@Override
	public <T extends CrudModel> Collection<T> getEntityList(Class<T> entityClass) {
		// Checked up front because the class name is read for the query; a null class is rejected
		// with this message.
		Assert.notNull(entityClass, "The entityClass argument is required; it must not be null.");
		
		StringBuilder sb = new StringBuilder();
		// With no where or order by clause, every row of the entity is returned.
		sb.append("select e from ").append(entityClass.getName()).append(" e");
		
		return (Collection<T>) crudDao.getObjectList(sb.toString());
	}

	/**
	 * 获取指定Model类的所有数据
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param pageInfo 分页参数，不能为空
	 * @return 模型分页返回对象
	 */
	@Override
	public <T extends CrudModel> Page<T> getEntityList(Class<T> entityClass, PageInfo pageInfo) {
		Assert.notNull(entityClass, "The entityClass argument is required; it must not be null.");
		Assert.notNull(pageInfo, "The pageInfo argument is required; it must not be null.");

		StringBuilder sb = new StringBuilder();
		sb.append("select e from ").append(entityClass.getName()).append(" e");
		
		// The order by clause is added only for a non-empty rule, after checkOrderByRule has
		// validated it.
		if (StringUtil.isNotEmpty(pageInfo.getOrderByRule())) {
			sb.append(" order by ").append(checkOrderByRule(pageInfo.getOrderByRule()));
		}

		// Paging itself is applied by the DAO from pageInfo; the cast is unchecked.
		return (Page<T>) crudDao.getObjectList(sb.toString(), pageInfo);
	}

	@Override
	public <T extends CrudModel> Page<T> getEntityList(Class<T> entityClass, T condition, PageInfo pageInfo) {
		Assert.notNull(entityClass, "The entityClass argument is required; it must not be null.");
		Assert.notNull(pageInfo, "The pageInfo argument is required; it must not be null.");
		Assert.notNull(condition, "The condition argument is required; it must not be null.");

		StringBuilder sb = new StringBuilder();
		sb.append("select e from ").append(entityClass.getName()).append(" e");
		// The condition fields are taken from entityClass, while their values are read from the
		// condition object.
		Collection<Field> fields = ReflectUtil.getDeclaredFields(entityClass, QueryCondition.class);
		Collection<Object> parameters = new ArrayList<Object>();

		// With no annotated fields, or with every field skipped below, no where clause is written
		// and all rows are paged.
		if (fields != null && !fields.isEmpty()) {
			int idx = 1;
			String conditionPrefix = " where";
			String fieldName = null;
			Object fieldValue = null;
			
			for (Field field : fields) {
				QueryCondition annotation = field.getAnnotation(QueryCondition.class);
				fieldName = AnnotationUtil.getFieldName(field, annotation);
				fieldValue = ReflectUtil.getFieldValueMandatory(field, condition);
				// A skipped field does not consume an index, so placeholders stay contiguous: if
				// the first of three fields is skipped, the other two get ?1 and ?2.
				if (AnnotationUtil.matchIgnoreValue(annotation, fieldName, fieldValue)) {
					continue;
				}
				
				String operation = AnnotationUtil.getConditionOperation(annotation);
				// For fields name and age whose operations are = and >, the clause grows to where
				// e.name = ?1 and e.age > ?2, with parameters added in the same order.
				sb.append(conditionPrefix).append(" e.").append(fieldName).append(" ").append(operation).append(" ?").append(idx++);
				parameters.add(AnnotationUtil.getFieldValue(fieldValue, annotation));
				conditionPrefix = " and";
			}
		}
		
		// Order by is appended after the conditions, as JPQL requires.
		if (StringUtil.isNotEmpty(pageInfo.getOrderByRule())) {
			sb.append(" order by ").append(checkOrderByRule(pageInfo.getOrderByRule()));
		}

		return (Page<T>) crudDao.getObjectList(sb.toString(), parameters, pageInfo);
	}

	@Override
	public boolean saveSubEntity(Collection<?> oldEntities, Collection<?> newEntities) {
		return crudDao.saveSubEntity(oldEntities, newEntities);
	}
	
	@Override
	public int deleteEntity(String qlString) {
		return crudDao.deleteEntity(qlString);
	}

	@Override
	public int deleteEntity(String qlString, Collection<?> parameters) {
		return crudDao.deleteEntity(qlString, parameters);
	}

	/**
	 * 判断entity中某字段值是否存在
	 * @param entity 实体对象
	 * @param fieldName 字段名称
	 * @return 如果存在了，则返回true；反之，则返回false
	 * @throws NonBusinessException
	 */
	@Override
	public boolean isFieldValueExist(CrudModel entity,String fieldName)throws NonBusinessException {
		
		if(entity == null){
			throw new NonBusinessException("the entity is null.");
		}
		
		// A null key, an empty string key or a numeric key of 0 marks a new entity, so a row
		// holding the value counts as a match; an entity with key 5 takes the other branch and
		// ignores its own row.
		if(entity.getPK() == null || 
				(entity.getPK() instanceof String && StringUtil.isEmpty((String)entity.getPK())) ||
				(entity.getPK() instanceof Integer && (Integer)entity.getPK() == 0) ||
				(entity.getPK() instanceof Long && (Long)entity.getPK() == 0) ){
			
			Object fieldValue = ReflectUtil.getDeclaredFieldValueMandatory(fieldName, entity);
			
			StringBuilder hql = new StringBuilder("select t from ");
			// The 1=1 term lets the condition start with and; the single ? placeholder is bound to
			// fieldValue.
			hql.append(entity.getClass().getName()).append(" t where 1=1").append(
					" and t.").append(fieldName).append("=?");
			
			List<Object> params = new ArrayList<Object>();
			params.add(fieldValue);
			
			//判断该字段在数据库中是否已经存在
			List<CrudModel> list = (List<CrudModel>)crudDao.getObjectList(hql.toString(),params);
			
			// Any returned row means the value is already in use.
			if(list.size() > 0){
				return true;
			}
			
		}else{

			//获取单一主键的域名称
			String[] pk = ReflectUtil.getDeclaredFieldNames(entity.getClass(), Id.class);
			// Exactly one @Id field is required to exclude the entity's own row; none or more than
			// one throws IllegalArgumentException.
			if (pk.length < 1){
				throw new IllegalArgumentException(entity.getClass() + " no primary key, please set @Id first.");
			}else if (pk.length > 1){
				throw new IllegalArgumentException(entity.getClass() + " more than one primary key, only one @Id in the model.");
			}
			String primaryKeyFieldName = pk[0];
			
			//获取传入字段该值
			Object fieldValue = ReflectUtil.getDeclaredFieldValueMandatory(fieldName, entity);
			
			//当前对象实体本身的PK值
			Object primaryKeyFieldValue = ReflectUtil.getDeclaredFieldValueMandatory(primaryKeyFieldName, entity);

			// For an entity with key 5 and code A, a row with key 9 and code A makes the result
			// true, while a match on row 5 alone gives false.
			StringBuilder hql = new StringBuilder("select t from ");
			hql.append(entity.getClass().getName()).append(" t where 1=1").append(
					" and t.").append(primaryKeyFieldName).append("!=?").append(
							" and t.").append(fieldName).append("=?");
			
			List<Object> params = new ArrayList<Object>();
			// Parameters are added in placeholder order: the key for !=? first, then the field
			// value for =?.
			params.add(primaryKeyFieldValue);
			params.add(fieldValue);
			
			//判断该字段在其他记录中是否已经存在
			List<CrudModel> list = (List<CrudModel>)crudDao.getObjectList(hql.toString(),params);

			if(list.size() > 0){
				return true;
			}
		}
		
		// Reached when no row matched in either branch.
		return false;
	}

	@Override
	public int updateEntity(String hql) {
		// Both string-based updates return the affected row count reported by the DAO.
		return crudDao.updateEntity(hql);
	}
	
	@Override
	public int updateEntity(String hql, Collection<?> parameters) {
		return crudDao.updateEntity(hql, parameters);
	}
}
