package com.d3.bi.basecommon.ldap;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * LDAP client on JLDAP. Every call connects to host:port, binds with bindDn and password, runs
 * one request and disconnects.
 */
public class LdapExacutor {
	private String host;
	/**
	 * JLDAP's default LDAP port until setPort overrides it.
	 */
	private int port = LDAPConnection.DEFAULT_PORT;
	private String bindDn;
	private String password;

	/**
	 * One Map per entry found, its keys read regardless of case: each attribute name to the List
	 * of its String values, and "dn" to a List holding the entry's dn.
	 */
	public List queryList(LdapStatement statement) throws UnsupportedEncodingException, LDAPException {
		// connect binds before returning, so a bind failure throws here and no search is sent.
		LDAPConnection conn = connect();
		try {
			LDAPSearchResults results = conn.search(statement.getSearchBase(), statement.getSearchScope(),
					statement.getFilter(), statement.getAttributes(), false);
			List list = new ArrayList();
			while (results.hasMore()) {
				LDAPEntry entry = results.next();
				// Case-insensitive keys let a setter annotated "SN" find the server's "sn".
				Map map = new TreeMap(String.CASE_INSENSITIVE_ORDER);
				for (Iterator it = entry.getAttributeSet().iterator(); it.hasNext();) {
					LDAPAttribute attribute = (LDAPAttribute) it.next();
					map.put(attribute.getName(), new ArrayList(Arrays.asList(attribute.getStringValueArray())));
				}
				// Put last, so "dn" replaces any attribute of that name in any case.
				map.put("dn", new ArrayList(Arrays.asList(entry.getDN())));
				list.add(map);
			}
			// Empty when nothing matched, never null.
			return list;
		}
		finally {
			conn.disconnect();
		}
	}

	public boolean deleteEntry(LdapStatement statement) throws UnsupportedEncodingException, LDAPException {
		LDAPConnection conn = connect();
		try {
			conn.delete(statement.getDn());
			// Only reached when the delete succeeds; any failure comes out as LDAPException.
			return true;
		}
		finally {
			conn.disconnect();
		}
	}

	/**
	 * Adds the entry rdn + "," + parentDn (rdn alone without a parent) with the attribute map.
	 */
	public boolean insertEntry(LdapStatement statement) throws UnsupportedEncodingException, LDAPException {
		// Example: rdn "cn=ann" and parentDn "ou=people,dc=example,dc=com" give
		// "cn=ann,ou=people,dc=example,dc=com".
		String dn = statement.getParentDn() == null ? statement.getRdn() : statement.getRdn() + ","
				+ statement.getParentDn();
		LDAPAttributeSet attributes = new LDAPAttributeSet();
		// The attribute set is built before connecting, so a null attribute map throws before any
		// connection is opened.
		for (Map.Entry<String, String[]> attribute : statement.getAtrributeMap().entrySet()) {
			attributes.add(new LDAPAttribute(attribute.getKey(), attribute.getValue()));
		}
		LDAPConnection conn = connect();
		try {
			conn.add(new LDAPEntry(dn, attributes));
			return true;
		}
		finally {
			conn.disconnect();
		}
	}

	private LDAPConnection connect() throws UnsupportedEncodingException, LDAPException {
		LDAPConnection conn = new LDAPConnection();
		conn.connect(host, port);
		try {
			// The password is sent as its UTF-8 bytes.
			conn.bind(LDAPConnection.LDAP_V3, bindDn, password.getBytes("UTF8"));
		}
		catch (LDAPException e) {
			// Disconnect so a failed bind does not leave the connection opened above.
			conn.disconnect();
			throw e;
		}
		return conn;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setBindDn(String bindDn) {
		this.bindDn = bindDn;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
