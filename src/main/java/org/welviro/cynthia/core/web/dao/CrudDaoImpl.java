/*
 * Implements the CrudDao contract on top of DaoBaseSupport. Single-entity find, save, update and
 * delete, the query overloads, and the statement-based delete and update all hand straight to the
 * base class. The batch find and the two batch deletes build their own JPQL statement, naming the
 * entity class and its key field. That field is found by reflection, walking the class and its
 * superclasses for an @Id field or, for compound keys, an @EmbeddedId field. Each batch statement
 * uses one positional parameter, ?1, bound to a list holding every key, so the key list is always
 * the single element of the parameter collection.
 */
package org.welviro.cynthia.core.web.dao;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.EmbeddedId;
import javax.persistence.Id;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.dao.orm.DaoBaseSupport;
import org.welviro.cynthia.core.web.model.CrudModel;
import org.welviro.cynthia.util.Assert;

/**
 * 提供基线的CRUD功能，可以查询任何模型
 *
 */
public class CrudDaoImpl extends DaoBaseSupport implements CrudDao {

	/**
	 * 根据模型的类和主键ID获取模型
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param primaryKey 模型主键的ID值，该实现类假设模型的实体类主键为单一的ID主键
	 * @return 返回实体模型对象
	 */
	@Override
	public <T extends CrudModel> T findEntity(Class<T> entityClass, Object primaryKey) {
		return super.find(entityClass, primaryKey);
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
		// The fields of entityClass and its superclasses are scanned for an @Id or @EmbeddedId.
		Field field = getNonCompoundPrimaryKeyField(entityClass);
		// An entity without a single @Id field falls back to its @EmbeddedId field, so the same
		// query serves both simple and compound keys.
		if (null == field) {
			field = getCompoundPrimaryKeyField(entityClass);
		}
		
		StringBuilder sb = new StringBuilder();
		// For an entity whose key field is named code, this yields select e from <fully qualified
		// class name> e where code in ?1.
		sb.append("select e from ").append(entityClass.getName()).append(" e where ").append(field.getName()).append(" in ?1");
		
		// The keys are copied into an ArrayList, and that list is added as the only parameter, so
		// it binds to ?1 as one collection value; an empty key collection gives an empty list.
		Collection<Object> parameters = new ArrayList<Object>();
		ArrayList<PK> pks = new ArrayList<PK>();
		for (PK pk : primaryKeys) {
			pks.add(pk);
		}
		parameters.add(pks);
		
		// The cast is unchecked; the rows are instances of entityClass because the query selects e
		// from that class.
		return (Collection<T>) getQueryResult(sb.toString(), parameters);
	}

	/**
	 * 保存模型
	 * 
	 * @param entity 模型对象，必须是继承CrudModel的模型类
	 */
	@Override
	public <T extends CrudModel> void saveEntity(T entity) {
		super.save(entity);
	}

	/**
	 * 更新模型对象
	 * 
	 * @param entity 模型对象，必须是继承CrudModel的模型类
	 */
	@Override
	public <T extends CrudModel> T updateEntity(T entity) {
		return super.update(entity);
	}

	/**
	 * 删除模型对象
	 * 
	 * @param entity 模型对象，必须是继承CrudModel的模型类
	 */
	@Override
	public <T extends CrudModel> void deleteEntity(T entity) {
		super.delete(entity);
	}
	
	/**
	 * 根据给定的主键标识数组与模型类型删除实体对象，不处理关联
	 * 该函数的主要场景是用来接收界面多选删除操作时，快速删除数据使用，建议不要超过1000
	 * 
	 * @param ids 要删除的主键ID
	 * @param entityClass 对应的模型类型
	 */
	@Override
	public <T extends CrudModel> void deleteEntity(String[] ids, Class<T> entityClass) {
		// The statement is built first because constructDeleteJpql asserts that an @Id field
		// exists; only after that check does the next line call getType on the same lookup.
		String jpql = constructDeleteJpql(ids, entityClass);
		Collection<Object> parameters = constructDeleteJpqlParameters(ids, getNonCompoundPrimaryKeyField(entityClass).getType());
		// The row count returned by executeUpdate is not passed back to the caller.
		super.executeUpdate(jpql, parameters);
	}
	
