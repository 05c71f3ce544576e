/*
 * Checks HibernateDAO on Hibernate 2 through ItemDao against table T_Item2, along with DAOUtils
 * paging on the DAO's session. setUp empties the table through JDBC, so each test sees only the
 * rows it saves. Most tests seed five items, n1 to n5, whose amounts alternate 1, 0, 1, 0, 1. The
 * assertions pin down save ids, refusal of null, HQL finds, paging rules, record and page counts,
 * and HQL deletes.
 */
package com.d3.bi.appcommon;

import static org.junit.Assert.*;

import com.d3.bi.appcommon.dao.DAOUtils;
import com.d3.bi.basecommon.exception.DAOException;

import java.util.Arrays;
import java.util.List;

import net.sf.hibernate.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.springframework.orm.hibernate.SessionFactoryUtils;

/** Job 2: HibernateDAO on Hibernate 2, DAOUtils and IDGenerator. */
public class Hibernate2DaoTest {
	private ItemDao dao;

	@Before
	public void setUp() throws Exception {
		dao = (ItemDao) TestDb.bean("itemDao");
		TestDb.jdbc().execute("DELETE FROM T_Item2");
	}

	private void saveFive() {
		for (int i = 1; i <= 5; i++) {
			// i % 2 gives amounts 1, 0, 1, 0, 1, so three items have amount 1 and two have amount
			// 0.
			dao.save(new Item("n" + i, i % 2));
		}
	}

	@Test
	public void keepsEntitiesWithIdsFromTheProcedure() {
		Item item = new Item("one", 1);
		Long id = (Long) dao.save(item);
		Long next = (Long) dao.save(new Item("two", 2));
		// The second save's id is the first plus one.
		assertEquals(id.longValue() + 1, next.longValue());

		Item loaded = dao.load(id);
		loaded.setName("updated");
		dao.update(loaded);
		assertEquals("updated", dao.load(id).getName());
		loaded.setAmount(7);
		dao.saveOrUpdate(loaded);
		assertEquals(Integer.valueOf(7), dao.load(id).getAmount());
		dao.delete(loaded);
		// Loading a deleted id gives null, not an exception.
		assertNull(dao.load(id));
	}

	@Test
	public void refusesNullObjects() {
		for (ThrowingRunnable call : new ThrowingRunnable[] { () -> dao.save(null), () -> dao.update(null),
				() -> dao.saveOrUpdate(null), () -> dao.delete((Object) null) }) {
			assertThrows(DAOException.class, call);
		}
	}

	@Test
	public void findsByHql() {
		saveFive();
		assertEquals(3, dao.find("from Item i where i.amount = 1").size());
		// n2 and n4 have amount 0. findPojo returns the first in name order, and null when nothing
		// matches.
		assertEquals("n2", ((Item) dao.findPojo("from Item i where i.amount = 0 order by i.name")).getName());
		assertNull(dao.findPojo("from Item i where i.amount = 9"));
	}

	@Test
	public void pagesQueries() {
		saveFive();
		// Page 2 of size 2 over n1..n5 skips two rows and returns n3, n4.
		List page = dao.getAllByHql("select i.name from Item i order by i.name", 2, 2);
		assertEquals(Arrays.asList("n3", "n4"), page);
		assertEquals(5, dao.getAllByHql("from Item").size());
		// A page of 0 or a page size of 0 gives null rather than an empty list.
		assertNull(dao.getAllByHql("from Item", 0, 2));
		assertNull(dao.getAllByHql("from Item", 1, 0));
		assertEquals(Arrays.asList("n1", "n2"), dao.getTopObjects("select i.name from Item i order by i.name", 2));
		assertNull(dao.getTopObjects("from Item", 0));
	}

	@Test
	public void countsRecordsAndPages() {
		saveFive();
		// Grouping by amount gives two groups, 0 and 1: one page at size 2, two pages at size 1.
		assertEquals(1, dao.getPagesOfGroupBy("select i.amount, count(*) from Item i group by i.amount", 2));
		assertEquals(2, dao.getPagesOfGroupBy("select i.amount, count(*) from Item i group by i.amount", 1));
		int[] recordsAndPages = dao.getPagesAndRecordcount("from Item i where i.amount = 1 order by i.name", 2);
		// Three items have amount 1; at 2 per page that makes 2 pages, returned as {records,
		// pages}.
		assertArrayEquals(new int[] { 3, 2 }, recordsAndPages);
		assertEquals(5, dao.getRecordCount("select count(*) from Item"));
	}

	@Test
	public void deletesByHql() {
		saveFive();
		// The HQL string removes every match, the three amount-1 items, leaving two.
		dao.delete("from Item i where i.amount = 1");
		assertEquals(2, dao.getRecordCount("select count(*) from Item"));
	}

	@Test
	public void daoUtilsPagesThroughTheDaoSession() {
		saveFive();
		Session session = SessionFactoryUtils.getSession(dao.getSessionFactory(), true);
		// Page 3 of size 2 starts at the fifth row, so only n5 is left.
		assertEquals(Arrays.asList("n5"), DAOUtils.getAllByHql(dao, session, "select i.name from Item i order by i.name", 3, 2));
		session = SessionFactoryUtils.getSession(dao.getSessionFactory(), true);
		// Page -1 turns paging off and returns all five rows.
		assertEquals(5, DAOUtils.getAllByHql(dao, session, "from Item", -1, 1).size());
		assertNull(DAOUtils.getAllByHql(dao, session, "from Item", 0, 1));
	}
}
