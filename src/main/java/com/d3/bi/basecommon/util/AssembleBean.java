package com.d3.bi.basecommon.util;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Builds DynaBeans with the given properties, whose names are read regardless of case: a
 * property "APCTTOT" is read by get("apcttot") or get("apctTot").
 */
public class AssembleBean {
	private DynaClass dynaClass;

	public AssembleBean(DynaProperty[] properties) {
		DynaProperty[] lowerCase = new DynaProperty[properties.length];
		for (int i = 0; i < properties.length; i++) {
			// Stored lower-cased so that the case-folding get and set below always find them.
			lowerCase[i] = new DynaProperty(properties[i].getName().toLowerCase(), properties[i].getType());
		}
		dynaClass = new BasicDynaClass(null, null, lowerCase);
	}

	public DynaBean getDynaBean() {
		return new BasicDynaBean(dynaClass) {
			// Every name is lower-cased, so two properties differing only in case fall onto one
			// property.
			public Object get(String name) {
				return super.get(name.toLowerCase());
			}

			public void set(String name, Object value) {
				super.set(name.toLowerCase(), value);
			}
		};
	}
}
