/*
 * Reads code rows from T_SysCode for one code type at a time through Spring JDBC. Every method
 * runs the same shared query with a single type id bound as SMALLINT, builds a fresh JdbcTemplate
 * on the inherited data source, and lets an anonymous RowCallbackHandler turn each row into a
 * String array appended to a final local list. Rows arrive in codeid order, so the returned list
 * keeps that order, and with no matching rows the list is empty rather than null. getCodeAndName
 * takes the type id from the caller while every other method hard-codes its own; the first four
 * methods return three-element arrays and the rest two-element arrays.
 */
package com.d3.bi.appcommon.dao.jdbc;

import com.d3.bi.appcommon.dao.GetSysCodeDao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class GetSysCodeDaoImpl extends JdbcDaoSupport implements GetSysCodeDao {
	
	private static final Log logger = LogFactory.getLog(GetSysCodeDaoImpl.class);
	
	/**
	 * Shared by every method, and its one placeholder is the CodeTypeID. Columns are read back by
	 * name, so the arrays may order them differently from this select list, and ORDER BY codeid
	 * fixes the order of every returned list.
	 */
	private static final String sql = "select codeid ,ParentCodeID,codename from T_SysCode where CodeTypeID =? order by codeid";
	
	/**
	 * The type string is parsed with new Integer, so a non-numeric or null string throws
	 * NumberFormatException before any query is issued.
	 */
	public List getCodeAndName(String type){
		if (logger.isInfoEnabled()) {
			logger.info("getCodeAndName method begin");
		}
		
		  // Declared final so the anonymous callback below can add to it; that callback is the
		  // only writer.
		  final List codes = new ArrayList();
		  // A new JdbcTemplate is built on each call from getDataSource() rather than reusing a
		  // shared template, so the data source must already be set when any method runs.
		  JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
		  jdbcTemplate.query(
				  sql,
		          new Object[] { new Integer(type) },
		          new int[] { java.sql.Types.SMALLINT },
		          new RowCallbackHandler() {
		              // Called once per result row; the array holds CodeID at 0, CodeName at 1 and
		              // ParentCodeID at 2, which differs from the select order. JDBC matches
		              // column labels case-insensitively, so "CodeID" finds the codeid column.
		              public void processRow(ResultSet rs) throws SQLException {
		                  String[] codeArray = new String[3];
		                  codeArray[0] = rs.getString("CodeID");
		                  codeArray[1] = rs.getString("CodeName");		                  
		                  codeArray[2] = rs.getString("ParentCodeID");
		                  codes.add(codeArray);		                 
		              }
		        }
		  );
		  
		  if (logger.isInfoEnabled()) {
				logger.info("getCodeAndName method end");
			}
		  
		  // The list is complete here, because query returns only after the callback has processed
		  // every row.
		  return codes;
	}
	
	public List getCountryCodeAndDesc() {

		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getCountryCodeAndDesc method begin*****");
		}
		
		
		final List countryCodes = new ArrayList();
		
	      JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	      // Same query and three-element layout as getCodeAndName with the type id fixed at 29, so
	      // getCodeAndName("29") yields equal rows.
	      jdbcTemplate.query(
	    		  sql,
	          new Object[] { new Integer("29") },
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] countryCodeArray = new String[3];
	                  countryCodeArray[0] = rs.getString("CodeID");
	                  countryCodeArray[1] = rs.getString("CodeName");
	                  countryCodeArray[2] = rs.getString("ParentCodeID");
	                  countryCodes.add(countryCodeArray);		                 
	              }
	        }
	    );
	      if (logger.isInfoEnabled()) {
	    	  logger.info("*****SysCodeJdbcDAOImpl getCountryCodeAndDesc method end*****");
	      }
		return countryCodes;
	}	
	
	public List getProvenceCodeAndDesc() {
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getProvenceCodeAndDesc method begin*****");
		}
		
		final List provenceCodes = new ArrayList();
		
	      JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	      // Fixed type id 2, same three-element layout.
	      jdbcTemplate.query(
	    		  sql,
	          new Object[] { new Integer("2") },
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] provenceCodeArray = new String[3];
	                  provenceCodeArray[0] = rs.getString("CodeID");
	                  provenceCodeArray[1] = rs.getString("CodeName");
	                  provenceCodeArray[2] = rs.getString("ParentCodeID");
	                  provenceCodes.add(provenceCodeArray);		                 
	              }
	        }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getProvenceCodeAndDesc method end*****");
		}
	
	return provenceCodes;		
	
	}	
	
	public List getCityCodeAndDesc() {
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getCityCodeAndDesc method begin*****");
		}
		
		final List cityCodes = new ArrayList();
		
	      JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	      // Fixed type id 3, same three-element layout.
	      jdbcTemplate.query(
	    		  sql,
	          new Object[] { new Integer("3") },
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] cityCodeArray = new String[3];
	                  cityCodeArray[0] = rs.getString("CodeID");
	                  cityCodeArray[1] = rs.getString("CodeName");
	                  cityCodeArray[2] = rs.getString("ParentCodeID");
	                  cityCodes.add(cityCodeArray);		                 
	              }
	        }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getCityCodeAndDesc method end*****");
		}
	
	return cityCodes;		
	
	}	
	
	public List getJobName() {
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getJob method begin*****");
		}
		final List jobName = new ArrayList();
		
	    JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	    // Fixed type id 11; from here on each row becomes a two-element array, unlike the methods
	    // above.
	    jdbcTemplate.query(sql,
	          new Object[] { new Integer("11")},
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  // Holds codeId at 0 and codeName at 1; ParentCodeID is selected but not
	                  // read.
	                  String[] codeArray = new String[2];
	                  codeArray[0] = rs.getString("codeId");
	                  codeArray[1] = rs.getString("codeName");
	                  jobName.add(codeArray);
	              }
	          }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getJob method end*****");
		}
	
		 return jobName;
	}
	
	public List getEducation() {
		 if (logger.isInfoEnabled()) {
			 logger.info("*****SysCodeJdbcDAOImpl getEducation method begin*****");
	     }
		final List educationName = new ArrayList();
		
	    JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	    // Fixed type id 10, two-element arrays as in getJobName.
	    jdbcTemplate.query(sql,
	          new Object[] { new Integer("10")},
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] codeArray = new String[2];
	                  codeArray[0] = rs.getString("codeId");
	                  codeArray[1] = rs.getString("codeName");
	                  educationName.add(codeArray);
	              }
	          }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getEducation method end*****");
		}
	
		 return educationName;
	}
	
	public List getStock() {
		 if (logger.isInfoEnabled()) {
			 logger.info("*****SysCodeJdbcDAOImpl getStock method begin*****");
	     }
		final List stockName = new ArrayList();
	    JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	    // Fixed type id 21, two-element arrays.
	    jdbcTemplate.query(
	    		sql,
	          new Object[] { new Integer("21")},
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] codeArray = new String[2];
	                  codeArray[0] = rs.getString("codeId");
	                  codeArray[1] = rs.getString("codeName");	                  	                 
	                  stockName.add(codeArray);
	              }
	        }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getStock method end*****");
		}
	
	 return stockName;	
	}
	
	public List getSalary() {
		 if (logger.isInfoEnabled()) {
			 logger.info("*****SysCodeJdbcDAOImpl getSalary method begin*****");
	     }
		final List salaryName = new ArrayList();
	    JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	    // Fixed type id 35, two-element arrays.
	    jdbcTemplate.query(
	    		sql,
	          new Object[] { new Integer("35")},
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] codeArray = new String[2];
	                  codeArray[0] = rs.getString("codeId");
	                  codeArray[1] = rs.getString("codeName");	                  	                 
	                  salaryName.add(codeArray);
	              }
	        }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getSalary method end*****");
		}
	
	 return salaryName;	
	}
	
	
	public List getAnimals() {
		 if (logger.isInfoEnabled()) {
			 logger.info("*****SysCodeJdbcDAOImpl getAnimals method begin*****");
	     }
		final List animalsName = new ArrayList();
	    JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	    // Fixed type id 8, two-element arrays.
	    jdbcTemplate.query(
	    		sql,
	          new Object[] { new Integer("8")},
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] codeArray = new String[2];
	                  codeArray[0] = rs.getString("codeId");
	                  codeArray[1] = rs.getString("codeName");	                  	                 
	                  animalsName.add(codeArray);
	              }
	        }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getAnimals method end*****");
		}
	
	 return animalsName;	
	}
	
	public List getConstellation() {
		 if (logger.isInfoEnabled()) {
			 logger.info("*****SysCodeJdbcDAOImpl getConstellation method begin*****");
	     }
		final List constellationName = new ArrayList();
	    JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	    // Fixed type id 7, two-element arrays.
	    jdbcTemplate.query(
	    		sql,
	          new Object[] { new Integer("7")},
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] codeArray = new String[2];
	                  codeArray[0] = rs.getString("codeId");
	                  codeArray[1] = rs.getString("codeName");	                  	                 
	                  constellationName.add(codeArray);
	              }
	        }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getConstellation method end*****");
		}
	
	 return constellationName;	
	}
	
	public List getAge() {
		 if (logger.isInfoEnabled()) {
			 logger.info("*****SysCodeJdbcDAOImpl getAge method begin*****");
	     }
		final List ageName = new ArrayList();
	    JdbcTemplate jdbcTemplate = new JdbcTemplate(getDataSource());
	    // Fixed type id 30, two-element arrays.
	    jdbcTemplate.query(
	    		sql,
	          new Object[] { new Integer("30")},
	          new int[] { java.sql.Types.SMALLINT },
	          new RowCallbackHandler() {
	              public void processRow(ResultSet rs) throws SQLException {
	                  String[] codeArray = new String[2];
	                  codeArray[0] = rs.getString("codeId");
	                  codeArray[1] = rs.getString("codeName");	                  	                 
	                  ageName.add(codeArray);
	              }
	        }
	    );
		if (logger.isInfoEnabled()) {
			logger.info("*****SysCodeJdbcDAOImpl getAge method end*****");
		}
	
	 return ageName;	
	}
}
