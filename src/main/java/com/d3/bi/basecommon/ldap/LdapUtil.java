package com.d3.bi.basecommon.ldap;

import java.util.List;
import java.util.Map;

/**
 * Reads the entry maps that LdapExacutor.queryList gives.
 */
public class LdapUtil {

	/**
	 * The first value under the attribute name, or null where the entry has none.
	 */
	public static String getFirstStrFromLdapListMap(Map map, String name) {
		// Maps from queryList read keys regardless of case, so "CN" also finds "cn".
		List values = (List) map.get(name);
		if (values == null || values.isEmpty()) {
			return null;
		}
		return (String) values.get(0);
	}
}
