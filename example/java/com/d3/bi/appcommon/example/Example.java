/*
 * Runs appcommon end to end on the beans of example-context.xml. It first executes the schema and
 * data scripts through a JdbcTemplate on the dataSource bean. It then saves two customers through
 * saveObjManager, reads them back through simpleHbnDao, prints the city codes from sysCodeDao and
 * prints the rows of a stored procedure run by spManager. Last, it closes the context. The scripts
 * run first so that the later calls find the tables and rows they read.
 */
package com.d3.bi.appcommon.example;

import com.d3.bi.appcommon.dao.GetSysCodeDao;
import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.appcommon.service.SaveObjManager;
import com.d3.bi.appcommon.service.SpManager;
import com.d3.bi.basecommon.vo.SpStatVO;

import java.util.Arrays;
import java.util.Iterator;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileCopyUtils;

/**
 * An application of appcommon: it loads its Spring context, saves and lists two customers, prints
 * one code list and runs one stored procedure.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) context.getBean("dataSource"));
		for (String script : new String[] { "/appcommon-schema.sql", "/example-data.sql" }) {
			String text = new String(FileCopyUtils.copyToByteArray(Example.class.getResourceAsStream(script)), "UTF-8");
			// Each script is split at blank lines, so one statement may span several lines but
			// must be set off from the next by a line holding only white space.
			for (String statement : text.split("\\n\\s*\\n")) {
				jdbc.execute(statement);
			}
		}

		SaveObjManager saveObjManager = (SaveObjManager) context.getBean("saveObjManager");
		for (String name : new String[] { "Alice", "Bob" }) {
			Customer customer = new Customer();
			customer.setName(name);
			saveObjManager.saveObj(customer);
		}
		SimpleHbnDao dao = (SimpleHbnDao) context.getBean("simpleHbnDao");
		// Page -1 with size 1 returns every customer rather than one page, as the persistence
		// tests show for the same arguments.
		for (Iterator it = dao.getList("from Customer c order by c.id", -1, 1).iterator(); it.hasNext();) {
			Customer customer = (Customer) it.next();
			System.out.println("customer " + customer.getId() + ": " + customer.getName());
		}

		GetSysCodeDao sysCodeDao = (GetSysCodeDao) context.getBean("sysCodeDao");
		for (Iterator it = sysCodeDao.getCityCodeAndDesc().iterator(); it.hasNext();) {
			System.out.println("city " + Arrays.asList((String[]) it.next()));
		}

		SpStatVO vo = new SpStatVO();
		// SpStatVO carries only IN values, and the printed label names the procedure
		// P_CodesOfType; "3" is its single IN value.
		vo.setInputParameter(new String[] { "3" });
		String[][] rows = ((SpManager) context.getBean("spManager")).executeSp(vo);
		for (int i = 0; i < rows.length; i++) {
			System.out.println("P_CodesOfType(3) row " + Arrays.asList(rows[i]));
		}
		context.close();
	}
}
