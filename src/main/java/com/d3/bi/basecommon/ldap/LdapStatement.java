/*
 * Carries the inputs of one LDAP request for LdapExacutor. queryList reads filter, searchBase,
 * searchScope and attributes; deleteEntry reads dn; insertEntry reads rdn, parentDn and
 * atrributeMap. Only the fields of the request being run are read.
 */
package com.d3.bi.basecommon.ldap;

import java.util.Map;

/**
 * One LDAP request: a search (filter, searchBase, searchScope, attributes), a delete (dn) or an
 * insert (rdn, parentDn and the attribute map).
 */
public class LdapStatement {
	private String filter;
	private String searchBase;
	/**
	 * Passed unchanged to the JLDAP search as its scope; it is 0 when never set.
	 */
	private int searchScope;
	private String[] attributes;
	private String dn;
	private String rdn;
	/**
	 * When null, insertEntry uses rdn alone as the dn; otherwise it uses rdn + "," + parentDn.
	 */
	private String parentDn;
	/**
	 * Attribute name to its values; insertEntry iterates over its entries, so an insert with a
	 * null map throws.
	 */
	private Map<String, String[]> atrributeMap;

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getSearchBase() {
		return searchBase;
	}

	public void setSearchBase(String searchBase) {
		this.searchBase = searchBase;
	}

	public int getSearchScope() {
		return searchScope;
	}

	public void setSearchScope(int searchScope) {
		this.searchScope = searchScope;
	}

	public String[] getAttributes() {
		return attributes;
	}

	public void setAttributes(String[] attributes) {
		this.attributes = attributes;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getRdn() {
		return rdn;
	}

	public void setRdn(String rdn) {
		this.rdn = rdn;
	}

	public String getParentDn() {
		return parentDn;
	}

	public void setParentDn(String parentDn) {
		this.parentDn = parentDn;
	}

	public Map<String, String[]> getAtrributeMap() {
		return atrributeMap;
	}

	public void setAtrributeMap(Map<String, String[]> atrributeMap) {
		this.atrributeMap = atrributeMap;
	}
}
