/*
 * Maps annotated POJOs to and from LDAP entries by reflection over their public methods. For
 * reads, the names in SetLdapField annotations on setters become the requested attributes, the
 * LdapTemplateVO supplies filter, base and scope, and each result map is written back through the
 * setters into a new instance. For inserts, each annotated setter is paired with its getter to
 * read values, the objectclass list comes from the class-level LdapObjectClass annotation, and the
 * SetLdapDn value is split into RDN and parent DN. Every operation goes through the inherited
 * exacutor, which must be set first.
 */
package com.d3.bi.appcommon.dao;

import com.d3.bi.basecommon.annotation.ldap.LdapObjectClass;
import com.d3.bi.basecommon.annotation.ldap.SetLdapDn;
import com.d3.bi.basecommon.annotation.ldap.SetLdapField;
import com.d3.bi.basecommon.exception.DAOException;
import com.d3.bi.basecommon.ldap.LdapStatement;
import com.d3.bi.basecommon.ldap.LdapUtil;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LdapTemplate extends LdapDao {
	private final static Log logger = LogFactory.getLog(LdapTemplate.class);

	/**
	 * Only the first matching entry is mapped; extra matches are logged as a warning but not used.
	 */
	public Object load(Class pojoClass, LdapTemplateVO vo) throws DAOException {
		List ldapResult = null;
		String[] attribute = pickUpAttributes(pojoClass);
		// pickUpAttributes counts only SetLdapField setters, so a class whose only annotation is
		// SetLdapDn also returns null here.
		if (attribute == null) {
			logger.info("There is no field be annotationed by SetLdapField.class or SetLdapDn in bean");
			return null;
		}

		LdapStatement ldapState = new LdapStatement();
		ldapState.setFilter(vo.getFilter());
		ldapState.setSearchBase(vo.getSearchBase());
		ldapState.setSearchScope(vo.getSearchScope());
		ldapState.setAttributes(attribute);
		try {
			ldapResult = exacutor.queryList(ldapState);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// The cause is printed but not chained, so only its message travels in the
			// DAOException.
			throw new DAOException(this.getClass() + ": " + e.getMessage());
		}
		catch (LDAPException e) {
			e.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e.getMessage());
		}

		if (ldapResult == null || ldapResult.size() == 0) {
			logger.info("ldapResult is null or size()==0");
			return null;
		}
		else {
			if (ldapResult.size() > 1)
				logger.warn("ldapResult size>1,size is " + ldapResult.size());
			Map map = (Map) ldapResult.get(0);
			return fillInPojo(pojoClass, map);
		}
	}

	/**
	 * Works like load but maps every entry, and returns null rather than an empty list when
	 * nothing matches.
	 */
	public List list(Class pojoClass, LdapTemplateVO vo) throws DAOException {
		List<Map> ldapResult = null;
		String[] attribute = pickUpAttributes(pojoClass);
		if (attribute == null) {
			logger.info("There is no field be annotationed by LdapFieldName.class in bean");
			return null;
		}

		LdapStatement ldapState = new LdapStatement();
		ldapState.setFilter(vo.getFilter());
		ldapState.setSearchBase(vo.getSearchBase());
		ldapState.setSearchScope(vo.getSearchScope());
		ldapState.setAttributes(attribute);
		try {
			ldapResult = exacutor.queryList(ldapState);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e.getMessage());
		}
		catch (LDAPException e) {
			e.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e.getMessage());
		}

		if (ldapResult == null || ldapResult.size() == 0) {
			logger.info("ldapResult is null or size()==0");
			return null;
		}
		else {
			List<Object> resultList = new ArrayList();
			for (Map map : ldapResult) {
				resultList.add(fillInPojo(pojoClass, map));
			}
			return resultList;
		}
	}

	/**
	 * Returns false for an empty dn and also when the exacutor throws, since both exception types
	 * are only printed.
	 */
	public boolean delete(String dn) {
		boolean flag = false;
		if (StringUtils.isEmpty(dn)) {
			logger.warn("dn is Empty,return false");
			return flag;
		}
		LdapStatement ldapState = new LdapStatement();
		ldapState.setDn(dn);
		try {
			flag = exacutor.deleteEntry(ldapState);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (LDAPException e) {
			e.printStackTrace();
		}
		return flag;

	}

	public boolean insert(Object pojo) throws DAOException {
		LdapStatement ldapState = new LdapStatement();
		boolean result = false;
		if (pojo == null) {
			logger.error("The Object to insert is null!");
			throw new DAOException(this.getClass() + ": The Object to insert is null!");
		}
		if (!pojo.getClass().isAnnotationPresent(LdapObjectClass.class)) {
			logger.error("The Object is't annotationed by LdapObjectClass.class !");
			throw new DAOException(this.getClass() + ": The Object is't annotationed by LdapObjectClass.class !");
		}

		// Runs after the annotation check above; that order matters because pickUpObjectClasses
		// reads the annotation without a null check.
		String[] objectClasses = pickUpObjectClasses(pojo);

		// setmethod里面的ldapfields cache，用于一个属性对多个ldapfield
		Map<String, String[]> cacheMap = new HashMap();
		// Setters and getters are found among public methods only, including inherited ones.
		Method[] methods = pojo.getClass().getMethods();
		Map<String, String[]> attributeMap = new HashMap();
		try {
			for (Method method : methods) {
				String ldapFieldName = "";
				// 若有SetLdapField属性
				if (method.isAnnotationPresent(SetLdapField.class)) {
					SetLdapField setLdapField = method.getAnnotation(SetLdapField.class);
					ldapFieldName = setLdapField.value();

					// 若setmethod里面的ldapfields已存在cache，则不需要去执行get方法
					String[] attributes = cacheMap.get(ldapFieldName);
					// Only a field with no cached value yet is read; one that another setter has
					// already cached is not read again.
					if (attributes == null || attributes.length == 0 || (attributes.length == 1 && StringUtils
							.isEmpty(attributes[0]))) {
						// Getters whose value is empty are not cached, so a later setter mapped to
						// the same LDAP name can still supply a value.
						Method getMethod = findGetMethodBySetMethod(pojo, method);
						if (getMethod == null) {
							logger.warn("Can't find get method for" + method.getName());
							continue;
						}
						else {
							// The getter's return value is cast to String, so annotated properties
							// are expected to be strings.
							String value = (String) getMethod.invoke(pojo, null);
							// 保存进ldapstatement，并更新cache
							if (!StringUtils.isEmpty(value)) {
								String[] attribute = { value };
								attributeMap.put(ldapFieldName, attribute);
								cacheMap.put(ldapFieldName, attribute);
							}
						}
					}
				}
				// 若SetLdapDn属性，保存进exacutor的DN参数
				if (method.isAnnotationPresent(SetLdapDn.class)) {
					Method getMethod = findGetMethodBySetMethod(pojo, method);
					if (getMethod == null) {
						logger.warn("Can't find get method for" + method.getName());
					}
					else {
						String dn = (String) getMethod.invoke(pojo, null);
						// Example: "uid=user01,ou=people,dc=example,dc=com" sets the RDN to
						// "uid=user01" and the parent DN to "ou=people,dc=example,dc=com".
						ldapState.setRdn(pickUpRdn(dn));
						ldapState.setParentDn(pickUpParentDn(dn));
					}

				}
			}
			// put objectclass
			attributeMap.put("objectclass", objectClasses);
			ldapState.setAtrributeMap(attributeMap);
		}
		catch (IllegalArgumentException e1) {
			// Reflection errors are printed and not rethrown, so insertEntry below still runs with
			// whatever the statement holds at that point.
			e1.printStackTrace();
		}
		catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

		try {
			result = exacutor.insertEntry(ldapState);
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		catch (LDAPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 抽取objectclasses 1. 读取pojo注解中的静态class属性，抽取注解中的objectClass属性
	 */
	private String[] pickUpObjectClasses(Object pojo) {
		String objectClassesStr = pojo.getClass().getAnnotation(LdapObjectClass.class).value();
		// Splits on commas, semicolons and whitespace and trims the tokens; for example "top,
		// person" gives ["top", "person"].
		return org.springframework.util.StringUtils.tokenizeToStringArray(objectClassesStr, ",; \t\n");
	}

	/**
	 * 填写pojo属性 1. 枚举方法列表，根据annotation策略，找出需要装填的属性名 2. 获取attribute的对象数值 3. 装载属性值进pojo对象
	 */
	private Object fillInPojo(Class pojoClass, Map map) throws DAOException {
		Object pojo = null;
		Method[] methods = pojoClass.getMethods();
		Map<String, String> cacheMap = new HashMap();
		try {
			// newInstance needs an accessible no-argument constructor; without one the failure is
			// raised as a DAOException.
			pojo = pojoClass.newInstance();
		}
		catch (InstantiationException e) {
			e.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e.getMessage());
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e.getMessage());
		}
		try {
			for (Method method : methods) {
				String ldapFieldName = "";
				// 若有SetLdapField属性
				if (method.isAnnotationPresent(SetLdapField.class)) {
					SetLdapField setLdapField = method.getAnnotation(SetLdapField.class);
					ldapFieldName = setLdapField.value();

				}
				// 若SetLdapDn属性，保存进exacutorstatement的DN参数
				if (method.isAnnotationPresent(SetLdapDn.class)) {
					// A method carrying both annotations is filled from "dn", because this
					// assignment comes after the SetLdapField one.
					ldapFieldName = "dn";

				}
				// 根据ldapfieldname注入值。
				if (!StringUtils.isEmpty(ldapFieldName)) {
					// cache中找值，没值去map解析
					String value = cacheMap.get(ldapFieldName);

					// Only non-empty cached values are reused; an empty or missing one is looked
					// up in the map again for every setter that shares the name.
					if (StringUtils.isEmpty(value)) {
						value = LdapUtil.getFirstStrFromLdapListMap(map, ldapFieldName);
						cacheMap.put(ldapFieldName, value);
					}
					// The value may be null or empty when the entry lacks the attribute, and the
					// setter is still called with it.
					method.invoke(pojo, value);
				}
			}
			return pojo;
		}
		catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e1.getMessage());
		}
		catch (IllegalAccessException e1) {
			e1.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e1.getMessage());
		}
		catch (InvocationTargetException e1) {
			e1.printStackTrace();
			throw new DAOException(this.getClass() + ": " + e1.getMessage());
		}
	}

	/**
	 * 抽取pojo中需要被查询出的属性名 1. 枚举方法列表，根据annotation策略，找出需要抽取的属性名
	 */
	private String[] pickUpAttributes(Class entityClass) throws DAOException {
		Method[] methods = entityClass.getMethods();
		String[] attribute = null;
		List<String> methodList = new ArrayList();
		for (Method method : methods) {
			if (method.isAnnotationPresent(SetLdapField.class)) {
				SetLdapField setLdapField = method.getAnnotation(SetLdapField.class);
				// Duplicate names from several setters are kept once, in the order getMethods
				// returns them, which the JVM does not fix.
				if (!methodList.contains(setLdapField.value()))
					methodList.add(setLdapField.value());
			}
		}
		if (methodList != null && methodList.size() > 0) {
			attribute = new String[methodList.size()];
			for (int i = 0; i < methodList.size(); i++) {
				attribute[i] = methodList.get(i);
			}
		}
		// Null, not an empty array, when no method carries SetLdapField; load and list rely on
		// that null.
		return attribute;
	}

	/**
	 * 获得某属性的get方法 如set方法为 setId(),则返回getId();
	 */
	private Method findGetMethodBySetMethod(Object pojo, Method setMethod) {
		Method getMethod = null;
		try {
			String getMethodName = "";
			String name = setMethod.getName();
			// Replaces the first "set" in the name, so "setId" becomes "getId"; the lookup expects
			// a public getter with no parameters.
			getMethodName = name.replaceFirst("set", "get");
			getMethod = pojo.getClass().getMethod(getMethodName, null);
		}
		catch (SecurityException e1) {
			e1.printStackTrace();
		}
		catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		// Null when no such getter exists; the NoSuchMethodException is only printed.
		return getMethod;
	}

	/**
	 * 获得某属性的get方法名 如set方法为 setId(),则返回getId;
	 */
	private String findGetMethodNameBySetMethod(Object pojo, Method setMethod) {
		String getMethodName = "";
		try {
			String name = setMethod.getName();
			// Derives the name only and does not check that such a method exists.
			getMethodName = name.replaceFirst("set", "get");
		}
		catch (SecurityException e1) {
			e1.printStackTrace();
		}
		return getMethodName;
	}

	private String pickUpRdn(String dn) {
		// uid=user01,ou=people,dc=example,dc=com--> uid=user01
		// uid=user01--> uid=user01
		if (!(StringUtils.isEmpty(dn) || dn.indexOf("=") < 0)) {
			int startflag = 0;
			int endflag = dn.indexOf(",");
			if (endflag < 0) {
				endflag = dn.length();
			}
			return dn.substring(startflag, endflag);
		}
		return null;
	}

	private String pickUpParentDn(String dn) {
		// uid=user01,ou=people,dc=example,dc=com--> ou=people,dc=example,dc=com
		// uid=user01--> null
		if (!(StringUtils.isEmpty(dn) || dn.indexOf("=") < 0 || dn.indexOf(",") < 0)) {
			int startflag = dn.indexOf(",") + 1;
			int endflag = dn.length();

			return dn.substring(startflag, endflag);
		}
		return null;
	}

	/**
	 * ldap与DAO桥梁的VO <br>
	 * 配置了默认的SearchScope<br>
	 * 需要配置filter，searchBase，searchScope。
	 * 
	 */
	protected class LdapTemplateVO {
		/**
		 * The default subtree scope is kept unless setSearchScope is called; filter and searchBase
		 * have no defaults.
		 */
		private int searchScope = LDAPConnection.SCOPE_SUB;
		private String searchBase;
		private String filter;

		public LdapTemplateVO() {

		}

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

	}
}
