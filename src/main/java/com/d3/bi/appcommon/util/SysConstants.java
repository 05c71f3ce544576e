/*
 * Caches code tables such as cities, provinces, jobs, salary and age ranges in static lists,
 * filled through setList from a GetSysCodeDao. Each list is loaded only while it is still null, so
 * repeated calls fetch only the missing lists and never refresh loaded ones; a DAO method
 * returning null leaves that list to be fetched again on the next call.
 */
package com.d3.bi.appcommon.util;

import com.d3.bi.appcommon.dao.GetSysCodeDao;

import java.util.List;

/***
 * 
 * 适用每次灌软件数据初始化一次，此后不在改变。
 *
 */
public class SysConstants {
	public static List cityList;
	public static List provenceList;
	public static List countryList;
	public static List jobList;
	//以下变量用于翻译掩码码表下的已选项
	public static List educationList;
	public static List stockList;
	public static List salaryList;
	public static List animalsList;
	public static List constellationList;//星座
	public static List ageList;
	public static void setList(GetSysCodeDao dao){
		if(cityList==null){
			cityList=dao.getCityCodeAndDesc();
		}
		if(provenceList==null){
			provenceList=dao.getProvenceCodeAndDesc();
		}
		if(countryList==null){
			countryList=dao.getCountryCodeAndDesc();
		}
		if(jobList==null){
			jobList=dao.getJobName();
		}
		if(animalsList==null){
			animalsList=dao.getAnimals();
		}
		if(constellationList==null){
			constellationList=dao.getConstellation();
		}
		if(salaryList==null){
			salaryList=dao.getSalary();
		}
		if(stockList==null){
			stockList=dao.getStock();
		}
		if(educationList==null){
			educationList=dao.getEducation();
		}
		if(ageList==null){
			ageList=dao.getAge();
		}
	}
}
