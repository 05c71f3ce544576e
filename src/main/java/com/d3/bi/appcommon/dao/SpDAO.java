/*
 * Contract for running one named stored procedure: set its name and IN parameter names, then pass
 * IN values in that order to any method.
 */
package com.d3.bi.appcommon.dao;

import java.util.List;
import java.util.Map;

public interface SpDAO extends DAO {
	public String[][] executeSp(String[] inParameterValue);

	public String[][] executeSpwithCursor(String[] inParameterValue);

	public List getSpList(String[] inParameterValue);

	public List getDynaBeanList(String[] inParameterValue);

	public List getSpListwithCursor(String[] inParameterValue);

	public Map execute(String[] inParameterValue);

	public void setSp_name(String spName);

	public void setInParameter(String[] inParameter);

}
