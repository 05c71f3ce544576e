package com.d3.bi.basecommon.vo;

/**
 * Holds the IN values of a configured stored procedure, in the order of its IN names.
 */
public class SpStatVO extends D3biValueObject {
	/**
	 * Example: P_CodesOfType gets the single value "3".
	 */
	private String[] inputParameter;

	public String[] getInputParameter() {
		return inputParameter;
	}

	public void setInputParameter(String[] inputParameter) {
		this.inputParameter = inputParameter;
	}
}
