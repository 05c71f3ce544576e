package com.d3.bi.basecommon.util;

/**
 * Facts about the container the code runs in.
 */
public class Util {

	/**
	 * JBoss sets the system property jboss.home.dir when it starts.
	 */
	public static boolean isJbossContainer() {
		// True under any JVM where this property is set.
		return System.getProperty("jboss.home.dir") != null;
	}
}
