/*
 * Describes one stored procedure call: spName, the IN names in inParameter and the IN values in
 * parameterValue. The names and values belong together by position.
 */
package com.d3.bi.basecommon.vo;

/**
 * One stored procedure call: its name, IN names and IN values.
 */
public class SpProperty {
	private String spName;
	private String[] inParameter;
	private String[] parameterValue;

	public String getSpName() {
		return spName;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public String[] getInParameter() {
		return inParameter;
	}

	public void setInParameter(String[] inParameter) {
		this.inParameter = inParameter;
	}

	public String[] getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String[] parameterValue) {
		this.parameterValue = parameterValue;
	}
}
