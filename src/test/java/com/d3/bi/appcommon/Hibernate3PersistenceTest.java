/*
 * Checks SimpleHbnDaoImpl on Hibernate 3 against T_Item, along with the saveObjManager and
 * mdbSaveObjManager services and the data source factory beans. setUp takes the DAO from TestDb
 * and empties T_Item through JDBC, so every test counts only its own rows. saveThree seeds items
 * a, b and c with amounts 1, 2 and 3. The tests cover ids drawn through the T_MaxID counter, list
 * saves and removes, paging, DynaBean and Map rows by alias, existence checks, HQL removes and
 * named queries. They also cover which objects the services save, system properties in a JDBC URL,
 * and a remote flag that leaves connections to Hibernate.
 */
package com.d3.bi.appcommon;

import static org.junit.Assert.*;

import com.d3.bi.appcommon.dao.hibernate.SimpleHbnDaoImpl;
import com.d3.bi.appcommon.datasource.DbcpDataSourceFactoryBean;
import com.d3.bi.appcommon.service.MdbSaveObjManager;
import com.d3.bi.appcommon.service.SaveObjManager;
import com.d3.bi.appcommon.util.LocalSessionFactoryBean;
import com.d3.bi.appcommon.util.PropertyDbcpDataSourceFactoryBean;
import com.d3.bi.basecommon.exception.DAOException;
import com.d3.bi.basecommon.util.ServiceInvokeType;
import com.d3.bi.basecommon.vo.SpStatVO;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Jobs 1, 3 and 4: SimpleHbnDaoImpl on Hibernate 3, the save services and the data source beans. */
public class Hibernate3PersistenceTest {
	private SimpleHbnDaoImpl dao;

	@Before
	public void setUp() throws Exception {
		dao = (SimpleHbnDaoImpl) TestDb.bean("simpleHbnDao");
		TestDb.jdbc().execute("DELETE FROM T_Item");
	}

	private Item[] saveThree() {
		Item[] items = { new Item("a", 1), new Item("b", 2), new Item("c", 3) };
		// Saved as one list in this order, so amounts 1, 2 and 3 go with names a, b and c.
		dao.saveObjList(Arrays.asList(items));
		return items;
	}

	@Test
	public void savesLoadsAndUpdatesWithIdsFromTheProcedure() throws Exception {
		Item first = new Item("first", 1);
		dao.saveObj(first);
		Serializable id = (Serializable) dao.saveObjRet(new Item("second", 2));
		// saveObj sets the id on the object it is given, while saveObjRet returns the id; the two
		// saves get different ids.
		assertNotNull(first.getId());
		assertFalse(first.getId().equals(id));

		Item loaded = (Item) dao.getBasePojo(id, Item.class);
		assertEquals("second", loaded.getName());
		loaded.setName("changed");
		dao.saveOrUpdateObj(loaded);
		assertEquals("changed", ((Item) dao.getBasePojo(id, Item.class)).getName());
		// A null id gives null instead of an exception.
		assertNull(dao.getBasePojo(null, Item.class));

		JdbcTemplate jdbc = TestDb.jdbc();
		long last = jdbc.queryForLong("SELECT MaxID FROM T_MaxID WHERE TableName = 'T_Item'");
		// With T_Item's counter at Long.MAX_VALUE the next id would overflow a long, and the save
		// must throw DAOException. The finally puts the counter back so later saves still get ids.
		jdbc.update("UPDATE T_MaxID SET MaxID = ? WHERE TableName = 'T_Item'", new Object[] { Long.MAX_VALUE });
		try {
			assertThrows(DAOException.class, () -> dao.saveObj(new Item("no id", 3)));
		} finally {
			jdbc.update("UPDATE T_MaxID SET MaxID = ? WHERE TableName = 'T_Item'", new Object[] { last });
		}
	}

	@Test
	public void savesAndRemovesLists() {
		saveThree();
		assertEquals(3, dao.getRecords("select count(*) from Item"));
		// Page -1 returns every match, here b and c, and removeObjList deletes both, leaving only
		// a.
		dao.removeObjList(dao.getList("from Item i where i.amount > 1", -1, 1));
		assertEquals(Collections.singletonList("a"), dao.getTypeList("select i.name from Item i"));
	}

