/*
 * Builds the tests' shared Spring context on first use and loads both schema scripts into its
 * dataSource, then hands out beans and JdbcTemplates from it.
 */
package com.d3.bi.appcommon;

import java.io.IOException;
import java.io.InputStream;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.FileCopyUtils;

/** The tests' one Spring context, on an in-memory HSQLDB loaded with the shipped schema. */
public class TestDb {
	private static ApplicationContext context;

	/**
	 * Synchronized so concurrent first callers build the context and run the scripts only once;
	 * later calls return the same context.
	 */
	public static synchronized ApplicationContext context() throws IOException {
		if (context == null) {
			System.setProperty("appcommon.test.db", "appcommon");
			context = new ClassPathXmlApplicationContext("test-context.xml");
			JdbcTemplate jdbc = jdbc();
			runScript(jdbc, "/appcommon-schema.sql");
			runScript(jdbc, "/test-schema.sql");
		}
		return context;
	}

	public static Object bean(String name) throws IOException {
		return context().getBean(name);
	}

	public static JdbcTemplate jdbc() throws IOException {
		// Each call wraps the same dataSource bean in a new JdbcTemplate.
		return new JdbcTemplate((DataSource) context().getBean("dataSource"));
	}

	/** Runs a script whose statements are separated by blank lines. */
	public static void runScript(JdbcTemplate jdbc, String resource) throws IOException {
		InputStream in = TestDb.class.getResourceAsStream(resource);
		String script = new String(FileCopyUtils.copyToByteArray(in), "UTF-8");
		// Splits at a line break followed by a blank or whitespace-only line, so a statement may
		// span lines but must not contain an empty one.
		for (String statement : script.split("\\n\\s*\\n")) {
			jdbc.execute(statement);
		}
	}
}
