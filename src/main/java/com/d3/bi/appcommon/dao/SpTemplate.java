package com.d3.bi.appcommon.dao;

import java.util.List;
import java.util.Map;

/**
 * Stateless counterpart of SpDAO: every call passes the procedure name and all parameter arrays.
 * Names and values are matched by index, and OUT types are integer strings.
 */
public interface SpTemplate {

	public String[][] executeSp(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType);

	public String[][] executeSpwithCursor(String sp_name,
			String[] inParameter, String[] inParameterValue,
			String[] outParamName, String[] outParamType);

	public List getSpList(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType);

	/**
	 * 
	 * @param sp_name the SQL string for the procedure
	 * @param inParameter the IN parameter names
	 * @param inParameterValue the IN parameter values
	 * @param outParamName the OUT parameter names
	 * @param outParamType the OUT parameter Types
	 * @return List
	 */
	public List getDynaBeanList(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType);

	public List getSpListwithCursor(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType);

	/**
	 * Returns the procedure's output map instead of rows.
	 */
	public Map execute(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType);

}