	@Test
	public void pagesEntities() {
		saveThree();
		// Page 2 of size 1 in amount order is b alone.
		List page = dao.getList("from Item i order by i.amount", 2, 1);
		assertEquals(1, page.size());
		assertEquals("b", ((Item) page.get(0)).getName());
		// Page 2 of size 2 over three rows holds only the third row.
		assertEquals(1, dao.getList("from Item i order by i.amount", 2, 2).size());
		// Page 0 or size 0 gives null, not an empty list.
		assertNull(dao.getList("from Item", 0, 10));
		assertNull(dao.getList("from Item", 1, 0));
	}

	@Test
	public void readsBeansAndMapsByAlias() {
		saveThree();
		// Page 1 of size 2 gives a and b. Bean properties are named by the aliases and read
		// regardless of case, so ITEMNAME, itemName and itemamount all match.
		List beans = dao.getBeanList("select i.name as itemName, i.amount as itemAmount from Item i order by i.amount", 1, 2);
		assertEquals(2, beans.size());
		DynaBean bean = (DynaBean) beans.get(1);
		assertEquals("b", bean.get("ITEMNAME"));
		assertEquals("b", bean.get("itemName"));
		// The amount comes back as an Integer equal to 2.
		assertEquals(2, bean.get("itemamount"));
		// Selecting the entity itself spreads its properties into the bean, so get("name") works;
		// page 3 of size 1 is c.
		assertEquals("c", ((DynaBean) dao.getBeanList("select i from Item i order by i.amount", 3, 1).get(0)).get("name"));

		// Map rows are keyed by each alias exactly as written in the HQL.
		Map map = (Map) dao.getMapList("select i.name as itemName, i.amount as itemAmount from Item i order by i.amount", -1, 1).get(0);
		assertEquals("a", map.get("itemName"));
		assertEquals(1, map.get("itemAmount"));
		Map entity = (Map) dao.getMapList("select i from Item i order by i.amount", 1, 1).get(0);
		assertEquals("a", entity.get("name"));
		// An entity row becomes a map holding its properties but no "class" key.
		assertFalse(entity.containsKey("class"));
	}

	@Test
	public void readsTypeLists() {
		saveThree();
		// getTypeList returns the selected scalars as they are, with no paging arguments.
		assertEquals(Arrays.asList("a", "b", "c"), dao.getTypeList("select i.name from Item i order by i.name"));
		List beans = dao.getBeanTypeList("select i.name as itemName from Item i order by i.name");
		assertEquals("c", ((DynaBean) beans.get(2)).get("itemname"));
		List maps = dao.getMapTypeList("select sum(i.amount) as total from Item i");
		// The sum may come back as any Number type, so it is compared through longValue: 1 + 2 + 3
		// = 6.
		assertEquals(6L, ((Number) ((Map) maps.get(0)).get("total")).longValue());
	}

	@Test
	public void checksExistence() {
		saveThree();
		assertTrue(dao.isExist("Item", "name", "b"));
		assertFalse(dao.isExist("Item", "name", "z"));
		// Each bad property name must raise IllegalArgumentException rather than run: one carrying
		// extra HQL, an empty one, and dotted ones with an empty part at the start, middle or end.
		for (String bad : new String[] { "Item where 1=1 or name", "", ".name", "i..name", "name." }) {
			assertThrows(bad, IllegalArgumentException.class, () -> dao.isExist("Item", bad, "b"));
		}
	}

	@Test
	public void removesOneAndByHql() {
		Item[] items = saveThree();
		dao.remove(items[0]);
		// removeBasePojos runs a bulk delete HQL; after it and remove(items[0]), only c is left.
		dao.removeBasePojos("delete from Item where name = 'b'");
		assertEquals(Collections.singletonList("c"), dao.getTypeList("select i.name from Item i"));
		// Positional parameters are bound from the array, here name = "c".
		dao.delete("delete from Item where name = ?", new Object[] { "c" });
		assertEquals(0, dao.getRecords("select count(*) from Item"));
	}

