/*
 * Interface of parameterless lookups that each return a raw List, one per category named by the
 * method, plus getCodeAndName, which selects its list by a codeType string.
 */
package com.d3.bi.appcommon.dao;

import java.util.List;

/**
* 这个包用于获取系统代码
* 
*/
public interface GetSysCodeDao {
	public List getCountryCodeAndDesc();  
	public List getProvenceCodeAndDesc();
	public List getCityCodeAndDesc();
	public List getJobName();
	public List getConstellation();
	public List getAnimals();
	public List getStock();//股票
	public List getEducation();
	public List getSalary();
	public List getAge();
	
	public List getCodeAndName(String codeType);
}
