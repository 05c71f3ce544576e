/*
 * Builds one DBCP BasicDataSource from four injected settings for Spring. The setters run first,
 * with setUrl expanding a single $[name] system-property placeholder; afterPropertiesSet then
 * creates the pool, which getObject hands out as a singleton, and destroy closes it at shutdown.
 */
package com.d3.bi.appcommon.util;

import java.io.IOException;
import java.sql.SQLException;

import net.sf.ehcache.CacheException;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Description: dbcp配置文件工厂类，只实现配置文件属性的注入
 */
public class PropertyDbcpDataSourceFactoryBean implements FactoryBean,
		InitializingBean, DisposableBean {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	private BasicDataSource dataSource;

	private String driverClassName;

	private String url;

	private String username;

	private String password;

	public void afterPropertiesSet() throws CacheException, IOException {
		BasicDataSource ds = new BasicDataSource();
		
		ds.setDriverClassName(driverClassName);
		ds.setUrl(url);
		ds.setUsername(username);
		ds.setPassword(password);
		
		dataSource = ds;
	}

	/**
	 * Closes the pool when the context shuts down or is refreshed.
	 */
	public void destroy() throws SQLException {
		// Relies on afterPropertiesSet having run; otherwise dataSource is still null here.
		dataSource.close();
	}

	public Object getObject() {
		return dataSource;
	}

	public Class getObjectType() {
		return (dataSource != null ? dataSource.getClass() : BasicDataSource.class);
	}

	public boolean isSingleton() {
		return true;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUrl(String url) {
		// 程序运行环境中的环境变量需要替换
		this.url = replaceVar(url);
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	 * 处理url中的环境变量
	 * 例如：jdbc:sqlite://$[user.dir]/db/abac.db 的$[*]需要被环境变量的值替换
	 */
	private String replaceVar(String text) {
		logger.info("url is :" + text);
		// Only the first "$[" and the first "]" are examined, so at most one placeholder name is
		// handled, and a "]" earlier in the text prevents any replacement.
		int indexOfVarStart = text.indexOf("$[");
		int indexOfVarEnd = text.indexOf("]");
		
		String result;
		// The placeholder cannot start at position 0 and the name must be non-empty, so "$[]" is
		// left as is.
		if (indexOfVarStart > 0 && indexOfVarEnd > 0 && indexOfVarEnd > (indexOfVarStart + 2)) {
			// 含环境变量
			String varName = text.substring(indexOfVarStart+2, indexOfVarEnd);
			String value = System.getProperty(varName);
			if (value == null)
				value = "";
			
			result = text.replace("$["+varName+"]", value.replace("\\", "/"));
		} else {
			result = text;
		}
		logger.info("replaced url is :" + result);
		
		return result;
	}
}