	// 获取拥有@Id注解的单一主键域，没有则返回null
	private <T extends CrudModel> Field getNonCompoundPrimaryKeyField(Class<T> entityClass) {
		// The walk starts at the entity class and climbs until getSuperclass returns null, so a
		// key declared in a superclass is still found, and a match in the most derived class wins.
		for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Id.class)) {
					return field;
				}
			}
		}
		
		return null;
	}
	
	private <T extends CrudModel> String constructDeleteJpql(String[] ids, Class<T> entityClass) {
		Field field = getNonCompoundPrimaryKeyField(entityClass);
		Assert.notNull(field, "The primary key must be not null, and it should be annotated by javax.persistence.Id.");
		
		StringBuilder sb = new StringBuilder();
		// No alias is declared; for a key field id the statement reads delete from <class name>
		// where id in ?1.
		sb.append("delete from ").append(entityClass.getName()).append(" where ").append(field.getName()).append(" in ?1");
		
		return sb.toString();
	}
	
	/**
	 * Returns a one-element collection whose only element is the list of converted keys, matching
	 * the single ?1 placeholder.
	 */
	private Collection<Object> constructDeleteJpqlParameters(String[] ids, Class<?> keyType) {
		ArrayList<Object> parameters = new ArrayList<Object>();
		ArrayList<Object> keys = new ArrayList<Object>();
		for (String id : ids) {
			// Every id is bound as the key field's type: a text key as it is, a long key as a Long,
			// any other key as an int. For example "12" becomes 12, while "abc" or an empty string
			// throws NumberFormatException for a number key before any delete runs.
			keys.add(keyType == String.class ? id : keyType == Long.class || keyType == long.class ? (Object) Long.valueOf(id) : Integer.valueOf(id));
		}
		parameters.add(keys);

		return parameters;
	}

	/**
	 * The four getObjectList overloads pass the statement, parameters and paging straight to
	 * getQueryResult; the paged forms return a Page, the others a plain collection.
	 */
	@Override
	public Page<?> getObjectList(String qlString, PageInfo pageInfo) {
		return super.getQueryResult(qlString, pageInfo);
	}

	@Override
	public Page<?> getObjectList(String qlString, Collection<?> parameters, PageInfo pageInfo) {
		return super.getQueryResult(qlString, parameters, pageInfo);
	}
	
	@Override
	public Collection<?> getObjectList(String qlString) {
		return super.getQueryResult(qlString);
	}
	
	@Override
	public Collection<?> getObjectList(String qlString, Collection<?> parameters) {
		return super.getQueryResult(qlString, parameters);
	}
	
	/**
	 * 根据给定的模型的复合主键与模型类型批量删除实体对象，不处理关联
	 * 该函数的主要场景是用来接收界面多选删除操作时，快速删除数据使用，建议不要超过1000
	 * 
	 * @param compoundPks 要删除的复合主键
	 * @param entityClass 对应的模型类型
	 */
	@Override
	public <T extends CrudModel, PK extends Serializable> void deleteEntity(Collection<PK> compoundPks, Class<T> entityClass) {
		// Unlike the String-id delete, the compound keys are bound as given without type
		// conversion, and the key field is the @EmbeddedId one.
		String jpql = constructDeleteJpql(compoundPks, entityClass);
		Collection<Object> parameters = constructDeleteJpqlParameters(compoundPks);
		super.executeUpdate(jpql, parameters);
	}
	
	private <T extends CrudModel, PK extends Serializable> String constructDeleteJpql(Collection<PK> compoundPks, Class<T> entityClass) {
		Field field = getCompoundPrimaryKeyField(entityClass);
		Assert.notNull(field, "The primary key must be not null, and it should be annotated by javax.persistence.Id.");
		
		StringBuilder sb = new StringBuilder();
		sb.append("delete from ").append(entityClass.getName()).append(" where ").append(field.getName()).append(" in ?1");
		
		return sb.toString();
	}
	
	// 判定拥有@EmbeddedId注解的复合主键域
	private <T extends CrudModel> Field getCompoundPrimaryKeyField(Class<T> entityClass) {
		// Same superclass walk as the @Id lookup but matching @EmbeddedId; null means no class in
		// the hierarchy declares such a field.
		for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(EmbeddedId.class)) {
					return field;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Each key object is copied unchanged into one list that becomes the single ?1 parameter.
	 */
	private <PK extends Serializable> Collection<Object> constructDeleteJpqlParameters(Collection<PK> compoundPks) {
		ArrayList<Object> parameters = new ArrayList<Object>();
		ArrayList<Serializable> keys = new ArrayList<Serializable>();
		for (Serializable pk : compoundPks) {
			keys.add(pk);
		}
		parameters.add(keys);

		return parameters;
	}

	/**
	 * The statement-based delete and update overloads return the number of rows executeUpdate
	 * reports as affected.
	 */
	@Override
	public int deleteEntity(String qlString) {
		return super.executeUpdate(qlString);
	}

	@Override
	public int deleteEntity(String qlString, Collection<?> parameters) {
		return super.executeUpdate(qlString, parameters);
	}

	@Override
	public int updateEntity(String hql) {
		return super.executeUpdate(hql);
	}

	@Override
	public int updateEntity(String hql, Collection<?> parameters) {
		return super.executeUpdate(hql, parameters);
	}
}
