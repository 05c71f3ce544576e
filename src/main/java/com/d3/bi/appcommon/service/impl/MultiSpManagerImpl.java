/*
 * Runs stored procedures declared by annotations on a value object and writes each result list
 * back into it. A first pass over the object's public methods calls every @GetSpParameter getter
 * and records the procedure name, parameter names and returned values under the annotation's
 * keyword. A second pass calls every @SetSpResult setter with the DynaBean list that SpTemplate
 * returns for the entry under its keyword. Both passes share one map, so setters only see keywords
 * registered by a getter.
 */
package com.d3.bi.appcommon.service.impl;

import com.d3.bi.appcommon.dao.SpTemplate;
import com.d3.bi.appcommon.service.MultiSpManager;
import com.d3.bi.basecommon.annotation.GetSpParameter;
import com.d3.bi.basecommon.annotation.SetSpResult;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.SpProperty;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

public class MultiSpManagerImpl implements MultiSpManager {
	private static final Log logger = LogFactory.getLog(MultiSpManagerImpl.class);
	private SpTemplate spTemplate;
	public SpTemplate getSpTemplate() {
		return spTemplate;
	}
	public void setSpTemplate(SpTemplate spTemplate) {
		this.spTemplate = spTemplate;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.d3.bi.appcommon.service.MultiSpManager#getResult(com.d3.bi.basecommon.vo.D3biValueObject)
	 */
	public D3biValueObject  getResult(D3biValueObject vo) {
		Map spMap = new HashMap();
		logger.info("getResult() method begin");
		if (vo == null){
			logger.info("vo is null!return null");
			return null;
		}
		//1.use map to store out put annotation and input annotation.
		Class cls = vo.getClass();
		Method[] methods = cls.getMethods();
		for(Method method:methods){
			if (method.isAnnotationPresent(GetSpParameter.class)) {
				try{
				GetSpParameter sp = method.getAnnotation(GetSpParameter.class);
				SpProperty spProperty = new SpProperty();

				spProperty.setSpName(sp.spName());
				// Names are split on commas, semicolons and whitespace, e.g. "a, b;c" gives
				// ["a","b","c"]; Spring trims the tokens and drops empty ones.
				spProperty.setInParameter(StringUtils.tokenizeToStringArray(
						  sp.inParameter(),
	                      ",; \t\n"));

				// The getter is called with no arguments and must return String[]. Any other
				// return type throws ClassCastException, which is not caught here and ends the
				// whole call.
				String[] value = (String[]) method.invoke(vo, null);
				spProperty.setParameterValue(value);
				
				// A keyword repeated on two getters keeps only one entry, and which one depends on
				// the unspecified order of getMethods.
				spMap.put(sp.keyword(), spProperty);
				}catch(IllegalArgumentException e){
					logger.info("get exception when init parameter map !");
					e.printStackTrace();
				}catch(IllegalAccessException e){
					logger.info("get exception when init parameter map !");
					e.printStackTrace();
				}catch(InvocationTargetException e){
					logger.info("get exception when init parameter map !");
					e.printStackTrace();
				}

			}
		}
		// A non-null vo with no usable @GetSpParameter getter also yields null, not vo.
		if(spMap==null || spMap.size()==0){
			logger.info("no sp in spMap to be execute!");
			return null;
		}
		for(Method method:methods){

			if (method.isAnnotationPresent(SetSpResult.class)) {
				try{
				SetSpResult sp = method.getAnnotation(SetSpResult.class);
				String keyword = sp.value();
				SpProperty spProperty = (SpProperty) spMap.get(keyword);
				if(spProperty==null){
					logger.info("SetSpResult keyword \""+keyword+"\" can't find GetSpParameter!");
				}else{
					logger.info("Sp "+" \""+spProperty.getSpName()+"\" executed!");
					// Each matching setter runs its own procedure call, so two setters sharing a
					// keyword execute it twice.
					List list =  spTemplate.getDynaBeanList(spProperty.getSpName(), spProperty.getInParameter(), spProperty.getParameterValue(), null, null);
					logger.info("execute sp :"+spProperty.getSpName());
					method.invoke(vo, list);
				}
				}
				catch(IllegalArgumentException e){
					logger.info("get exception when set sp result to model !");
					e.printStackTrace();
				}catch(IllegalAccessException e){
					logger.info("get exception when set sp result to model !");
					e.printStackTrace();
				}
				catch(InvocationTargetException e){
					logger.info("get exception when set sp result to model !");
					e.printStackTrace();
				} 

			}
		} 
		logger.info("getResult() method end");
		return vo;
	}

}
