/*
 * Runs one configured stored procedure through Spring JDBC and returns its rows in several shapes.
 * The name, IN parameter names and OUT names and types are set once as properties; each call then
 * builds a fresh SpringStoredProcedure, declares parameters, compiles, supplies IN values by name
 * and executes. The methods differ in which parameters they declare and which result they return.
 */
package com.d3.bi.appcommon.dao;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public abstract class SpAbstract extends JdbcDaoSupport implements SpDAO {
	protected String sp_name;
	/**
	 * IN parameter names; each call's values must match them by index, and too few values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String inParameter[];
	protected String outParamName[];
	/**
	 * JDBC type codes for outParamName, matched by index; needs at least as many entries as there
	 * are names.
	 */
	protected int outParamType[];
	/**
	 * Set by executeSp and read back by execute, for each calling thread apart.
	 */
	protected ThreadLocal<Map> outMap = new ThreadLocal<Map>();

	/** 
	* @Title: executeSp 
	* @Description: execute procedure and return its result set as a string array. 
	* @param inParameterValue
	* @return String[][] 
	*/
	public String[][] executeSp(String[] inParameterValue) {
		Map<String, String> in = new HashMap<String, String>();
		logger.info("====================begin executeSp 1");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		// Declaration order matters: all parameters must be declared before compile, and the IN
		// and OUT placeholders follow the order declared.
		sp.setRsParameter();
		if (inParameter != null) {
			for (int i = 0; i < inParameter.length; i++) {
				sp.setParameter(inParameter[i], Types.VARCHAR);
				in.put(inParameter[i], inParameterValue[i]);
			}
		}
		if (outParamName != null) {
			for (int i = 0; i < outParamName.length; i++) {
				sp.setOutParameter(outParamName[i], outParamType[i]);
			}
		}
		sp.compile();
		sp.SetInParam(in);

		// Keeps the OUT map for this thread only, so execute on the same thread reads it back
		// without clashing with other threads.
		outMap.set(sp.execute());
		return sp.getResultArray();
	}
	
	public Map execute(String[] inParameterValue) {
		// Depends on executeSp having just set outMap on this thread; the returned row array is
		// dropped.
		executeSp(inParameterValue);
		return outMap.get();
	}

	/** 
	 * @Title: executeSpwithCursor 
	 * @Description: 执行存储过程以cursor为返回值. 
	 * @param inParameterValue
	 * @return String[][] 
	 */
	public String[][] executeSpwithCursor(String[] inParameterValue) {
		// No result-set parameter is declared, so rows arrive only through an OUT parameter of
		// type -10; without one the returned array is null.
		Map<String, String> in = new HashMap<String, String>();
		logger.info("====================begin executeSpwithCursor 0");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		if (inParameter != null) {
			logger.debug("====================begin executeSpwithCursor 1");
			for (int i = 0; i < inParameter.length; i++) {
				logger.debug("====================begin executeSpwithCursor 1."
						+ i);
				sp.setParameter(inParameter[i], Types.VARCHAR);
				in.put(inParameter[i], inParameterValue[i]);
			}
		}
		logger.debug("====================begin executeSpwithCursor 2");
		if (outParamName != null) {
			for (int i = 0; i < outParamName.length; i++) {
				sp.setOutParameter(outParamName[i], outParamType[i]);
			}
		}
		logger.debug("====================begin executeSpwithCursor 3");
		sp.compile();
		sp.SetInParam(in);
		sp.execute();
		return sp.getResultArray();
	}
	
	/* (non-Javadoc)
	 * @see com.d3.bi.appcommon.dao.SpDAO#getSpList(java.lang.String[])
	 */
	public List getSpList(String[] inParameterValue) {
		Map<String, String> in = new HashMap<String, String>();
		logger.info("====================begin getSpList 1");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		sp.setRsParameter();
		if (inParameter != null) {
			for (int i = 0; i < inParameter.length; i++) {
				sp.setParameter(inParameter[i], Types.VARCHAR);
				in.put(inParameter[i], inParameterValue[i]);
			}
		}
		// No OUT parameters are declared here, so outParamName and outParamType play no part.
		sp.compile();
		sp.SetInParam(in);
		sp.execute();
		List spList = sp.getResultList();

		return formatList(spList);
	}
	/**
	 * 
	 * Procedure:   getDynaBeanList
	 * @param inParameterValue
	 * @return List
	*/
	@SuppressWarnings("unchecked")
	public List getDynaBeanList(String[] inParameterValue) {
		Map<String, String> in = new HashMap<String, String>();
		logger.info("=========getDynaBeanList begin.");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		sp.setRsParameter();
		// Makes the row callback fill getResults instead of the string array and list.
		sp.setDynaBean(true);
		if (inParameter != null) {
			for (int i = 0; i < inParameter.length; i++) {
				sp.setParameter(inParameter[i], Types.VARCHAR);
				in.put(inParameter[i], inParameterValue[i]);
				logger.info(inParameter[i]+"="+inParameterValue[i]);
			}
		}
		if (outParamName != null) {
			logger.debug("=========registing oracle out param......");
			for (int i = 0; i < outParamName.length; i++) {
				sp.setOutParameter(outParamName[i], outParamType[i]);
			}
		}
		sp.compile();
		sp.SetInParam(in);
		sp.execute();
		logger.info("======getDynaBeanList end.");
		return sp.getResults();
	}

	/**
	 * Like getSpList but declares OUT parameters instead of a result set, so rows come only from a
	 * type -10 OUT parameter.
	 */
	public List getSpListwithCursor(String[] inParameterValue) {
		Map<String, String> in = new HashMap<String, String>();

		logger.debug("====================begin getSpListwithCursor 1");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		if (inParameter != null) {
			for (int i = 0; i < inParameter.length; i++) {
				sp.setParameter(inParameter[i], Types.VARCHAR);
				in.put(inParameter[i], inParameterValue[i]);
			}
		}

		if (outParamName != null) {
			for (int i = 0; i < outParamName.length; i++) {
				sp.setOutParameter(outParamName[i], outParamType[i]);
			}
		}
		sp.compile();
		sp.SetInParam(in);
		sp.execute();
		List spList = sp.getResultList();

		return formatList(spList);
	}

	/**
	 * Groups consecutive rows sharing the same first column value.
	 */
	private List formatList(List inList) {
		// Null or empty input yields null, not an empty list.
		if (inList == null || inList.size() == 0) {
			return null;
		}
		List outListTemp = new ArrayList();
		List timeListTemp = new ArrayList();
		List row = null;
		int len = inList.size();
		// Starting key for the comparison; a first row whose first column differs from it opens
		// the first group.
		String sDate = "-^^-";
		String sRow = null;

		// Only adjacent rows with equal first columns merge: keys A, A, B, A give [[A,A],[B],[A]],
		// since each group list is added to the output when opened and later rows are appended to
		// that same list.
		for (int i = 0; i < len; i++) {
			row = (List) inList.get(i);
			sRow = (String) row.get(0);
			if (sDate.equals(sRow)) {
				timeListTemp.add(row);
				if (1 == len) {
					outListTemp.add(timeListTemp);
				}
			} else {
				sDate = sRow;
				timeListTemp = new ArrayList();
				timeListTemp.add(row);
				outListTemp.add(timeListTemp);
			}
		}
		return outListTemp;
	}

	/**
	 * @param inParameter the inParameter to set
	 */
	public void setInParameter(String[] inParameter) {
		this.inParameter = inParameter;
	}

	/**
	 * @param outParamName the outParamName to set
	 */
	public void setOutParamName(String[] outParamName) {
		this.outParamName = outParamName;
	}

	/**
	 * @param outParamType the outParamType to set
	 */
	public void setOutParamType(String[] outParamType) {
		// Each entry is parsed as a decimal int; a non-numeric entry throws NumberFormatException.
		this.outParamType = new int[outParamType.length];
		for (int i = 0; i < outParamType.length; i++)
			this.outParamType[i] = Integer.valueOf(outParamType[i]);
	}

	/**
	 * @return the sp_name
	 */
	public String getSp_name() {
		return sp_name;
	}

	/**
	 * @param spName the sp_name to set
	 */
	public void setSp_name(String spName) {
		sp_name = spName;
	}

}
