/*
 * Widens HibernateDAO's protected save, update, saveOrUpdate, delete, load and paged getAllByHql
 * to public for Hibernate2DaoTest. Each method only calls the parent's method, and load casts its
 * result to Item.
 */
package com.d3.bi.appcommon;

import com.d3.bi.appcommon.dao.HibernateDAO;

import java.io.Serializable;
import java.util.List;

/** An application's DAO on HibernateDAO, opening its protected methods to the tests. */
public class ItemDao extends HibernateDAO {

	public Serializable save(Object obj) {
		return super.save(obj);
	}

	public void update(Object obj) {
		super.update(obj);
	}

	public void saveOrUpdate(Object obj) {
		super.saveOrUpdate(obj);
	}

	public void delete(Object obj) {
		super.delete(obj);
	}

	public Item load(Serializable id) {
		return (Item) super.load(Item.class, id);
	}

	public List getAllByHql(String hql, int targetPage, int pagesize) {
		return super.getAllByHql(hql, targetPage, pagesize);
	}
}
