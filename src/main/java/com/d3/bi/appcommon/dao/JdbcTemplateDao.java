package com.d3.bi.appcommon.dao;

import java.util.List;

/**
 * Returns one Map per row.
 */
public interface JdbcTemplateDao {

	/**
	 * By jdbc template's jdbcTemplate 执行sql语句，获得List<Map>结果
	 */
	List getListByJT(String sql);
}
