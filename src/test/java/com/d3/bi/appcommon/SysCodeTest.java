/*
 * Checks the lookups that read system codes from T_SysCode. These are one GetSysCodeDao getter per
 * code type, getCodeAndName for any type, the SysConstants cache filled from that DAO, and raw SQL
 * through JdbcTemplateDao. setUp replaces the table's rows once for the whole class. Every test
 * therefore reads the same twenty rows, two for each type in TYPES.
 */
package com.d3.bi.appcommon;

import static org.junit.Assert.*;

import com.d3.bi.appcommon.dao.GetSysCodeDao;
import com.d3.bi.appcommon.dao.JdbcTemplateDao;
import com.d3.bi.appcommon.util.SysConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Jobs 5 and 6: system codes from T_SysCode, SysConstants and raw SQL. */
public class SysCodeTest {
	private static GetSysCodeDao dao;
	/**
	 * Code types in the order that the getters map and the SysConstants lists are checked.
	 */
	private static final int[] TYPES = { 29, 2, 3, 11, 10, 21, 35, 8, 7, 30 };

	@BeforeClass
	public static void setUp() throws Exception {
		dao = (GetSysCodeDao) TestDb.bean("sysCodeDao");
		JdbcTemplate jdbc = TestDb.jdbc();
		// Removes rows left by earlier runs so each type has exactly two.
		jdbc.execute("DELETE FROM T_SysCode");
		for (int type : TYPES) {
			// Two rows a type, inserted with the higher CodeID first.
			for (int row = 2; row >= 1; row--) {
				// CodeID is type*10+row and ParentCodeID is the type, so type 3 gets 32 and then
				// 31, both with parent 3. Inserting 32 first shows that results are sorted by
				// CodeID, not by insertion order.
				jdbc.update("INSERT INTO T_SysCode (CodeID, ParentCodeID, CodeName, CodeTypeID) VALUES (?, ?, ?, ?)",
						new Object[] { type * 10 + row, type, "type" + type + "-" + row, type });
			}
		}
	}

	/**
	 * Pairs each code type with the DAO getter expected to read it, in TYPES order.
	 */
	private static Map<Integer, Supplier<List>> getters() {
		Map<Integer, Supplier<List>> getters = new LinkedHashMap<Integer, Supplier<List>>();
		getters.put(29, dao::getCountryCodeAndDesc);
		getters.put(2, dao::getProvenceCodeAndDesc);
		getters.put(3, dao::getCityCodeAndDesc);
		getters.put(11, dao::getJobName);
		getters.put(10, dao::getEducation);
		getters.put(21, dao::getStock);
		getters.put(35, dao::getSalary);
		getters.put(8, dao::getAnimals);
		getters.put(7, dao::getConstellation);
		getters.put(30, dao::getAge);
		return getters;
	}

	@Test
	public void gettersReadTheirOwnTypeInCodeOrder() {
		for (Map.Entry<Integer, Supplier<List>> getter : getters().entrySet()) {
			int type = getter.getKey();
			List rows = getter.getValue().get();
			assertEquals(2, rows.size());
			String[] first = (String[]) rows.get(0);
			assertEquals(String.valueOf(type * 10 + 1), first[0]);
			assertEquals("type" + type + "-1", first[1]);
			// Country, province and city rows carry the parent code as a third column; every other
			// getter gives code and name only.
			if (type == 29 || type == 2 || type == 3) {
				assertArrayEquals(new String[] { String.valueOf(type * 10 + 1), "type" + type + "-1", String.valueOf(type) }, first);
			}
			else {
				assertEquals(2, first.length);
			}
		}
	}

	@Test
	public void codeAndNameReadsTheGivenType() {
		List rows = dao.getCodeAndName("3");
		assertArrayEquals(new String[] { "31", "type3-1", "3" }, (String[]) rows.get(0));
		assertArrayEquals(new String[] { "32", "type3-2", "3" }, (String[]) rows.get(1));
		// The type string is parsed as a number, so a non-numeric type throws
		// NumberFormatException.
		assertThrows(NumberFormatException.class, () -> dao.getCodeAndName("city"));
	}

	@Test
	public void sysConstantsKeepsTheFirstLists() throws Exception {
		// Clears every cached list so setList loads them fresh from the rows of setUp.
		SysConstants.cityList = SysConstants.provenceList = SysConstants.countryList = SysConstants.jobList = null;
		SysConstants.educationList = SysConstants.stockList = SysConstants.salaryList = null;
		SysConstants.animalsList = SysConstants.constellationList = SysConstants.ageList = null;
		SysConstants.setList(dao);
		List[] lists = { SysConstants.countryList, SysConstants.provenceList, SysConstants.cityList,
				SysConstants.jobList, SysConstants.educationList, SysConstants.stockList, SysConstants.salaryList,
				SysConstants.animalsList, SysConstants.constellationList, SysConstants.ageList };
		for (int i = 0; i < lists.length; i++) {
			assertEquals("type" + TYPES[i] + "-1", ((String[]) lists[i].get(0))[1]);
		}
		// A second setList leaves the filled lists in place as the same instances.
		SysConstants.setList(dao);
		assertSame(lists[0], SysConstants.countryList);
		assertSame(lists[9], SysConstants.ageList);
	}

	@Test
	public void jdbcTemplateDaoGivesOneMapPerRow() throws Exception {
		JdbcTemplateDao jdbcDao = (JdbcTemplateDao) TestDb.bean("jdbcTemplateDao");
		List rows = jdbcDao.getListByJT("SELECT CodeID, CodeName FROM T_SysCode WHERE CodeTypeID = 7 ORDER BY CodeID");
		assertEquals(2, rows.size());
		Map row = (Map) rows.get(1);
		// Keys are the column labels the database reports, upper case for these unquoted names;
		// index 1 is the second row, CodeID 72.
		assertEquals(72, row.get("CODEID"));
		assertEquals("type7-2", row.get("CODENAME"));
	}
}
