/*
 * Extends Spring's Hibernate 3 session factory bean so that a DBCP or c3p0 pool whose JDBC URL is
 * null or empty is replaced by null before reaching the parent, leaving the factory without a data
 * source.
 */
package com.d3.bi.appcommon.util;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.lang.StringUtils;

/**
 * Description:增强的hibernate SessionFactoryBean
 * 数据源未配置url时不设置数据源
 */
public class LocalSessionFactoryBean extends org.springframework.orm.hibernate3.LocalSessionFactoryBean{
	@Override
	public void setDataSource(DataSource ds) {
		if (ds instanceof BasicDataSource && StringUtils.isEmpty(((BasicDataSource)ds).getUrl()))
			ds = null; 
		if (ds instanceof ComboPooledDataSource && StringUtils.isEmpty(((ComboPooledDataSource)ds).getJdbcUrl()))
			ds = null; 
		super.setDataSource(ds);
	}
}
