/*
 * Fetches primary keys from the database procedure P_GetMaxID, one call per generate, using the
 * table name that configure reads from "table" or "target_table". generate holds the instance
 * lock, runs getNext on the session's connection, and turns the long into a Long, Integer or Short
 * with createNumber. An SQLException from the call is logged and rethrown as
 * IdentifierGenerationException naming the table, with the original as cause, so configure must
 * run before any generate call.
 */
package com.d3.bi.appcommon.util;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerationException;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

/**
 * Same generator built on the org.hibernate API; SQL errors are logged and end the generation, as
 * in IDGenerator.
 */
public class IDGenerator3 implements IdentifierGenerator, Configurable {
	private static final Log log = LogFactory.getLog(IDGenerator3.class);
	private long next;
	private String sql;
	private Class returnClass;
	private String table;
	
	
	public synchronized Serializable generate(SessionImplementor session, Object object) throws HibernateException {
		if (sql != null) {
			try {
				getNext( session.connection() );
			}
			catch(SQLException e) {
				// The log line carries only the exception's text; the stack trace goes to standard
				// error, and only when debug logging is on.
				log.error("Something's when generate id for pojo. Exception is\n"+e);
				if (log.isDebugEnabled()) {
					e.printStackTrace();
				}
				// generate declares only HibernateException, so the checked SQLException has to be
				// wrapped; the cause is kept for callers.
				throw new IdentifierGenerationException("could not get the next id of " + table, e);
			}
		}
		return createNumber(next++, returnClass);
	}
	public void configure(Type type, Properties params, Dialect dialect)
	throws MappingException {
		table = params.getProperty("table");
		if (table==null) {
			table = params.getProperty("target_table");
		}
		returnClass = type.getReturnedClass();
		sql = "{call P_GetMaxID(?,?)}";
	}
	
	private void getNext(Connection conn) throws SQLException {
		log.debug("fetching initial value: " + sql);
		CallableStatement cs=null;
		try {
			cs=conn.prepareCall(sql);
			cs.clearParameters();
			cs.setString(1,table);
			cs.registerOutParameter(2,Types.BIGINT);
			cs.executeUpdate();
			next = cs.getLong(2);
			
			log.debug("first free id: " + next);
		}
		finally {
			if (cs!=null) {
				cs.close();
			}
		}
	}
	
	/**
	 * Narrowing casts make large values wrap: 70000 requested as Short gives 4464, and any type
	 * other than Long, Integer or Short is rejected.
	 */
	private Number createNumber(long value, Class clazz)	throws IdentifierGenerationException {
		if (clazz == Long.class) {
			return new Long(value);
		}
		else if (clazz == Integer.class) {
			return new Integer( (int) value);
		}
		else if (clazz == Short.class) {
			return new Short( (short) value);
		}
		else {
			throw new IdentifierGenerationException(
					"this id generator generates long, integer, short"
					);
		}
	}

}
