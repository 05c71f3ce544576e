/*
 * Maps a Person class to LDAP entries through LdapTemplate and LdapExacutor, on an UnboundID
 * in-memory directory server started once for the class on a free loopback port. Person's class
 * annotation names its object classes, and its setter annotations name the dn and the attributes
 * cn, SN and mail. PersonDao searches under ou=people, using load for one entry and list for all.
 * The tests insert, find, list and delete people, read an attribute whose case differs from its
 * annotation, and check what insert and delete refuse.
 */
package com.d3.bi.appcommon;

import static org.junit.Assert.*;

import com.d3.bi.appcommon.dao.LdapTemplate;
import com.d3.bi.basecommon.annotation.ldap.LdapObjectClass;
import com.d3.bi.basecommon.annotation.ldap.SetLdapDn;
import com.d3.bi.basecommon.annotation.ldap.SetLdapField;
import com.d3.bi.basecommon.exception.DAOException;
import com.d3.bi.basecommon.ldap.LdapExacutor;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: LDAP object mapping through LdapExacutor, on an in-memory directory server. */
public class LdapTemplateTest {
	private static final String PEOPLE = "ou=people,dc=example,dc=com";
	private static InMemoryDirectoryServer server;
	private static PersonDao dao;

	@LdapObjectClass("top, person, organizationalPerson, inetOrgPerson")
	public static class Person {
		private String dn;
		private String cn;
		private String sn;
		private String mail;

		public String getDn() {
			return dn;
		}

		@SetLdapDn
		public void setDn(String dn) {
			this.dn = dn;
		}

		public String getCn() {
			return cn;
		}

		@SetLdapField("cn")
		public void setCn(String cn) {
			this.cn = cn;
		}

		public String getSn() {
			return sn;
		}

		/**
		 * Annotated "SN" while the server stores "sn"; the end of insertsLoadsListsAndDeletes
		 * shows the names match regardless of case.
		 */
		@SetLdapField("SN")
		public void setSn(String sn) {
			this.sn = sn;
		}

		public String getMail() {
			return mail;
		}

		@SetLdapField("mail")
		public void setMail(String mail) {
			this.mail = mail;
		}
	}

	/** The application's DAO on LdapTemplate. */
	public static class PersonDao extends LdapTemplate {
		public Person find(String filter) {
			LdapTemplateVO vo = new LdapTemplateVO();
			vo.setSearchBase(PEOPLE);
			vo.setFilter(filter);
			// Gives null when nothing matches the filter, as the checks after each delete show.
			return (Person) load(Person.class, vo);
		}

		public List findAll() {
			LdapTemplateVO vo = new LdapTemplateVO();
			vo.setSearchBase(PEOPLE);
			vo.setFilter("(objectClass=person)");
			// Gives null, not an empty list, once no person is left.
			return list(Person.class, vo);
		}
	}

	private static Person person(String cn, String mail) {
		Person person = new Person();
		person.setDn("cn=" + cn + "," + PEOPLE);
		person.setCn(cn);
		person.setSn(cn + "son");
		person.setMail(mail);
		return person;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// The bind dn and password that the executor is given below.
		config.addAdditionalBindCredentials("cn=admin", "secret");
		// Port 0 lets the system pick a free port, which getListenPort reads back below.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		server = new InMemoryDirectoryServer(config);
		server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		server.add("dn: " + PEOPLE, "objectClass: organizationalUnit", "ou: people");
		server.startListening();

		LdapExacutor exacutor = new LdapExacutor();
		exacutor.setHost("127.0.0.1");
		exacutor.setPort(server.getListenPort());
		exacutor.setBindDn("cn=admin");
		exacutor.setPassword("secret");
		dao = new PersonDao();
		dao.setExacutor(exacutor);
	}

	@AfterClass
	public static void stopServer() {
		// true also closes connections still open.
		server.shutDown(true);
	}

	@Test
	public void insertsLoadsListsAndDeletes() throws Exception {
		assertTrue(dao.insert(person("ann", "ann@example.com")));
		// With mail null the insert still succeeds, and mail reads back as null.
		assertTrue(dao.insert(person("bob", null)));

		Person ann = dao.find("(cn=ann)");
		assertEquals("cn=ann," + PEOPLE, ann.getDn());
		assertEquals("annson", ann.getSn());
		assertEquals("ann@example.com", ann.getMail());
		assertNull(dao.find("(cn=bob)").getMail());
		assertEquals(2, dao.findAll().size());

		// delete returns true for an existing dn, and the entry can no longer be found.
		assertTrue(dao.delete("cn=ann," + PEOPLE));
		assertNull(dao.find("(cn=ann)"));
		assertTrue(dao.delete("cn=bob," + PEOPLE));
		assertNull(dao.findAll());
		// Added in the server's spelling "sn"; Person's annotation says "SN".
		server.add("dn: cn=cy," + PEOPLE, "objectClass: inetOrgPerson", "cn: cy", "sn: cyson");
		// cy was added straight to the server with a lower-case sn, yet setSn, annotated SN, still
		// receives cyson.
		assertEquals("cyson", dao.find("(cn=cy)").getSn());
	}

	@Test
	public void refusesWhatItCannotMap() {
		for (Object bad : new Object[] { null, "no object class" }) {
			// Both null and an object whose class has no LdapObjectClass throw DAOException.
			assertThrows(DAOException.class, () -> dao.insert(bad));
		}
		// An empty dn and a dn with no entry each give false, not an exception.
		assertFalse(dao.delete(""));
		assertFalse(dao.delete("cn=nobody," + PEOPLE));
	}
}
