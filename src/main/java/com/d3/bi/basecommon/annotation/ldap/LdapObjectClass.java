package com.d3.bi.basecommon.annotation.ldap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The objectclass values of an LDAP POJO, separated by commas, semicolons or white space.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LdapObjectClass {
	/**
	 * For example "top, person, inetOrgPerson" gives three objectclass values.
	 */
	String value();
}
