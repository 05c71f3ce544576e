/*
 * Provides static helpers: isJDKType tells whether a value is one of a fixed set of JDK number,
 * date, text or collection types; dynaBeanToMap copies a commons-beanutils DynaBean's properties
 * into a HashMap; and numArrayToString and stringListToString build a parenthesised,
 * comma-separated list such as (1,2,3) for SQL IN clauses, returning an empty string for null or
 * empty input.
 */
package com.d3.bi.appcommon.util;

import com.d3.bi.basecommon.util.ConvertUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Description: 工具类
 */
public class Util {

    private static final Log logger = LogFactory.getLog(Util.class);

    /**
     * 判断对象是否为JDK的原生类型
     */
    public static boolean isJDKType(Object obj) {
        try {
            if (obj == null) {
                return false;
            }
            if (obj instanceof Integer) {
                return true;
            }
            if (obj instanceof Long) {
                return true;
            }
            if (obj instanceof Short) {
                return true;
            }
            if (obj instanceof Byte) {
                return true;
            }
            if (obj instanceof Float) {
                return true;
            }
            if (obj instanceof Double) {
                return true;
            }
            if (obj instanceof BigDecimal) {
                return true;
            }
            if (obj instanceof BigInteger) {
                return true;
            }
            // java.sql.Date, Time and Timestamp all extend java.util.Date, so the order of these
            // date tests does not change the result.
            if (obj instanceof java.sql.Date) {
                return true;
            }
            if (obj instanceof java.util.Date) {
                return true;
            }
            if (obj instanceof java.sql.Time) {
                return true;
            }
            if (obj instanceof java.sql.Timestamp) {
                return true;
            }
            if (obj instanceof java.util.Date) {
                return true;
            }
            if (obj instanceof String) {
                return true;
            }
            if (obj instanceof StringBuffer) {
                return true;
            }
            if (obj instanceof Iterable) {
                return true;
            }
            if (obj instanceof Map) {
                return true;
            }
            if (obj instanceof Set) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * DynaBean转换 为 Map
     */
    @SuppressWarnings("unchecked")
    public static Map dynaBeanToMap(DynaBean dynaBean) {
        Map map = new HashMap();
        // A null bean yields null rather than an empty map, while a bean with no properties yields
        // an empty map.
        if (dynaBean != null) {
            DynaProperty[] properties = dynaBean.getDynaClass().getDynaProperties();
            for (int i = 0; i < properties.length; i++) {
                // Each value is read by property name, so the map holds the bean's current values,
                // nulls included, with no property order kept.
                map.put(properties[i].getName(), dynaBean.get(properties[i].getName()));
            }
            return map;
        }
        return null;
    }
    /**
     * 将number类型的数组转换成查询用的sql串
     */
    public static String numArrayToString(Object[] numArray){
    	if(numArray==null||numArray.length==0)return "";
    	StringBuffer sf=new StringBuffer();
    	sf.append("(");
    	for(int i=0;i<numArray.length;i++){
    		if(i!=0){
    			sf.append(",");
    		}
    		// Each element goes through ConvertUtil.toString and then ConvertUtil.toInt before it
    		// is appended, so the SQL text holds whatever int that conversion yields.
    		sf.append(ConvertUtil.toInt(ConvertUtil.toString(numArray[i])));
    		
    	}
    	sf.append(")");
    	return sf.toString();
    }
    /**
     * 将list中的元素原样拼接成查询用的sql串
     */
    public static String stringListToString(ArrayList  numList){
    	if(numList==null||numList.size()==0)return "";
    	StringBuffer sf=new StringBuffer();
    	sf.append("(");
    	for(int i=0;i<numList.size();i++){
    		if(i!=0){
    			sf.append(",");
    		}
    		// Elements are appended in their string form, unquoted, so a list of "a" and "b"
    		// yields (a,b); string literals need their quotes inside the elements.
    		sf.append(numList.get(i));
    	}
    	sf.append(")");
    	return sf.toString();
    }

}
