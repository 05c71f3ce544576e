/*
 * Supplies primary keys for Hibernate 2 mappings by asking the database procedure P_GetMaxID for a
 * value per table. configure must run first: it takes the table name from the "table" parameter,
 * or "target_table" when that is absent, records the id's Java type and sets the call text.
 * generate then runs getNext on the session's connection while holding the instance lock, and
 * converts the fetched value with createNumber.
 */
package com.d3.bi.appcommon.util;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.MappingException;
import net.sf.hibernate.dialect.Dialect;
import net.sf.hibernate.engine.SessionImplementor;
import net.sf.hibernate.id.Configurable;
import net.sf.hibernate.id.IdentifierGenerationException;
import net.sf.hibernate.id.IdentifierGenerator;
import net.sf.hibernate.type.Type;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IDGenerator implements IdentifierGenerator, Configurable {
	private static final Log log = LogFactory.getLog(IDGenerator.class);
	/**
	 * Last value fetched from the procedure; if generate runs before configure has set sql,
	 * nothing is fetched and this simply counts up from 0.
	 */
	private long next;
	private String sql;
	private Class returnClass;
	private String table;
	
	public synchronized Serializable generate(SessionImplementor session, Object object)
	throws SQLException, HibernateException {
		if (sql != null) {
			getNext( session.connection() );
		}
		// Returns the fetched value and leaves next one higher; the next call's fetch replaces it.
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
			// Out parameter 2 is read only after execution; a SQL NULL there reads as 0.
			next = cs.getLong(2);
			
			log.debug("first free id: " + next);
		}
		finally {
			if (cs!=null) {
				cs.close();
			}
		}
	}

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
