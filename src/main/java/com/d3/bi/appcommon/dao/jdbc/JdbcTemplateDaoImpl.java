/*
 * Runs a caller-supplied SQL string unparameterized through a JdbcTemplate built per call on the
 * inherited data source, returning Spring's list of one column-name-to-value map per row.
 */
package com.d3.bi.appcommon.dao.jdbc;

import com.d3.bi.appcommon.dao.JdbcTemplateDao;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class JdbcTemplateDaoImpl extends JdbcDaoSupport implements JdbcTemplateDao {
	private static final Log logger = LogFactory.getLog(JdbcTemplateDaoImpl.class);

	public List getListByJT(String sql) {

		JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		
		return jdbcTemplate.queryForList(sql);
	}

}
