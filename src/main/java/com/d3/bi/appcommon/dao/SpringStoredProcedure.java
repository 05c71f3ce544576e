/*
 * Wraps Spring's StoredProcedure so callers declare IN, OUT and result-set parameters by name and
 * JDBC type, store the IN values, then run the call with no arguments. Rows from a returned result
 * set, or from an OUT parameter of type -10, go through one shared callback that fills this
 * instance's result fields; the getters read those fields after execute and stay null when no rows
 * came back.
 */
package com.d3.bi.appcommon.dao;

import com.d3.bi.basecommon.dao.RowSetClass;
import com.d3.bi.basecommon.util.Tools;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultReader;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.SqlReturnResultSet;
import org.springframework.jdbc.object.StoredProcedure;

public class SpringStoredProcedure extends StoredProcedure {
	private static final Log logger = LogFactory
			.getLog(SpringStoredProcedure.class);

	private String[][] resultArray = null;
	private List<List> resultList = null;
	private List results = null;
	private String[] header = null;
	private Map inParam;

	private boolean dynaBean = false;

	/**
	 * Needed only to build the reader; processRow is overridden, so this mapper is never called.
	 */
	private RowMapper rm = new RowMapper() {
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			return null;
		}
	};

	// reads the whole result set on the first row callback
	private RowMapperResultReader callback = new RowMapperResultReader(rm) {
		@SuppressWarnings("unchecked")
		public void processRow(ResultSet rs) throws SQLException {

			int colNum = rs.getMetaData().getColumnCount();

			// In dynaBean mode the whole result set is handed to RowSetClass and only results is
			// filled; header, resultList and resultArray stay unset.
			if (dynaBean) {
				results = new RowSetClass(rs).getRows();

			} else {

				header = new String[colNum];
				for (int i = 0; i < colNum; i++) {
					header[i] = rs.getMetaData().getColumnName(i + 1);
				}

				resultList = new ArrayList();
				List row = null;
				// A do-while because the cursor already sits on the first row when processRow
				// runs; reading to the end also ends Spring's own row loop.
				do {
					row = new ArrayList();
					for (int i = 0; i < colNum; i++) {
						row.add(rs.getString(i + 1));
					}
					resultList.add(row);

				} while (rs.next());
				resultArray = Tools.list2String(resultList);
			}
		}
	};

	// constructors
	public SpringStoredProcedure(DataSource ds, String sql) {
		setDataSource(ds);
		setSql(sql);
	}

	public SpringStoredProcedure(JdbcTemplate template, String sql) {
		setJdbcTemplate(template);
		setSql(sql);
	}

	// setting parameters
	public void setOutParameter(String column, int type) {
		// Type -10 attaches the row callback, so rows returned through this parameter fill the
		// result fields; other types come back as values in execute's map.
		if (type == -10) {
			declareParameter(new SqlOutParameter(column, type, callback));
		} else {
			declareParameter(new SqlOutParameter(column, type));
		}
	}

	public void setRsParameter() {
		// Rows the call returns go to the same shared callback.
		declareParameter(new SqlReturnResultSet("resultset", callback));
	}

	public void setParameter(String column, int type) {
		declareParameter(new SqlParameter(column, type));
	}

	public void SetInParam(Map inParam) {
		this.inParam = inParam;
	}

	public Map execute() {
		logger.info("Stored procedure is executing: " + getCallString() + "!");
		try {
			// Uses the map set by SetInParam, so that call must come first.
			return execute(inParam);
		} catch (DataAccessException e) {
			// Logged and rethrown unchanged; the stack trace prints only with debug logging on.
			logger.error("Something's wrong when excute store procedure!\n" + e);
			if (logger.isDebugEnabled()) {
				e.printStackTrace();
			}
			throw e;
		}
	}

	public String[][] getResultArray() {
		return this.resultArray;
	}

	public String[] getHeader() {
		return this.header;
	}

	/**
	 * @return the resultList
	 */
	public List<List> getResultList() {
		return resultList;
	}

	/**
	 * @return the results
	 */
	public List getResults() {
		return results;
	}

	/**
	 * @param results the results to set
	 */
	public void setResults(List results) {
		this.results = results;
	}

	/**
	 * @return the dynaBean
	 */
	public boolean isDynaBean() {
		return dynaBean;
	}

	/**
	 * @param dynaBean the dynaBean to set
	 */
	public void setDynaBean(boolean dynaBean) {
		this.dynaBean = dynaBean;
	}

	/**
	 * @param resultList the resultList to set
	 */
	public void setResultList(List<List> resultList) {
		this.resultList = resultList;
	}

}
