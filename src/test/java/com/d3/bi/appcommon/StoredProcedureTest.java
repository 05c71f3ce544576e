/*
 * Checks the stored procedure layer against the TestDb database. It covers the SpManager beans set
 * up in Spring, their SpDAO, SpTemplate calls that name a procedure on each call, and
 * MultiSpManager filling an annotated value object. Each test fetches its beans by name and passes
 * the input p_min, either in an SpStatVO or as a plain string array. It then compares the rows
 * with the three sales rows in ALL. The tests expect only rows with an amount of at least p_min,
 * so 0 gives every row, 10 the two east rows and 15 only the amount-20 row.
 */
package com.d3.bi.appcommon;

import static org.junit.Assert.*;

import com.d3.bi.appcommon.dao.SpDAO;
import com.d3.bi.appcommon.dao.SpTemplate;
import com.d3.bi.appcommon.service.MultiSpManager;
import com.d3.bi.appcommon.service.SpManager;
import com.d3.bi.appcommon.service.impl.SpManagerImpl;
import com.d3.bi.basecommon.annotation.GetSpParameter;
import com.d3.bi.basecommon.annotation.SetSpResult;
import com.d3.bi.basecommon.exception.GeneralFailureException;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.SpStatVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.beanutils.DynaBean;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/** Jobs 7, 8 and 9: configured and stateless procedures, and rows through a REF CURSOR. */
public class StoredProcedureTest {
	/**
	 * Every sales row as strings of region, code and amount, in the order the procedures are
	 * expected to return them.
	 */
	private static final String[][] ALL = { { "east", "01", "10" }, { "east", "02", "20" }, { "west", "01", "5" } };
	/**
	 * ALL split into one list per region, the shape the getSpList calls are expected to give.
	 */
	private static final List GROUPED = Arrays.asList(
			Arrays.asList(Arrays.asList("east", "01", "10"), Arrays.asList("east", "02", "20")),
			Arrays.asList(Arrays.asList("west", "01", "5")));
	/**
	 * The only input parameter name passed to the stateless calls.
	 */
	private static final String[] IN = { "p_min" };

	/**
	 * Wraps one p_min value as the single input parameter of an SpStatVO, the value object the
	 * SpManager beans accept.
	 */
	private static SpStatVO minimum(String value) {
		SpStatVO vo = new SpStatVO();
		vo.setInputParameter(new String[] { value });
		return vo;
	}

	/**
	 * Checks the bean count, then that each DynaBean's region matches the given regions in order.
	 */
	private static void assertBeans(List beans, String... regions) {
		assertEquals(regions.length, beans.size());
		for (int i = 0; i < regions.length; i++) {
			assertEquals(regions[i], ((DynaBean) beans.get(i)).get("region"));
		}
	}

	@Test
	public void configuredProcedureThroughSpManager() throws Exception {
		SpManager sales = (SpManager) TestDb.bean("salesManager");
		assertArrayEquals(ALL, sales.executeSp(minimum("0")));
		assertEquals(GROUPED, sales.getSpList(minimum("0")));
		// A minimum above every amount leaves no rows, and getSpList then gives null rather than
		// an empty list.
		assertNull(sales.getSpList(minimum("99")));
		List beans = sales.getDynaBeanList(minimum("0"));
		assertBeans(beans, "east", "east", "west");
		// Unlike the string arrays from executeSp, the bean keeps the amount as a number, so it
		// equals the Integer 20.
		assertEquals(20, ((DynaBean) beans.get(1)).get("amount"));
		// allSalesManager accepts a null value object and still returns every row.
		assertBeans(((SpManager) TestDb.bean("allSalesManager")).getDynaBeanList(null), "east", "east", "west");

		SpManager count = (SpManager) TestDb.bean("countManager");
		// The minimum is inclusive: 10 keeps the amount-10 and amount-20 rows and drops the
		// amount-5 row.
		assertArrayEquals(new String[][] { ALL[0], ALL[1] }, count.executeSp(minimum("10")));
	}

	@Test
	public void configuredProcedureGivesOutValues() throws Exception {
		SpDAO count = ((SpManagerImpl) TestDb.bean("countManager")).getDao();
		// execute returns the OUT parameters by name; two rows have an amount of at least 10.
		assertEquals(2, count.execute(new String[] { "10" }).get("p_count"));
	}

