/*
 * Holds the LdapExacutor that LdapTemplate uses for every LDAP call; it has no default and must be
 * injected through the setter before use.
 */
package com.d3.bi.appcommon.dao;

import com.d3.bi.basecommon.ldap.LdapExacutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 基类DAO
 * </p>
 */
@SuppressWarnings("unchecked")
public class LdapDao {
	private final static Log logger = LogFactory.getLog(LdapDao.class);

	public LdapExacutor exacutor;

	public LdapExacutor getExacutor() {
		return exacutor;
	}

	public void setExacutor(LdapExacutor exacutor) {
		this.exacutor = exacutor;
	}

}
