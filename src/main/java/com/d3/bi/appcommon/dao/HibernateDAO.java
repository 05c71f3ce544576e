/*
 * Base class for Hibernate DAOs built on Spring's HibernateDaoSupport. It turns Spring and
 * Hibernate failures into DAOException, logging each one and prefixing the message with the
 * concrete subclass. Single-object save, update, delete and get calls go through the
 * HibernateTemplate, and the three write calls reject null first. Paged queries, counts and
 * query-based deletes open a Session directly and release it in a finally block. getAllByHql is
 * the query path that getTopObjects, getPagesOfGroupBy and getRecordCount build on, while
 * getPagesAndRecordcount runs its own derived count query.
 */
package com.d3.bi.appcommon.dao;

import com.d3.bi.basecommon.exception.DAOException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate.SessionFactoryUtils;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

/**
 * The suppression covers the raw List and Class types that the Hibernate and Spring APIs in use
 * here return and accept.
 */
@SuppressWarnings("unchecked")
public abstract class HibernateDAO extends HibernateDaoSupport {
	/**
	 * 更新对象
	 * 
	 * @param obj
	 *            对象
	 * @throws DAOException
	 *             DAO层异常
	 */
	protected void update(Object obj) throws DAOException {
		// A null is rejected before it reaches Hibernate, and the message names the runtime
		// subclass through getClass().
		if (obj == null) {
			logger.error("The Object to save is null!");
			throw new DAOException(this.getClass() + ": The Object to update is null!");
		}
		try {
			this.getHibernateTemplate().update(obj);
		}
		catch (DataAccessException e) {
			logger.error("Something's wrong when update Object!");
			// The Spring exception is kept as the cause, so the original stack trace survives the
			// wrap; the other template-based methods follow the same pattern.
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
	}

	/**
	 * 存取对象
	 * 
	 * @param obj
	 *            对象
	 * @return 对象序列号
	 * @throws DAOException
	 *             DAO层异常
	 */
	protected Serializable save(Object obj) throws DAOException {
		if (obj == null) {
			logger.error("The Object to save is null!");
			throw new DAOException(this.getClass() + ": The Object to save is null!");
		}
		try {
			// Returns the identifier that Hibernate assigned or read for the newly saved object.
			return getHibernateTemplate().save(obj);
		}
		catch (DataAccessException e) {
			logger.error("Something's wrong when save Object!");
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
	}

	/**
	 * 存取或更新对象
	 * 
	 * @param obj
	 *            对象
	 * @throws DAOException
	 *             DAO层异常
	 */
	protected void saveOrUpdate(Object obj) throws DAOException {
		if (obj == null) {
			logger.error("The Object to save is null!");
			throw new DAOException(this.getClass() + ": The Object to saveOrUpdate is null!");
		}
		try {
			getHibernateTemplate().saveOrUpdate(obj);
		}
		catch (DataAccessException e) {
			logger.error("Something's wrong when saveOrUpdate object!");
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
	}

	/**
	 * 删除对象
	 * 
	 * @param obj
	 *            对象
	 * @throws DAOException
	 *             DAO层异常
	 */
	protected void delete(Object obj) throws DAOException {
		if (obj == null) {
			logger.error("The Object to save is null!");
			throw new DAOException(this.getClass() + ": The Object to delete is null!");
		}
		try {
			getHibernateTemplate().delete(obj);
		}
		catch (DataAccessException e) {
			logger.error("Something's wrong when delete object!");
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
	}

	/**
	 * 获取对象
	 * 
	 * @param entityClass
	 *            对象class
	 * @param id
	 *            对象主键
	 * @return 对象
	 * @throws DAOException
	 *             DAO层异常
	 */
	protected Object load(Class entityClass, Serializable id) throws DAOException {
		try {
			// The template's get returns null when no row has that id, so callers must handle a
			// null result rather than expect an exception.
			return this.getHibernateTemplate().get(entityClass, id);
		}
		catch (DataAccessException e) {
			logger.error("Something's wrong when load object " + entityClass + " by id " + id + "!");
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
	}

	/**
	 * 执行hql语句进行查询
	 * 
	 * @param hql
	 *            hql语句
	 * @return 结果list
	 * @throws DAOException
	 *             DAO层异常
	 */
	public List find(String hql) throws DAOException {
		try {
			return this.getHibernateTemplate().find(hql);
		}
		catch (DataAccessException e) {
			logger.error("Something's wrong when find with hql" + hql + "!");
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
	}

	/**
	 * 执行hql语句，获取第一个结果对象
	 * 
	 * @param hql
	 *            hql语句
	 * @return 第一个对象，无结果时为null
	 * @throws DAOException
	 *             DAO层异常
	 */
	public Object findPojo(String hql) throws DAOException {

		try {
			List list = this.getHibernateTemplate().find(hql);
			// With no rows the result is null, and when there are several rows only the first is
			// returned.
			if (list == null || list.size() <= 0)
				return null;
			else {
				return list.get(0);
			}

		}
		catch (DataAccessException e) {
			logger.error("Something's wrong when find with hql" + hql + "!");
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
	}

	/**
	 * 获取查询结果
	 * 
	 * @param hql
	 *            hql语句
	 * @param targetPage
	 *            目标页面，若==-1表示不分页
	 * @param pagesize
	 *            页面大小
	 * @return 结果list
	 * @throws DAOException
	 *             DAO层异常
	 */
	protected List getAllByHql(String hql, int targetPage, int pagesize) throws DAOException {
		Session session = null;
		// A targetPage of 0 or below is accepted only as -1, meaning "no paging", and pagesize
		// must be at least 1; any other combination returns null without running the query.
		if (((targetPage <= 0) && (targetPage != -1)) || (pagesize < 1))
			return null;
		try {
			// The session comes straight from HibernateDaoSupport rather than through the
			// template, which is why the finally block must release it.
			session = getSession();
			Query query = session.createQuery(hql);

			if (targetPage != -1) {
				// Pages are 1-based: targetPage 3 with pagesize 20 gives setFirstResult(40) and
				// setMaxResults(20), that is rows 41 to 60.
				query.setFirstResult((targetPage - 1) * pagesize);
				query.setMaxResults(pagesize);
			}
			return query.list();
		}
		catch (DataAccessResourceFailureException e) {
			logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (IllegalStateException e) {
			logger.error("IllegalStateException happens when getsession from dao！\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (HibernateException e) {
			logger.error("HibernateException happens when getAllByHql with hql: " + hql + "; targetPage: "
					+ targetPage + "; pagesize: " + pagesize + "!\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (RuntimeException e) {
			logger.error("RuntimeException happens when getAllByHql with hql: " + hql + "; targetPage: " + targetPage
					+ "; pagesize: " + pagesize + "!\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		finally {
			// Runs on both success and failure; Spring closes the session unless it is bound to a
			// transaction that Spring manages.
			SessionFactoryUtils.closeSessionIfNecessary(session, getSessionFactory());
		}
	}

	/**
	 * 获取全部List
	 * 
	 * @param hql
	 *            hql语句
	 * @return 结果list
	 * @throws DAOException
	 *             DAO层异常
	 */
	public List getAllByHql(String hql) throws DAOException {
		// The -1 turns paging off; the pagesize of 1 is there only to pass the guard in the paged
		// overload.
		return getAllByHql(hql, -1, 1);
	}

	/**
	 * 获取最前n行数据
	 * 
	 * @param queryStr
	 *            hql语句
	 * @param n
	 *            获取条数
	 * @return 结果list
	 * @throws DAOException
	 *             DAO层异常
	 */
	public List getTopObjects(String queryStr, int n) throws DAOException {
		// Page 1 of size n yields the first n rows; an n below 1 makes the paged overload return
		// null.
		return getAllByHql(queryStr, 1, n);
	}

	/**
	 * 获取groupby后的分页
	 * 
	 * @param queryStr
	 *            hql语句
	 * @param pageSize
	 *            页面大小
	 * @return hql对应页面数
	 * @throws DAOException
	 *             DAO层异常
	 */
	public int getPagesOfGroupBy(String queryStr, int pageSize) throws DAOException {
		// Stays -1 only if the query helper returns null, which the unpaged call never does for
		// valid arguments.
		int pages = -1;
		try {
			List lst = getAllByHql(queryStr);
			if (lst != null) {
				int size = lst.size();
				// Ceiling division: 45 rows with pageSize 20 gives 2 + 1 = 3 pages, and 40 rows
				// gives exactly 2.
				pages = size / pageSize + (size % pageSize > 0 ? 1 : 0);
			}
			return pages;
		}
		catch (DAOException e) {
			logger.error("DAOException happens when getPagesOfGroupBy!");
			throw e;
		}
	}

	/**
	 * 删除查询到的结果
	 * 
	 * @param hql
	 *            hql语句
	 * @throws DAOException
	 *             DAO层异常
	 */
	public void delete(String hql) throws DAOException {
		Session session = null;
		Transaction tx = null;
		try {
			session = getSession();
			// This method runs its own transaction on the session instead of joining one from the
			// template.
			tx = session.beginTransaction();
			session.delete(hql);
			// The flush pushes the pending deletes to the database before the commit.
			session.flush();
			tx.commit();
		}
		catch (DataAccessResourceFailureException e) {
			logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (IllegalStateException e) {
			logger.error("IllegalStateException happens when getsession from dao！\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (HibernateException e) {
			try {
				// The rollback runs only if a transaction was started and is not already rolled
				// back; a failing rollback is ignored, so the thrown DAOException carries the
				// original error.
				if (((tx != null) && !tx.wasRolledBack())) {
					tx.rollback();
				}
			}
			catch (HibernateException e1) {
			}
			throw new DAOException(this.getClass() + "exception: " + e.getMessage(), e);
		}
		catch (RuntimeException e) {
			logger.error("RuntimeException happens when delete with hql: " + hql + "!\n" + e);
			throw new DAOException(this.getClass() + "exception: " + e.getMessage(), e);
		}
		finally {
			SessionFactoryUtils.closeSessionIfNecessary(session, getSessionFactory());
		}
	}

	/**
	 * 获取数据库查询的记录数,传入的hql语句要保证去掉order by后是正确的
	 * 
	 * @param queryStr
	 *            hql语句，格式可以含有order by 如 select XX from A where A.id= :aId order by
	 *            A.priority desc， 如果含有order by,order by 只能放到最后，而且order by后面要有字段
	 * @param pageSize
	 *            页面大小
	 * @return hql结果及页数
	 * @throws DAOException
	 *             DAO层异常
	 */
	public int[] getPagesAndRecordcount(String queryStr, int pageSize) throws DAOException {
		// The match is "> 0", not ">= 0", so an "order by" at index 0 is not treated as a clause;
		// otherwise everything from "order by" on is dropped.
		int length = queryStr.indexOf("order by") > 0 ? queryStr.indexOf("order by") : queryStr.length();
		// Example: "select a from A a where a.x=1 order by a.y" becomes "select count(*) from A a
		// where a.x=1 ". The lowercase "from" must be present, or substring fails and the
		// RuntimeException catch wraps the error.
		String hql = "select count(*) " + queryStr.substring(queryStr.indexOf("from"), length);
		int[] retValue = new int[2];
		Session session = null;
		try {
			session = getSession();
			Iterator iter = session.iterate(hql);
			// The count query yields one row, read from the iterator's first element and unboxed
			// from Integer.
			int size = (Integer) iter.next();
			retValue[0] = size;
			// Element 0 holds the record count and element 1 the page count; 45 records at
			// pageSize 20 give {45, 3}, and a pageSize of 0 raises ArithmeticException, which is
			// wrapped as a DAOException.
			retValue[1] = size / pageSize + (size % pageSize > 0 ? 1 : 0);
		}
		catch (DataAccessResourceFailureException e) {
			logger.error("DataAccessResourceFailureException happens when getsession from dao！\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (IllegalStateException e) {
			logger.error("IllegalStateException happens when getsession from dao！\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (HibernateException e) {
			logger.error("HibernateException happens when getPagesAndRecordcount with hql: " + hql + "!\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		catch (RuntimeException e) {
			logger.error("RuntimeException happens when getPagesAndRecordcount with hql: " + hql + "!\n" + e);
			throw new DAOException(this.getClass() + "->" + e.getMessage(), e);
		}
		finally {
			SessionFactoryUtils.closeSessionIfNecessary(session, getSessionFactory());
		}
		return retValue;
	}

	/**
	 * 获取查询记录数
	 * 
	 * @param queryStr
	 *            查询语句
	 * @return 查询记录数
	 */
	public int getRecordCount(String queryStr) {
		try {
			List lst = getAllByHql(queryStr);
			// The query must put an Integer count in its first row, for example a "select count(*)
			// ..." statement; any other result shape fails on the cast.
			return (Integer) lst.get(0);
		}
		catch (DAOException e) {
			logger.error("DAOException happens when getRecordCount!");
			throw e;
		}
	}
}