	@Test
	public void configuredProcedureKeepsConcurrentCallsApart() throws Exception {
		SpDAO count = ((SpManagerImpl) TestDb.bean("countManager")).getDao();
		List<Callable<Object>> callers = new ArrayList<Callable<Object>>();
		// Two callers share one DAO with different minimums and expect counts 2 and 3. Each
		// returns a message at the first wrong count and null after 1000 right ones, so parameters
		// mixed across threads show up as a non-null future.
		for (int minimum : new int[] { 10, 0 }) {
			callers.add(() -> {
				for (int i = 0; i < 1000; i++) {
					Object found = count.execute(new String[] { String.valueOf(minimum) }).get("p_count");
					if (!found.equals(minimum == 10 ? 2 : 3)) {
						return "minimum " + minimum + " counted " + found;
					}
				}
				return null;
			});
		}
		// invokeAll waits for both callers to finish before their futures are read.
		ExecutorService threads = Executors.newFixedThreadPool(2);
		List<Future<Object>> results = threads.invokeAll(callers);
		threads.shutdown();
		for (Future<Object> result : results) {
			assertNull(result.get());
		}
	}

	@Test
	public void configuredProcedureReadsRefCursor() throws Exception {
		SpManager cursor = (SpManager) TestDb.bean("cursorManager");
		// Only the amount-20 row reaches 15.
		assertArrayEquals(new String[][] { ALL[1] }, cursor.executeSpwithCursor(minimum("15")));
		assertEquals(GROUPED, cursor.getSpListwithCursor(minimum("0")));
		assertBeans(cursor.getDynaBeanList(minimum("6")), "east", "east");
	}

	@Test
	public void spManagerRefusesOtherValueObjects() throws Exception {
		SpManager sales = (SpManager) TestDb.bean("salesManager");
		D3biValueObject other = new D3biValueObject();
		// A D3biValueObject that is not an SpStatVO must be refused by each of the five SpManager
		// methods.
		for (ThrowingRunnable call : new ThrowingRunnable[] { () -> sales.executeSp(other), () -> sales.executeSpwithCursor(other),
				() -> sales.getSpList(other), () -> sales.getSpListwithCursor(other), () -> sales.getDynaBeanList(other) }) {
			assertThrows(GeneralFailureException.class, call);
		}
	}

	@Test
	public void statelessProcedureCalls() throws Exception {
		SpTemplate template = (SpTemplate) TestDb.bean("spTemplate");
		String[] zero = { "0" };
		assertArrayEquals(ALL, template.executeSp("P_Sales", IN, zero, null, null));
		// Type 4 is java.sql.Types.INTEGER, the SQL type of the p_count OUT parameter.
		assertEquals(3, template.execute("P_SalesCount", IN, zero, new String[] { "p_count" }, new String[] { "4" }).get("p_count"));
		assertEquals(GROUPED, template.getSpList("P_Sales", IN, zero, null, null));
		assertBeans(template.getDynaBeanList("P_Sales", IN, new String[] { "20" }, null, null), "east");

		SpTemplate cursor = (SpTemplate) TestDb.bean("cursorSpTemplate");
		String[] out = { "p_count" };
		// -10 is the cursor OUT type, equal to RefCursorDriver.CURSOR, so the rows of P_SalesCount
		// are expected to come back through p_count.
		String[] cursorType = { "-10" };
		assertArrayEquals(ALL, cursor.executeSpwithCursor("P_SalesCount", IN, zero, out, cursorType));
		assertEquals(GROUPED, cursor.getSpListwithCursor("P_SalesCount", IN, zero, out, cursorType));
		assertBeans(cursor.getDynaBeanList("P_SalesCount", IN, zero, out, cursorType), "east", "east", "west");
	}

	/** A value object that names two procedure calls and takes their rows. */
	public static class Report extends D3biValueObject {
		/**
		 * Receive the rows of the call whose keyword matches the setter.
		 */
		private List big;
		private List all;

		@GetSpParameter(spName = "P_Sales", inParameter = "p_min", keyword = "big")
		public String[] getBigParameters() {
			return new String[] { "15" };
		}

		/**
		 * The same procedure under the keyword all, with p_min 0 for every row.
		 */
		@GetSpParameter(spName = "P_Sales", inParameter = "p_min", keyword = "all")
		public String[] getAllParameters() {
			return new String[] { "0" };
		}

		@SetSpResult("big")
		public void setBig(List big) {
			this.big = big;
		}

		@SetSpResult("all")
		public void setAll(List all) {
			this.all = all;
		}
	}

	@Test
	public void multiSpManagerFillsEveryDeclaredResult() throws Exception {
		MultiSpManager manager = (MultiSpManager) TestDb.bean("multiSpManager");
		Report report = new Report();
		// getResult fills the given object and returns that same object; an SpStatVO without
		// annotated methods and a null argument both give null.
		assertSame(report, manager.getResult(report));
		assertBeans(report.big, "east");
		assertBeans(report.all, "east", "east", "west");
		assertNull(manager.getResult(new SpStatVO()));
		assertNull(manager.getResult(null));
	}
}
