/*
 * Builds a commons-dbcp BasicDataSource for Spring as a factory bean. Setters collect the driver,
 * URL and credentials, afterPropertiesSet creates the pool, and getObject hands out that one
 * instance. The URL is expanded by replaceVar when it is set, resolving a $[name] placeholder from
 * system properties.
 */
package com.d3.bi.appcommon.datasource;

import com.d3.bi.basecommon.util.ServiceInvokeType;
import com.d3.bi.basecommon.util.Util;

import java.io.IOException;
import java.sql.SQLException;

import net.sf.ehcache.CacheException;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class DbcpDataSourceFactoryBean implements FactoryBean, InitializingBean {
	
	protected final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Null until afterPropertiesSet runs, so getObject returns null before then.
	 */
	private BasicDataSource dataSource;
	private String driverClassName;
	private String url;
	private String username;
	private String password;
	private ServiceInvokeType serviceInvokeType;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws CacheException, IOException {
		Assert.notNull(this.serviceInvokeType, "serviceInvokeType  is required");
		// With flag "remote" (any case) and Util.isJbossContainer() returning false, the pool gets
		// no driver, URL or credentials. Every other combination copies the four fields set
		// earlier.
		if ("remote".equalsIgnoreCase(serviceInvokeType.getFlag()) && false==Util.isJbossContainer() ) {
			
			this.dataSource = new BasicDataSource();
		}else{			
			BasicDataSource ds = new BasicDataSource();
			ds.setDriverClassName(this.driverClassName);
			ds.setUrl(this.url);
			ds.setUsername(this.username);
			ds.setPassword(this.password);
			this.dataSource = ds;
		}
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#getObject()
	 */
	public Object getObject() {
		return this.dataSource;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#getObjectType()
	 */
	public Class getObjectType() {
		// Before afterPropertiesSet runs, reports BasicDataSource.class so the container can still
		// match the type.
		return (this.dataSource != null ? this.dataSource.getClass()
				: BasicDataSource.class);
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

	public void setServiceInvokeType(ServiceInvokeType serviceInvokeType) {
		this.serviceInvokeType = serviceInvokeType;
	}

	public void setUrl(String url) {
		// Resolution happens at set time, so the stored url is already expanded; url must not be
		// null, since replaceVar calls indexOf on it.
		this.url = replaceVar(url);
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	public void close()
	{
		try {
			// An SQLException from closing is printed and not rethrown.
			dataSource.close();
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
	}

	/*
	 * Replaces a "$[name]" placeholder in the url with the value of the
	 * system property "name", backslashes turned into slashes.
	 */
	private String replaceVar(String rawUrl)
	{
		logger.info("url is :"+rawUrl);
		int indexOfVarStart = rawUrl.indexOf("$[");
		int indexOfVarEnd = rawUrl.indexOf("]");
		String replaced ;
		// For "jdbc:x:$[home]/db" with home set to "C:\data", indexOfVarStart is 7, indexOfVarEnd
		// is 13, and the result is "jdbc:x:C:/data/db".
		if(indexOfVarStart>0&&indexOfVarEnd>0&&indexOfVarEnd>indexOfVarStart+2)
		{
			String varname = rawUrl.substring(indexOfVarStart+2,indexOfVarEnd);
			String varvalue = System.getProperty(varname);
			// An unset property becomes an empty string, so the placeholder is simply removed.
			if(varvalue==null)
			{
				varvalue="";
			}
			replaced = rawUrl.replace("$["+varname+"]", varvalue.replace("\\","/"));
		}else
		{
			replaced = rawUrl;
		}
		logger.info("replaced url is :"+replaced);
		return replaced;
	}

	
}
