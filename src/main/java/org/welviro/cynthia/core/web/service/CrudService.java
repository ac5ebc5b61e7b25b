package org.welviro.cynthia.core.web.service;

import java.io.Serializable;
import java.util.Collection;

import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.model.CrudModel;

/**
 * 提供基线的CRUD功能，可以查询任何模型，对于普通是否需要调用些接口来进行相关的操作，
 * 还是首选继承扩展出你模块的Service接口和实现类，通过自定义扩展，使代码更加清晰可读，同
 * 时也能更好便于调整维护。
 * 
 * 需特别说明一点的是：一些方法查询条件走的是QueryCondition,将以AND进行逻辑处理，不能走OR
 * 如果需要模糊查询，需要将条件手动封装，再调用getObjectList进行查询
 * 
 */
public interface CrudService {

	/**
	 * 根据模型的类和主键ID查找返回单个模型
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param primaryKey 模型主键的ID值，该实现类假设模型的实体类主键为单一的ID主键
	 * @return 返回实体模型对象
	 */
	public <T extends CrudModel> T findEntity(Class<T> entityClass, Object primaryKey);
	
	/**
	 * 根据一组主键获取一组实体模型对象
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param primaryKeys 主键集合
	 * @return 返回实体模型对象
	 */
	public <T extends CrudModel, PK extends Serializable> Collection<T> findEntity(Class<T> entityClass, Collection<PK> primaryKeys);
	
	/**
	 * 保存模型数据
	 * 
	 * @param entity 模型数据，必须是继承CrudModel的模型类
	 */
	public void saveEntity(CrudModel entity);

	/**
	 * 更新模型信息
	 * 
	 * @param entity 模型数据，必须是继承CrudModel的模型类
	 */
	public CrudModel updateEntity(CrudModel entity);

	/**
	 * 删除模型信息
	 * 
	 * @param entity 模型数据，用于删除数据
	 */
	public void deleteEntity(CrudModel entity);
	
	/**
	 * 根据给定的主键标识与模型类型删除实体对象，不处理关联
	 * 该函数的主要场景是用来接收界面多选删除操作时，快速删除数据使用
	 * 
	 * @param ids 要删除的主键ID
	 * @param entityClass 对应的模型类型
	 */
	public <T extends CrudModel> void deleteEntity(String ids, Class<T> entityClass);

	/**
	 * 根据给定的模型的复合主键与模型类型批量删除实体对象，不处理关联
	 * 该函数的主要场景是用来接收界面多选删除操作时，快速删除数据使用
	 * 
	 * @param compoundPks 要删除的复合主键
	 * @param entityClass 对应的模型类型
	 */
	public <T extends CrudModel, PK extends Serializable> void deleteEntity(Collection<PK> compoundPks, Class<T> entityClass); 
	
	/**
	 * 获取指定Model类的所有数据
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @return 返回模型相关数据集合
	 */
	public <T extends CrudModel> Collection<T> getEntityList(Class<T> entityClass);
	
	/**
	 * 获取指定Model类的所有数据分页结果
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param pageInfo 分页参数，不能为空
	 * @return 模型分页返回对象
	 */
	public <T extends CrudModel> Page<T> getEntityList(Class<T> entityClass, PageInfo pageInfo);
	
	/**
	 * 获取指定Model类满足查询条件的所有数据
	 * 
	 * @param entityClass 模型类，必须是继承CrudModel的模型类
	 * @param condition 当作条件的模型对象，必须是继承CrudModel的模型类
	 * @param pageInfo 分页参数，不能为空
	 * @return 模型分页返回对象
	 */
	public <T extends CrudModel> Page<T> getEntityList(Class<T> entityClass, T condition, PageInfo pageInfo);
	
	/**
	 * 根据给定的查询语句查询
	 * 
	 * @param qlString 查询语句
	 * @return 返回查询出来的模型集合
	 */
	public Collection<?> getObjectList(String qlString);
	
	/**
	 * 根据给定的查询语句及对应的参数查询
	 * 
	 * @param qlString 查询语句
	 * @param parameters 查询语句中参数
	 * @return 返回查询出来的模型集合
	 */
	public Collection<?> getObjectList(String qlString, Collection<?> parameters);
	
	/**
	 * 根据给定的查询语句分页查询
	 * 
	 * @param qlString 查询语句
	 * @param pageInfo 分页信息
	 * @return 返回查询出来的模型分页对象
	 */
	public Page<?> getObjectList(String qlString, PageInfo pageInfo);
	
	/**
	 * 根据给定的查询语句及对应的参数分页查询
	 * 
	 * @param qlString 查询语句
	 * @param parameters 查询语句中参数
	 * @param pageInfo 分页信息
	 * @return 返回查询出来的模型分页对象
	 */
	public Page<?> getObjectList(String qlString, Collection<?> parameters, PageInfo pageInfo);
	
	/**
	 * 保存从表，要求继承框架中过的删除操作对象是软删除Deletable，默认删除属性为delFlag
	 * 先校验子表是否有数据有删除操作，如有，先删除再保存新的数据表。都没有的话，直接保存
	 * 
	 * @param oldEntities 数据库之前的数据
	 * @param newEntities 参数为子表实体的集合，不能为空
	 * @return 成功的话返回true
	 */
	public boolean saveSubEntity(Collection<?> oldEntities, Collection<?> newEntities);
	
	/**
	 * 按照查询语句来进行直接删除对象
	 * 
	 * @param qlString 查询语句
	 * @return 删除的记录数
	 */
	public int deleteEntity(String qlString);
	
	/**
	 * 根据查询语句与对应的删除参数来进行删除
	 * 
	 * @param qlString 查询语句
	 * @param parameters 查询语句对于的参数值
	 * @return 删除的记录数，或者是0
	 */
	public int deleteEntity(String qlString, Collection<?> parameters);
	
	/**
	 * 判断entity中某字段值是否存在
	 * @param entity 实体对象
	 * @param fieldName 字段名称
	 * @return 如果存在了，则返回true；反之，则返回false
	 * @throws NonBusinessException
	 */
	public boolean isFieldValueExist(CrudModel entity,String fieldName)throws NonBusinessException;
	
	
	/**
	 * 按指定的条件更新数据
	 * 
	 * @param hql
	 * @return 更新成功数量，反之0
	 */
	public int updateEntity(String hql);

	/**
	 * 按指定的条件与参数更新数据
	 * 
	 * @param hql
	 * @param parameters
	 * @return
	 */
	public int updateEntity(String hql, Collection<?> parameters);
}
