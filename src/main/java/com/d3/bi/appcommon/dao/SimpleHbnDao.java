package com.d3.bi.appcommon.dao;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.List;

/**
 * 公共操作接口<br>
 * 实现类:SimpleHbnDaoImpl
 */
public interface SimpleHbnDao {
	/**
	 * 根据ID获取封装有数据库信息的实例
	 * 
	 * @param pojoclass
	 *            :对应关系表的POJO类Class.就是说,要返回的类是哪个POJO,就给定哪个POJO类class
	 * @param id
	 *            :用于查询的id值
	 * @return
	 */
	public D3biBasePojo getBasePojo(Serializable id, Class pojoclass);

	/**
	 * 获取相应List
	 * 
	 * @param targetPage
	 *            :如targetPage为-1,则取出全部数据
	 * @param pagesize
	 * @param queryStr
	 * @return 由数据库信息组成的list
	 * @throws DAOException
	 */
	public List getList(String queryStr, int targetPage, int pagesize);

	/**
	 * 获取相应list
	 * 
	 * @param targetPage
	 *            :如targetPage为-1,则取出全部数据
	 * @param pagesize
	 * @param queryStr
	 * @return 由hibernate映射成的bean组成list
	 * @throws DAOException
	 */
	public List getBeanList(String queryStr, int targetPage, int pagesize);

	/**
	 * 获取相应list
	 * 
	 * @param targetPage
	 *            :如targetPage为-1,则取出全部数据
	 * @param pagesize
	 * @param queryStr
	 * @return 由hibernate映射成的map组成list
	 * @throws DAOException
	 */
	public List getMapList(String queryStr, int targetPage, int pagesize);

	/**
	 * 获取数据表的某几个字段，用list返回
	 * 
	 * @param queryStr
	 * @return
	 */
	public List getTypeList(String queryStr);

	/**
	 * 获取数据表的某几个字段值,用bean返回
	 * 
	 * @param queryStr
	 * @return
	 */
	public List getBeanTypeList(String queryStr);

	/**
	 * 获取数据表的某几个字段值,用map返回
	 * 
	 * @param queryStr
	 * @return
	 */
	public List getMapTypeList(String queryStr);

	/**
	 * 存取一个实例
	 * 
	 * @param obj
	 */
	public void saveOrUpdateObj(D3biBasePojo obj);

	/**
	 * @See:saveOrUpdateObj
	 * @param obj
	 */
	public void saveObj(D3biBasePojo obj);

	/**
	 * 存取一个实例,后返回这个obj
	 * 
	 * @param obj
	 * @return
	 */
	public Object saveObjRet(D3biBasePojo obj);

	/**
	 * 保存list中的实例
	 * 
	 * @param objList
	 */
	public void saveObjList(List objList);

	/**
	 * 取记录数
	 * 
	 * @param queryStr
	 * @return
	 */
	public int getRecords(String queryStr);

	/**
	 * 删除实例
	 * 
	 * @param obj
	 */
	public void remove(D3biBasePojo obj);

	/**
	 * 删除数据库表(删除全部表内容)
	 * 
	 * @param queryStr
	 *            :formStr
	 */
	public void removeBasePojos(String queryStr);

	/**
	 * 删除list中的实例
	 * 
	 * @param objList
	 */
	public void removeObjList(List objList);

	/**
	 * 根据property name 和property value 查询表中是否存在该条记录
	 * 
	 * @param entity
	 * @param propertyName
	 * @param propertyValue
	 * @return
	 */
	public boolean isExist(String entity, String propertyName, String propertyValue);

}
