package com.d3.bi.basecommon.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a setter that takes the rows of the procedure whose GetSpParameter keyword is value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SetSpResult {
	/**
	 * Compared with GetSpParameter.keyword, never with the procedure name.
	 */
	String value();
}