	@Test
	public void runsNamedQueryWithParameter() {
		saveThree();
		// The named query itemsByName takes its name parameter from the map key.
		List found = dao.getNamedQuery("itemsByName", Collections.singletonMap("name", "b"));
		assertEquals(1, found.size());
		assertEquals(Integer.valueOf(2), ((Item) found.get(0)).getAmount());
	}

	/**
	 * A String and an SpStatVO pass through the services without an exception and add no row. A
	 * 51-character name must throw DAOException in both services. Only the two valid Items remain,
	 * listed in name order.
	 */
	@Test
	public void saveServicesSaveOnlyPojos() throws Exception {
		((SaveObjManager) TestDb.bean("saveObjManager")).saveObj(new Item("by service", 1));
		((SaveObjManager) TestDb.bean("saveObjManager")).saveObj("not a pojo");
		MdbSaveObjManager mdb = (MdbSaveObjManager) TestDb.bean("mdbSaveObjManager");
		mdb.saveObj(new Item("by mdb service", 2));
		mdb.saveObj(new SpStatVO());
		// %51s pads "x" with spaces to 51 characters, a length both saves must reject.
		String tooLongName = String.format("%51s", "x");
		assertThrows(DAOException.class, () -> ((SaveObjManager) TestDb.bean("saveObjManager")).saveObj(new Item(tooLongName, 3)));
		assertThrows(DAOException.class, () -> mdb.saveObj(new Item(tooLongName, 4)));
		assertEquals(Arrays.asList("by mdb service", "by service"),
				dao.getTypeList("select i.name from Item i order by i.name"));
	}

	@Test
	public void dataSourceTakesSystemPropertyInUrl() throws Exception {
		// The shared test pool's URL names the in-memory database appcommon.
		assertEquals("jdbc:hsqldb:mem:appcommon", ((BasicDataSource) TestDb.bean("dataSource")).getUrl());

		System.setProperty("appcommon.test.dir", "C:\\data");
		PropertyDbcpDataSourceFactoryBean factory = new PropertyDbcpDataSourceFactoryBean();
		factory.setDriverClassName("org.hsqldb.jdbc.JDBCDriver");
		// $[appcommon.test.dir] is replaced by the system property set above, and its backslash
		// becomes a forward slash, giving jdbc:hsqldb:mem:C:/data/x.
		factory.setUrl("jdbc:hsqldb:mem:$[appcommon.test.dir]/x");
		factory.setUsername("SA");
		factory.setPassword("");
		factory.afterPropertiesSet();
		BasicDataSource pool = (BasicDataSource) factory.getObject();
		Connection connection = pool.getConnection();
		assertEquals("jdbc:hsqldb:mem:C:/data/x", connection.getMetaData().getURL());
		connection.close();
		// Connection and pool are closed so the test leaves no open pool behind.
		pool.close();
	}

	@Test
	public void remoteFlagLeavesConnectionsToHibernate() throws Exception {
		ServiceInvokeType remote = new ServiceInvokeType();
		remote.setFlag("remote");
		DbcpDataSourceFactoryBean factory = new DbcpDataSourceFactoryBean();
		// With the flag "remote" the factory builds a pool with no URL, even though one is set
		// below.
		factory.setServiceInvokeType(remote);
		factory.setUrl("jdbc:hsqldb:mem:unused");
		factory.afterPropertiesSet();
		assertNull(((BasicDataSource) factory.getObject()).getUrl());

		LocalSessionFactoryBean sessionFactoryBean = new LocalSessionFactoryBean();
		sessionFactoryBean.setDataSource((BasicDataSource) factory.getObject());
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect");
		properties.setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbc.JDBCDriver");
		// The session's connection comes from these hibernate.connection settings, since the pool
		// passed in has no URL.
		properties.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:remote");
		properties.setProperty("hibernate.connection.username", "SA");
		sessionFactoryBean.setHibernateProperties(properties);
		sessionFactoryBean.afterPropertiesSet();
		SessionFactory sessionFactory = (SessionFactory) sessionFactoryBean.getObject();
		Session session = sessionFactory.openSession();
		assertEquals("jdbc:hsqldb:mem:remote", session.connection().getMetaData().getURL());
		session.close();
		sessionFactoryBean.destroy();
	}
}
