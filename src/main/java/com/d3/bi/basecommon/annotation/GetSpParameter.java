package com.d3.bi.basecommon.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter that returns the IN values of the procedure spName; keyword ties it to the
 * SetSpResult setter that takes the rows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GetSpParameter {
	/**
	 * The procedure to call; keyword, not spName, pairs this getter with its SetSpResult setter.
	 */
	String spName();

	/** IN names, separated by commas, semicolons or white space. */
	String inParameter() default "";

	String keyword();
}
