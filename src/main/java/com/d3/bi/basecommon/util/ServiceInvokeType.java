package com.d3.bi.basecommon.util;

/**
 * Names how services are invoked: "remote", or another flag for local calls.
 */
public class ServiceInvokeType {
	/**
	 * The tests show that "remote" makes DbcpDataSourceFactoryBean leave its pool without a URL.
	 */
	private String flag;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
