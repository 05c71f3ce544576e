/*
 * Wraps the inherited Hibernate3DAO operations (load, save, save-or-update, delete, HQL counting
 * and HQL list queries) behind the SimpleHbnDao interface. Most methods call one inherited
 * operation inside a try block that catches DAOException, logs which operation failed and rethrows
 * the same exception, so callers still see the original failure. The list-saving and list-removal
 * methods skip null or empty lists entirely. isExist is the only method that builds HQL itself: it
 * validates the table and column names, joins them into a count query and binds the value as a
 * parameter.
 */
package com.d3.bi.appcommon.dao.hibernate;

import com.d3.bi.appcommon.dao.Hibernate3DAO;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.basecommon.exception.DAOException;
import com.d3.bi.basecommon.pojo.D3biBasePojo;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleHbnDaoImpl extends Hibernate3DAO implements
		SimpleHbnDao {
	private final Log logger = LogFactory.getLog(SimpleHbnDaoImpl.class);

	public D3biBasePojo getBasePojo(Serializable id, Class pojo) {
		if (logger.isInfoEnabled()) {
			logger.info("*****getBasePojo  begin*****");
		}
		D3biBasePojo o = null;
		// A null id short-circuits: load is never called and null is returned.
		if (id != null) {
			try {
				// The cast requires load to hand back a D3biBasePojo; any other object type raises
				// ClassCastException here.
				o = (D3biBasePojo) load(pojo, id);
			} catch (DAOException e) {
				// Only this method puts the failing key into its error log.
				logger.error("DAOException happens when getBasePojo!id=" + id);
				throw e;
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info("*****getBasePojo end*****");
		}
		return o;

	}

	public int getRecords(String hql) {
		try {
			return getRecordCount(hql);
		} catch (DAOException e) {
			logger.error("DAOException happens when getRecords!");
			throw e;
		}
	}

	public List getList(String hql, int targetPage, int pageSize) {

		if (logger.isInfoEnabled()) {
			logger.info("*****getList method begin*****");
		}
		List lResult = null;
		try {
			lResult = getAllByHql(hql, targetPage, pageSize);
		} catch (DAOException e) {
			logger.error("DAOException happens when getList!");
			throw e;
		}
		if (logger.isInfoEnabled()) {
			logger.info("*****getList end*****");
		}
		return lResult;

	}
	
	public List getBeanList(String hql, int targetPage, int pageSize) {

		if (logger.isInfoEnabled()) {
			logger.info("*****getList method begin*****");
		}
		List lResult = null;
		try {
			lResult = getBeanListByHql(hql, targetPage, pageSize);
		} catch (DAOException e) {
			logger.error("DAOException happens when getList!");
			throw e;
		}
		if (logger.isInfoEnabled()) {
			logger.info("*****getList end*****");
		}
		return lResult;

	}
	
	public List getMapList(String hql, int targetPage, int pageSize) {

		if (logger.isInfoEnabled()) {
			logger.info("*****getList method begin*****");
		}
		List lResult = null;
		try {
			lResult = getMapListByHql(hql, targetPage, pageSize);
		} catch (DAOException e) {
			logger.error("DAOException happens when getList!");
			throw e;
		}
		if (logger.isInfoEnabled()) {
			logger.info("*****getList end*****");
		}
		return lResult;

	}

	public void saveOrUpdateObj(D3biBasePojo basePojo) {
		try {
			saveOrUpdate(basePojo);
		} catch (DAOException e) {
			logger.error("DAOException happens when saveObj!");
			throw e;
		}
	}

	public void saveObj(D3biBasePojo basePojo) {
		try {
			save(basePojo);
		} catch (DAOException e) {
			logger.error("DAOException happens when saveObj!");
			throw e;
		}

	}

	public Object saveObjRet(D3biBasePojo basePojo) {
		try {
			// Returns whatever the inherited save returns, whereas saveObj calls the same save and
			// discards the result.
			return save(basePojo);
		} catch (DAOException e) {
			logger.error("DAOException happens when saveObj!");
			throw e;
		}

	}

	public void removeBasePojos(String hql) {

		try {
			// Passes the HQL string to the inherited delete, while remove below passes an entity
			// to the delete overload.
			delete(hql);
		} catch (DAOException e) {
			logger.error("DAOException happens when remove!");
			throw e;
		}
	}

	public void remove(D3biBasePojo basePojo) {

		try {
			delete(basePojo);
		} catch (DAOException e) {
			logger.error("DAOException happens when remove!");
			throw e;
		}
	}

	public List getTypeList(String hql) {
		if (logger.isInfoEnabled()) {
			logger.info("*****getList method begin*****");
		}
		List lResult = null;
		try {
			// Uses the unpaged getAllByHql overload, unlike getList, which forwards the caller's
			// page and page size.
			lResult = getAllByHql(hql);
		} catch (DAOException e) {
			logger.error("DAOException happens when getTypeList!");
			throw e;
		}		
		if (logger.isInfoEnabled()) {
			logger.info("*****getList end*****");
		}
		return lResult;
	}
	
	public List getBeanTypeList(String hql) {
		if (logger.isInfoEnabled()) {
			logger.info("*****getList method begin*****");
		}
		List lResult = null;
		try {
			// Calls the paged bean query with the fixed arguments -1 and 1 rather than
			// caller-supplied paging; getMapTypeList does the same with the map query.
			lResult = getBeanListByHql(hql, -1, 1);
		} catch (DAOException e) {
			logger.error("DAOException happens when getTypeList!");
			throw e;
		}		
		if (logger.isInfoEnabled()) {
			logger.info("*****getList end*****");
		}
		return lResult;
	}
	
	public List getMapTypeList(String hql) {
		if (logger.isInfoEnabled()) {
			logger.info("*****getList method begin*****");
		}
		List lResult = null;
		try {
			lResult = getMapListByHql(hql, -1, 1);
		} catch (DAOException e) {
			logger.error("DAOException happens when getTypeList!");
			throw e;
		}		
		if (logger.isInfoEnabled()) {
			logger.info("*****getList end*****");
		}
		return lResult;
	}

	public void saveObjList(List basePojoList) {
		// Null and empty lists return at once, with no logging and no call into the inherited DAO.
		if (basePojoList != null) {
			if (basePojoList.size() > 0) {

				if (logger.isInfoEnabled()) {
					logger.info("saveObjList method begin");
				}
				// The whole list goes to the inherited saveOrUpdate in one call rather than
				// element by element.
				super.saveOrUpdate(basePojoList);
				if (logger.isInfoEnabled()) {
					logger.info("saveObjList method end");
				}
			}
		}

	}

	public void removeObjList(List basePojoList) {
		if (basePojoList != null) {
			if (basePojoList.size() > 0) {
				if (logger.isInfoEnabled()) {
					logger.info("removeObjList method begin");
				}
				// HibernateTemplate.deleteAll deletes each entity in the collection through the
				// template's session handling.
				super.getHibernateTemplate().deleteAll(basePojoList);
				if (logger.isInfoEnabled()) {
					logger.info("removeObjList method end");
				}
			}
		}

	}
	
	/**
	 * Returns true only when the count query yields a Number greater than zero, and false when the
	 * result list is empty or its first element is not a Number.
	 */
	public boolean isExist (String tableName, String column, String value) {
		boolean isExist = false;
		// Both names are concatenated into the HQL text, so they are checked first and an invalid
		// name throws IllegalArgumentException before any query runs; the value is never
		// concatenated and is bound to the single ? placeholder.
		checkIdentifier(tableName);
		checkIdentifier(column);
		String hql = "select count(*) from " + tableName + " where " + column + " = ?";
		List list = getHibernateTemplate().find(hql, String.valueOf(value));
		if (list != null && list.size() > 0) {
			Object count = list.get(0);
			// instanceof Number accepts the count whatever boxed numeric type the query returns; a
			// count of 3 gives true, 0 gives false.
			isExist = count instanceof Number && ((Number) count).longValue() > 0;
		}
		return isExist;
	}

	/**
	 * Accepts one or more Java identifiers joined by single dots, with start marking that the next
	 * character must begin an identifier. "User.name" passes, while ".a", "a." and "a..b" each
	 * throw: a dot is only taken when not at a segment start and not the last character, and
	 * otherwise it fails both identifier tests. Null or empty throws immediately.
	 */
	private static void checkIdentifier(String name) {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("Invalid identifier: " + name);
		}
		boolean start = true;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == '.' && !start && i < name.length() - 1) {
				start = true;
			} else if (start ? Character.isJavaIdentifierStart(c) : Character.isJavaIdentifierPart(c)) {
				start = false;
			} else {
				throw new IllegalArgumentException("Invalid identifier: " + name);
			}
		}
	}
}
