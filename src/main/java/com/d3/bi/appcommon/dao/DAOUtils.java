/*
 * Runs an HQL query on a Hibernate 2 session the caller supplies, optionally returning one page of
 * rows. It hands the session to Spring's closeSessionIfNecessary with the DAO's session factory.
 * Invalid paging or a HibernateException yields null, and the exception is logged.
 */
package com.d3.bi.appcommon.dao;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate.SessionFactoryUtils;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;

/**
* 这个包用于工具方法类
* 
*/
public class DAOUtils {

private final static Log logger = LogFactory.getLog(DAOUtils.class);

/**
* 取单表的查询结果集,并作分页
*/
public static List getAllByHql(HibernateDaoSupport dao, Session session,
                                  String hql, int targetPage, int pagesize) {
		//校验参数，不符合则返回null
		List list = null;
		if((targetPage <= 0&&targetPage != -1)||pagesize < 1) return list;
		try {
			//创建并执行查询
			Query query = session.createQuery(hql);
			//判断是否分页，如果不是则直接执行查询
			if (targetPage != -1) {
				// Pages count from 1: targetPage 3 with pagesize 10 skips 20 rows and returns at
				// most rows 21 to 30, while -1 skips paging.
				query.setFirstResult((targetPage - 1) * pagesize);
				query.setMaxResults(pagesize);
			}
		    list =query.list();
		} catch (HibernateException he) {
			logger.error(he);
		} finally {
			SessionFactoryUtils.closeSessionIfNecessary(session, dao
					.getSessionFactory());
		}
		return list;
	}

}
