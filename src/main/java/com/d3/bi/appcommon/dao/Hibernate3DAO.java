/*
 * Base class for Hibernate 3 DAOs built on Spring's HibernateDaoSupport, giving subclasses entity
 * writes and loads plus HQL reads and bulk deletes. Write, load and plain find methods go through
 * getHibernateTemplate() and turn Spring's DataAccessException into DAOException. The paged query,
 * bean, map, named-query and delete methods instead take a session from getSession(), build a
 * Query, and release the session in a finally block. Paged reads share one rule: pages count from
 * 1, -1 returns all rows, and other invalid values give null. Shorter overloads forward to the
 * full ones with paging -1 and caching off.
 */
package com.d3.bi.appcommon.dao;

import com.d3.bi.appcommon.util.Util;
import com.d3.bi.basecommon.exception.DAOException;
import com.d3.bi.basecommon.util.AssembleBean;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.WrapDynaBean;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.type.Type;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 *  通用持久层基类只提供最底层持久化方法和查询方法，业务方法应该在具体模块的子类中实现。
 * 
 */
public abstract class Hibernate3DAO extends HibernateDaoSupport {

	/**
	 * 更新对象
	 * @param obj
	 * @throws DAOException
	 */
    protected void update(Object obj) throws DAOException{

        // Null is rejected before Hibernate is touched, so the caller gets a DAOException naming
        // the concrete subclass instead of a template error.
        if (obj == null) {
            logger.error("The Object to save is null!");
            throw new DAOException(this.getClass() + ": The Object to update is null!");
        }

        try {
            getHibernateTemplate().update(obj);
        } catch (DataAccessException e) {
            logger.error("Something's wrong when update Object!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        }
    }
    
    /**
     * 保存新对象
     * @param obj
     * @return
     * @throws DAOException
     */
    protected Serializable save(Object  obj) throws DAOException{

        if (obj == null) {
            logger.error("The Object to save is null!");
            throw new DAOException(this.getClass() + ": The Object to save is null!");
        }

        try {
            // Returns the identifier Hibernate assigns to the newly saved entity, so callers can
            // learn generated keys.
            return  getHibernateTemplate().save(obj);
        } catch (DataAccessException e) {
            logger.error("Something's wrong when save Object!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        }
    }
    
    /**
     * 新建或修改对象
     * @param obj
     * @throws DAOException
     */
    protected void saveOrUpdate(Object obj) throws DAOException{

        if (obj == null) {
            logger.error("The Object to save is null!");
            throw new DAOException(this.getClass() + ": The Object to saveOrUpdate is null!");
        }

        try {
            // Hibernate chooses between insert and update from the entity's identifier and
            // unsaved-value state.
            getHibernateTemplate().saveOrUpdate(obj);
        } catch (DataAccessException e) {
            logger.error("Something's wrong when saveOrUpdate object!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        }
    }
    
    /**
     * 保存或更新对象列表
     * @param objList
     * @throws DAOException
     */
    protected void saveOrUpdate(Collection objList) throws DAOException{

        // Only a null collection is rejected; an empty collection is passed on, and null elements
        // are not checked here.
        if (objList == null) {
            logger.error("The Object to save is null!");
            throw new DAOException(this.getClass() + ": The Object to saveOrUpdate is null!");
        }

        try {
            // saveOrUpdateAll applies saveOrUpdate to each element of the collection inside a
            // single template callback.
            getHibernateTemplate().saveOrUpdateAll(objList);
        } catch (DataAccessException e) {
            logger.error("Something's wrong when saveOrUpdate object!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        }
    }

    /**
     * 删除对象
     * @param obj
     * @throws DAOException
     */
    protected void delete(Object obj) throws DAOException{

        if (obj == null) {
            logger.error("The Object to save is null!");
            throw new DAOException(this.getClass() + ": The Object to delete is null!");
        }

        try {
            getHibernateTemplate().delete(obj);
        } catch (DataAccessException e) {
            logger.error("Something's wrong when delete object!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        }
    }
    
    
    /**
     * 加载object
     * @param entityClass
     * @param id
     * @return
     * @throws DAOException
     */
    protected Object load(Class entityClass, Serializable id) throws DAOException{

        try {
            // Uses get rather than load, so a missing row gives null instead of an exception or
            // proxy; callers must check for null.
            return getHibernateTemplate().get(entityClass, id);
        } catch (DataAccessException e) {
            logger.error("Something's wrong when load object " + entityClass + " by id " + id + "!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        }
    }
    
    
    /**
     * 执行hql查询
     * @param hql
     * @return
     * @throws DAOException
     */
    public List find(String hql) throws DAOException{

        try {
            // The template manages the session for this call, so no explicit release is needed
            // here, unlike the session-based methods further down.
            return getHibernateTemplate().find(hql);
        } catch (DataAccessException e) {
            logger.error("Something's wrong when find with hql" + hql + "!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e) ;
        }
    }
    
    /**
     * 定长查询，执行hql，单条记录
     * @param hql
     * @return
     * @throws DAOException
     */
    public Object findPojo(String hql) throws DAOException{

        try {
            // No max-results limit is set, so every matching row is read before the first one is
            // taken; narrow the HQL when only one row is wanted.
            List list = getHibernateTemplate().find(hql);

            // An empty result gives null rather than an exception.
            if ( null == list || list.size() <=0) {
                return null;
            }
            else {
                return list.get(0);
            }
        } catch (DataAccessException e) {
            logger.error("Something's wrong when find with hql" + hql + "!");
            throw new DAOException(this.getClass() + "->" + e.getMessage(), e) ;
        }
    }
    
    
    /**
     * 查询结果集分页，执行hql，根据分页起始数与分页大小进行分页
     * @param hql
     * @return List
     */
    protected List getAllByHql(String hql,int targetPage,int pagesize) {
    	// Forwards with the query cache turned off.
    	return getAllByHql(hql, targetPage, pagesize, false);
    }

    /**
     * 查询结果集分页，执行hql，根据分页起始数与分页大小进行分页
     * @param hql
     * @param targetPage
     * @param pagesize
     * @param useCache
     * @return
     * @throws DAOException
     */
    protected List getAllByHql(String hql,int targetPage,int pagesize,
    		boolean useCache) throws DAOException {

    	// Initialized to null so the finally block can refer to it even if getSession throws.
    	// Before that, invalid paging (page 0, any page below -1, or pagesize under 1) returns
    	// null without opening a session.
    	Session session = null;

    	//判断分页信息是否正确,不正确就直接返回null
    	if((targetPage <= 0&&targetPage != -1)||pagesize < 1) return null;
    	// The first two catch blocks below map failures in obtaining the session;
    	// HibernateException covers query parsing and execution.
    	try {
    		//打开session，创建并执行查询
    		session =getSession();
    		Query query = session.createQuery(hql);
    		//判断是否分页，如果不是则直接执行查询
    		if (targetPage != -1) {
    			// targetPage 2 with pagesize 25 sets first result 25 and max 25, i.e. rows 26 to
    			// 50. The product is int arithmetic, so a page and size whose product exceeds
    			// Integer.MAX_VALUE wrap to a negative offset.
    			query.setFirstResult((targetPage - 1) * pagesize);
    			query.setMaxResults(pagesize);
    		}
    		//判断是否使用查询缓存
    		if (useCache){
    			// setCacheable only marks the query; results are cached only if Hibernate's query
    			// cache is enabled in the configuration.
    			query.setCacheable(useCache);
    		}
    		
    		// The list holds whatever Hibernate yields per row: entities, single scalars, or
    		// Object[] for multi-column selects.
    		return query.list();

    	} catch (DataAccessResourceFailureException e) {
        	logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
    		throw new DAOException(this.getClass() + "->" + e.getMessage(), e);

    	} catch (IllegalStateException e) {
        	logger.error("IllegalStateException happens when getsession from dao！\n" + e);
    		throw new DAOException(this.getClass() + "->" + e.getMessage(), e);

    	} catch (HibernateException e) {
        	// Logs the HQL and paging values before wrapping, so the failing query can be traced
        	// from the log.
        	logger.error("HibernateException happens when getAllByHql with hql: " + hql
        			+ "; targetPage: " + targetPage + "; pagesize: " + pagesize + "!\n" + e);
    		throw new DAOException(this.getClass() + "->" + e.getMessage(), e);

    	} catch (RuntimeException e) {
        	// All the catches above are RuntimeException subclasses, so this general one must come
        	// last; it catches any other unchecked failure and also turns it into DAOException.
        	logger.error("RuntimeException happens when getAllByHql with hql: " + hql
        			+ "; targetPage: " + targetPage + "; pagesize: " + pagesize + "!\n" + e);
    		throw new DAOException(this.getClass() + "->" + e.getMessage(), e);

    	} finally {
    		// Runs on success and failure alike; releaseSession closes the session only when it is
    		// not bound to a Spring-managed transaction.
    		SessionFactoryUtils.releaseSession(session,getSessionFactory());
    	}
    }

    /**
     * 用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 返回List，List中为WrapDynaBean对象，此对象的属性get和scalar指定的属性一致(不区分大小写)
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用wrapBean.get("apcttot")或wrapBean.get("apctTot")等方法获取
     * 属性值(只能用属性名总体字符串比较，不能用get"属性名")
     * 
     * @param hql
     * @return
     */
    public List getBeanListByHql(String hql) throws DAOException{
		// Forwards with caching off.
		return this.getBeanListByHql(hql, false);
    }

    /**
     * 用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 可以直接用此方法返回PO对象的list
     * 返回List，List中为WrapDynaBean对象，此对象的属性get和scalar指定的属性一致(不区分大小写)
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用wrapBean.get("apcttot")或是wrapBean.get("apctTot")的方式获取
     * 属性值(只能用属性名总体字符串比较，不能用get"属性名")
     * 
     * @param hql
     * @param cacheFlag
     * @return
     */
    public List getBeanListByHql(String hql, boolean cacheFlag) throws DAOException {
        // -1 disables paging; pagesize 1 only satisfies the validity check and limits nothing when
        // targetPage is -1.
        return this.getBeanListByHql(hql,-1,1,cacheFlag);
    }

    /**
     * 查询结果集分页，用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 可以直接用此方法返回PO对象的list
     * 返回List，List中为WrapDynaBean对象，此对象的属性get和scalar指定的属性一致(不区分大小写)
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用wrapBean.get("apcttot")或是wrapBean.get("apctTot")的方式获取
     * 属性值(只能用属性名总体字符串比较，不能用get"属性名")
     * 
     * @param hql
     * @param targetPage
     * @param pagesize
     * @return
     */
    public List getBeanListByHql(String hql,int targetPage,int pagesize){
		// Forwards with the query cache turned off.
		return this.getBeanListByHql(hql, targetPage, pagesize, false);
    }

    /**
     * 查询结果集分页，用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 可以直接用此方法返回PO对象的list
     * 返回List，List中为WrapDynaBean对象，此对象的属性get和scalar指定的属性一致(不区分大小写)
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用wrapBean.get("apcttot")或是wrapBean.get("apctTot")的方式获取
     * 属性值(只能用属性名总体字符串比较，不能用get"属性名")
     * @param hql
     * @param targetPage
     * @param pagesize
     * @param useCache
     * @return
     */
    public List getBeanListByHql(String hql,int targetPage,int pagesize, boolean useCache) throws DAOException {
        // Invalid paging returns null, while a valid query with no rows returns an empty list, so
        // callers can tell the two apart.
        Session session = null;
        //判断分页信息是否正确,不正确就直接返回null
        if((targetPage <= 0&&targetPage != -1)||pagesize < 1 ) return null;
        try {
            session =getSession();
            Query query = session.createQuery(hql);
            //判断是否分页，如果不是则直接执行查询
            if (targetPage != -1) {
            	query.setFirstResult((targetPage - 1) * pagesize);
            	query.setMaxResults(pagesize);
            }
            //判断是否使用查询缓存
            if (useCache){
            	query.setCacheable(useCache);
            }
            // Aliases and types are parallel arrays in select-list order; below, name[i] becomes a
            // property name and type[i]'s returned class its property type.
            String[] name = query.getReturnAliases();
            Type[] type = query.getReturnTypes();
            List returnList = new ArrayList();
            List list = query.list();
            // The empty check comes before any use of list.get(0), which the branch choice below
            // relies on.
            if(null == list || list.size() == 0){//如果查询结果集为空则直接返回list(size为0)
            	return returnList;
            }
            // Only the first row is inspected to pick the branch; the casts in the loops assume
            // every row has the same shape. For example, "select a.id as ID, a.name as NAME" gives
            // rows of Object[2] that become beans with properties ID and NAME.
            if(name.length > 1 && list.get(0) instanceof Object[]){
            	//如果返回结果不止一个属性，按照object数组的形式处理
            	DynaProperty[] dynaProperty = new DynaProperty[name.length];
            	for(int i=0;i<name.length;i++){
            		// Property definitions are built once and shared by every bean created for
            		// this result.
            		dynaProperty[i] = new DynaProperty(name[i],type[i].getReturnedClass());
            	}
            	for(Iterator iter = list.iterator();iter.hasNext();){
            		Object[] data = (Object[]) iter.next();
	            	DynaBean dynaBean = new AssembleBean(dynaProperty).getDynaBean();
	            	for(int i = 0;i < name.length;i++){
	            		// Values are copied by position, so data[i] must line up with name[i].
	            		dynaBean.set(name[i],data[i]);
	            	}
	            	returnList.add(dynaBean);
            	}
            }else if(!Util.isJDKType(list.get(0))){
            	//如果原生态的javabean对象集合，进行下一步处理(转化为其传统javabean) (查询HQL中没有定义AS属性时走此分支)
	            for (Iterator i = list.iterator();i.hasNext();) {
	            	// Rows that Util.isJDKType does not report as JDK types, such as mapped
	            	// entities from "from Entity", are wrapped as WrapDynaBean, which exposes the
	            	// object's own getters as dynamic properties.
	            	returnList.add(new WrapDynaBean(i.next()));
	            }
            }else{
            	//按照object形式处理
        		DynaProperty[] dynaProperty = new DynaProperty[1];
            	// Remaining case: one JDK-type value per row, so each becomes a one-property bean
            	// keyed by the first alias and typed by the first return type.
            	dynaProperty[0] = new DynaProperty(name[0],type[0].getReturnedClass());
            	for(Iterator iter = list.iterator();iter.hasNext();){
            		Object data = iter.next();
	            	DynaBean dynaBean = new AssembleBean(dynaProperty).getDynaBean();
	            	dynaBean.set(name[0],data);
	            	returnList.add(dynaBean);
            	}
            }
            // Every path through the branches returns a new list; the Hibernate result list is
            // never returned directly.
            return returnList;
        } catch (DataAccessResourceFailureException e) {
        	logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (IllegalStateException e) {
        	logger.error("IllegalStateException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (HibernateException e) {
        	logger.error("HibernateException happens when getBeanListByHql with hql: " + hql
        			+ "; targetPage: " + targetPage + "; pagesize: " + pagesize + "!\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (RuntimeException e) {
        	logger.error("RuntimeException happens when getBeanListByHql with hql: " + hql
        			+ "; targetPage: " + targetPage + "; pagesize: " + pagesize + "!\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } finally {
            // Released in finally so the session is handed back even after an exception in the
            // conversion code.
            SessionFactoryUtils.releaseSession(session,getSessionFactory());
        }
    }

    /**
     * 用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 可以直接用此方法返回PO对象的list
     * 返回List，List中为map对象，可以直接根据scalar的属性对应记录值
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用map.get("APCTTOT")的方式获取属性值
     * @param hql
     * @return
     */
    public List getMapListByHql(String hql) throws DAOException {
    	return getMapListByHql(hql, false);

    }

    /**
     * 用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 可以直接用此方法返回PO对象的list
     * 返回List，List中为map对象，可以直接根据scalar的属性对应记录值
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用map.get("APCTTOT")的方式获取属性值
     * @param hql
     * @param cacheFlag
     * @return
     */
    public List getMapListByHql(String hql, boolean cacheFlag) throws DAOException {
    	// -1 asks for all rows and the 1 merely passes the paging check; caching is taken from the
    	// caller.
    	return getMapListByHql(hql, -1, 1, cacheFlag);
	}

    /**
     * 查询结果集分页，用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 可以直接用此方法返回PO对象的list
     * 返回List，List中为map对象，可以直接根据scalar的属性对应记录值
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用map.get("APCTTOT")的方式获取属性值
     * @param hql
     * @param targetPage
     * @param pagesize
     */
    public List getMapListByHql(String hql,int targetPage,int pagesize){
        // Forwards with the query cache turned off.
        return getMapListByHql(hql, targetPage, pagesize, false);
    }

    /**
     * 查询结果集分页，用pojo方式返回查询结果,可以直接用此方法返回PO对象的list
     * 可以直接用此方法返回PO对象的list
     * 返回List，List中为map对象，可以直接根据scalar的属性对应记录值
     * 例如定义了sql：select totalPCT as APCTTOT from SYAPCTTOT ,则可以用map.get("APCTTOT")的方式获取属性值
     * @param hql
     * @param targetPage
     * @param pagesize
     * @param useCache
     * @return
     */
    public List getMapListByHql(String hql,int targetPage,int pagesize, boolean useCache) throws DAOException {
        // Same paging rule as the bean variant: invalid values return null, an empty result
        // returns an empty list.
        Session session = null;
        //判断分页信息是否正确,不正确就直接返回null
        if((targetPage <= 0&&targetPage != -1)||pagesize < 1 ) return null;
        try {
            session =getSession();
            Query query = session.createQuery(hql);
            //判断是否分页，如果不是则直接执行查询
            if (targetPage != -1) {
            	query.setFirstResult((targetPage - 1) * pagesize);
            	query.setMaxResults(pagesize);
            }
            //判断是否使用查询缓存
            if (useCache){
            	query.setCacheable(useCache);
            }
            String[] name = query.getReturnAliases();
            Type[] type = query.getReturnTypes();
            List returnList = new ArrayList();
            List list = query.list();

            // The early return makes the next if act as an else branch even though it starts a new
            // statement on the same line.
            if(null == list || list.size() == 0){//如果查询结果集为空则直接返回list(size为0)
            	return returnList;
            }if(name.length > 1 && list.get(0) instanceof Object[]){
            	//如果返回结果不止一个属性，按照object数组的形式处理
            	for(Iterator iter = list.iterator();iter.hasNext();){
            		Object[] data = (Object[]) iter.next();
	            	Map map = new HashMap();
	            	for(int i = 0;i < name.length;i++){
	            		// HashMap keys are case-sensitive, so callers must use the alias exactly
	            		// as the query returns it; a row of Object[2] with aliases ID and NAME
	            		// gives a map of two entries.
	            		map.put(name[i],data[i]);
	            	}
	            	returnList.add(map);
            	}
            }else if(!Util.isJDKType(list.get(0))){
            	//如果原生态的javabean对象集合，进行下一步处理(转化为其传统javabean) (查询HQL中没有定义AS属性时走此分支)
            	String[] keyArray = getKeyArray(list.get(0));
            	// Property names are taken once from the first row by getKeyArray and reused for
            	// all rows, assuming every row is of that same class.
            	try {
	            	for (Iterator iter = list.iterator();iter.hasNext();) {
	            		Object bean = iter.next();
	            		Map map = new HashMap();
	            		for(int i = 0;i < keyArray.length;i++){
	            			// The "class" key, which getKeyArray gets from getClass(), is skipped
	            			// so the map holds only bean data; each other key is read by name
	            			// through PropertyUtils.getSimpleProperty.
	            			if(!"class".equals(keyArray[i]))map.put(keyArray[i],BeanUtilsBean.getInstance().getPropertyUtils().getSimpleProperty(bean,keyArray[i]));
	            		}
		            	returnList.add(map);
	            	}
            	} catch (IllegalAccessException iae) {
            		// The reflection exceptions are checked, so this inner try wraps them in
            		// DAOException; unlike the outer catches, these paths log nothing.
            		throw new DAOException(this.getClass() + "->" + iae.getMessage(), iae);
            	} catch (InvocationTargetException ite) {
            		throw new DAOException(this.getClass() + "->" + ite.getMessage(), ite);
            	} catch (NoSuchMethodException nsme) {
            		throw new DAOException(this.getClass() + "->" + nsme.getMessage(), nsme);
            	}
            }else{
            	//按照object形式处理
            	for(Iterator iter = list.iterator();iter.hasNext();){
            		Object data = iter.next();
	            	Map map = new HashMap();
	            	// Single-value rows become a one-entry map keyed by the first alias.
	            	map.put(name[0], data);
	            	returnList.add(map);
            	}
            }
            return returnList;
        } catch (DataAccessResourceFailureException e) {
        	logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (IllegalStateException e) {
        	logger.error("IllegalStateException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (HibernateException e) {
        	logger.error("HibernateException happens when getMapListByHql with hql: " + hql
        			+ "; targetPage: " + targetPage + "; pagesize: " + pagesize + "!\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (RuntimeException e) {
        	logger.error("RuntimeException happens when getMapListByHql with hql: " + hql
        			+ "; targetPage: " + targetPage + "; pagesize: " + pagesize + "!\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } finally {
            // Released in finally on every path, including the reflection failures thrown from the
            // inner try.
            SessionFactoryUtils.releaseSession(session,getSessionFactory());
        }
    }

    /**
     * 用传统方式返回查询结果
     * 返回原生态的javabean对象集合，进行下一步处理(转化为其传统javabean)
     * @param hql
     * @return
     */
    public List getAllByHql(String hql) throws DAOException {
        // Forwards with caching off.
        return getAllByHql(hql,false);
    }

    /**
     * 用传统方式返回查询结果
     * 返回原生态的javabean对象集合，进行下一步处理(转化为其传统javabean)
     * @param hql
     * @param cacheFlag
     * @return
     */
    public List getAllByHql(String hql,boolean cacheFlag) throws DAOException {
        // Requests all rows; the pagesize of 1 only satisfies the paging check.
        return getAllByHql(hql,-1,1,cacheFlag);
    }
    
    
    /**
     * 获取前n条记录
     * @param queryStr
     * @param n 获取前N条记录
     * @return
     */
    public List getTopObjects(String queryStr, int n) throws DAOException{
    	// Page 1 with size n gives the first n rows; n below 1 fails the paging check and returns
    	// null.
    	return getAllByHql(queryStr, 1, n);    	
    }
    
    /**
     * 支持aggregation的页面查询
     * @param queryStr此sql应该是count，及使用aggregation的sum（),count()等聚合函数
     * @param pageSize
     * @return 总页数
     * @throws DAOException
     */
    public int getPagesOfGroupBy(String queryStr, int pageSize) throws DAOException{
    	
    	// Stays -1 only if the list is null.
    	int pages = -1;
    	
    	 try {
             List lst = getAllByHql(queryStr);    
             if(lst != null){
            	 // Counts the rows the query returns, not a value inside them, so with a GROUP BY
            	 // each group is one row. Size 23 and pageSize 10 give 2 + 1 = 3 pages, size 20
            	 // gives exactly 2, and pageSize 0 throws ArithmeticException from the division.
            	 int size = lst.size();
            	 pages = size/pageSize + (size%pageSize> 0?1:0);             	 
             }
             return pages;
         } catch (DAOException e) {
         	// Only logs; the same exception is rethrown unchanged.
         	logger.error("DAOException happens when getPagesOfGroupBy!");
             throw e;
         }
    }
    
    /**
     * 带参数的hql删除方式
     * 
     * Hql may look like this:
     * 
     * DELETE FROM Entity WHERE field1 = ? AND field2<?
     *
     * @param hql
     * @param args
     * @throws DAOException
     */
    public void delete(String hql, Object[] args) throws DAOException {
        Session session = null;
        Transaction tx = null;

        try {
            session = getSession();
            Query query = session.createQuery(hql);
            // Binds positionally from 0, matching each ? in order. A null args array throws
            // NullPointerException inside the try, which the RuntimeException catch turns into
            // DAOException.
            for (int i = 0; i < args.length; i++) {
                query.setParameter(i, args[i]);
            }
            // executeUpdate runs the bulk HQL statement directly in the database without loading
            // entities, then flush sends any pending session changes.
            query.executeUpdate();
            session.flush();
        } catch (DataAccessResourceFailureException e) {
        	logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (IllegalStateException e) {
        	logger.error("IllegalStateException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (HibernateException e) {
            try {
                if (tx != null && !tx.wasRolledBack()) {
                    tx.rollback();
                }
            } catch (HibernateException e1) {
                //do nothing
            }

            // Hibernate errors are wrapped without being logged, unlike the other catches in this
            // method.
            throw new DAOException(this.getClass() + "exception: " + e.getMessage(), e);
        } catch (RuntimeException e) {
        	logger.error("RuntimeException happens when delete with hql: " + hql + "!\n" + e);
        	throw new DAOException(this.getClass() + "exception: " + e.getMessage(), e);
        } finally {
            SessionFactoryUtils.releaseSession(session,getSessionFactory());
        }
    }

    /**
     * 删除传入的hql语句
     * @param hql
     */
    public void delete(String hql) throws DAOException {

        Session session = null;
        Transaction tx = null;

        try {
            session = getSession();
            // Same as the parameterized delete but with no bindings, so the HQL must be complete
            // as given.
            session.createQuery(hql).executeUpdate();
            session.flush();
        } catch (DataAccessResourceFailureException e) {
        	logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (IllegalStateException e) {
        	logger.error("IllegalStateException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (HibernateException e) {
            try {
                if (tx != null && !tx.wasRolledBack()) {
                    tx.rollback();
                }
            } catch (HibernateException e1) {
                //do nothing
            }

            // Wrapped without logging, like the parameterized delete.
            throw new DAOException(this.getClass() + "exception: " + e.getMessage(), e);
        } catch (RuntimeException e) {
        	logger.error("RuntimeException happens when delete with hql: " + hql + "!\n" + e);
        	throw new DAOException(this.getClass() + "exception: " + e.getMessage(), e);
        } finally {
            SessionFactoryUtils.releaseSession(session,getSessionFactory());
        }
    }
    
    /**
     * 得到记录数
     * @param queryStr
     * @return
     */
    public int getRecordCount(String queryStr) {
    	try {    		
    		// Expects the first row to be an Integer, unboxed to int. Any other type raises
    		// ClassCastException, an empty result IndexOutOfBoundsException and a null value
    		// NullPointerException, none caught here.
    		return (Integer) getAllByHql(queryStr).get(0);    		
    	} catch (DAOException e) {
    		// The method declares no throws clause, so rethrowing DAOException here relies on it
    		// being unchecked.
    		logger.error("DAOException happens when getRecordCount!");
    		throw e;
    	}
    }
    
    /**
     * 根据filterMap中的参数执行namedquery.
     * @param queryName namedquery的名称.
     * @param filterMap 参数名与参数值的map.
     * @return 查询结果.
     */
    public List getNamedQuery (String queryName, Map filterMap)throws DAOException {
    	// false is autoboxed to Boolean to reach the three-argument overload.
    	return getNamedQuery(queryName, filterMap, false); 
    }
    
    /**
     * 根据filterMap中的参数执行namedquery, map的key作为命名参数名.
     * @param queryName namedquery的名称.
     * @param filterMap 参数名与参数值的map.
     * @param cacheable 是否采取cache.
     * @return 查询结果.
     */
    public List getNamedQuery (String queryName, Map filterMap, Boolean cacheable)throws DAOException 
    {
        Session session = null;
        Connection connection = null;
        try {
            session = getSession();
            connection = session.connection();
            Query query = session.getNamedQuery(queryName);
            // The Boolean is auto-unboxed here, so a null cacheable throws NullPointerException,
            // which the RuntimeException catch wraps as DAOException.
            query.setCacheable(cacheable);
            // A null map runs the named query with no bindings.
            if (filterMap != null) {
            	Set entries = filterMap.entrySet();
            	for (Iterator iter = entries.iterator(); iter.hasNext();) {
            		Map.Entry entry = (Map.Entry) iter.next();
            		Object key = entry.getKey();
            		Object value = entry.getValue();
            		// Each key's toString() is used as a named parameter (":name" in the query); a
            		// null key throws NullPointerException, which is wrapped below.
            		query.setParameter(key.toString(), value);
            	}
            }
            return query.list();
        } catch (DataAccessResourceFailureException e) {
        	logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (IllegalStateException e) {
        	logger.error("IllegalStateException happens when getsession from dao！\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (HibernateException e) {
        	logger.error("HibernateException happens when getNamedQuery with namedQuery: " + queryName + "!\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } catch (RuntimeException e) {
        	logger.error("RuntimeException happens when getNamedQuery with namedQuery: " + queryName + "!\n" + e);
        	throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
        } finally {
            // Released in finally on success and on every failure path.
            SessionFactoryUtils.releaseSession(session,getSessionFactory());
        }
    }
    
    /**
     * 获取bean对象的属性名，组成key数组
     * @param bean
     * @return
     */
    protected String[] getKeyArray(Object bean) {
    	// Regular property names come first, then mapped property names, in one array sized for
    	// both; a bean with getId and getName yields class, id and name plus any mapped names.
    	PropertyDescriptor[] regulars = PropertyUtils.getPropertyDescriptors(bean);
    	// Null results are replaced by empty ones so the two sizes can be added safely below.
    	if(null == regulars)regulars = new PropertyDescriptor[0];
    	HashMap mappedPropertyDescriptors = PropertyUtils.getMappedPropertyDescriptors(bean);
    	if(null == mappedPropertyDescriptors)mappedPropertyDescriptors = new HashMap();
    	String[] keyArray = new String[regulars.length+mappedPropertyDescriptors.size()];
    	for(int i = 0;i < regulars.length;i++){
        	keyArray[i] = regulars[i].getName();
        }
    	// j starts right after the regular names so the mapped names fill the tail of the array.
    	int j = regulars.length;
    	Iterator names = mappedPropertyDescriptors.keySet().iterator();
    	while(names.hasNext()) {
    		String name = (String)names.next();
    		PropertyDescriptor descriptor = (PropertyDescriptor)mappedPropertyDescriptors.get(name);
    		// Uses the descriptor's own name rather than the map key.
    		keyArray[j] = descriptor.getName();
    		j++;
    	}
    	return keyArray;
    }
    
    /**
     * 将参数map设置到hibernate的query中
     * @param query
     * @param filterMap
     * @throws HibernateException
     */
    private static void setFilterToQuery(Query query, Map filterMap)
        throws HibernateException {
        if (filterMap == null) {
            return;
        }

        Set entries = filterMap.entrySet();
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            query.setParameter(key.toString(), value);
        }
    }
}
