package com.d3.bi.appcommon.dao;

import com.d3.bi.basecommon.util.ConvertUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Keeps no per-call state. Each call builds its own procedure object and IN map, so calls share
 * neither parameters nor results.
 */
public class SpTemplateImpl extends JdbcDaoSupport implements SpTemplate {

	public String[][] executeSp(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType) {
		logger.info("====================begin executeSp 1");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		// Declared before compile, since declarations made after compile are rejected.
		sp.setRsParameter();
		Map<String, String> in = this.prepareInParam(inParameter,	inParameterValue, sp);

		this.setOutParam(outParamName, outParamType, sp);
		
		sp.compile();
		sp.SetInParam(in);

		sp.execute();
		// Rows come from the procedure's callback fields, not from the returned map. The result is
		// null when no rows were read.
		return sp.getResultArray();
	}

	/**
	 * Declares the IN parameters as VARCHAR and collects their values.
	 * @param inParameter the IN parameter names
	 * @param inParameterValue the IN parameter values
	 * @param sp the procedure to declare the parameters on
	 * @return map of IN parameter names to values
	 */
	private Map<String, String> prepareInParam(String[] inParameter,
			String[] inParameterValue, SpringStoredProcedure sp) {
		// A new map per call, so concurrent calls keep their own IN values.
		Map<String, String> in = new HashMap<String, String>();
		if (inParameter != null) {
			for (int i = 0; i < inParameter.length; i++) {
				// Logs every IN value at info level. inParameterValue must be at least as long as
				// inParameter.
				logger.info(i+inParameter[i]+"="+inParameterValue[i]);
				sp.setParameter(inParameter[i], Types.VARCHAR);
				in.put(inParameter[i], inParameterValue[i]);
			}
		}
		return in;
	}

	/**
	 * Declares the OUT parameters on the procedure.
	 * @param outParamName the OUT parameter names
	 * @param outParamType the OUT parameter Types
	 * @param sp the procedure to declare the parameters on
	 */
	private void setOutParam(String[] outParamName, String[] outParamType,
			SpringStoredProcedure sp) {
		if (outParamName != null) {
			for (int i = 0; i < outParamName.length; i++) {
				// outParamType needs at least as many entries as outParamName. Each entry is
				// converted to an SQL type code.
				sp.setOutParameter(outParamName[i], ConvertUtil.toInt(outParamType[i]));
			}
		}
	}

	public Map execute(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType) {
		// Same steps as executeSp, but this returns the map of OUT values. Rows read by the
		// callback are not returned.
		logger.info("====================begin executeSp 1");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		sp.setRsParameter();
		Map<String, String> in = this.prepareInParam(inParameter,	inParameterValue, sp);

		this.setOutParam(outParamName, outParamType, sp);
		
		sp.compile();
		sp.SetInParam(in);

		Map outMap = sp.execute();
		logger.info("====================end executeSp 1");
		return outMap;
	}

	public String[][] executeSpwithCursor(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName,
			String[] outParamType) {
		logger.info("====================begin executeSpwithCursor 0");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		// Unlike SpAbstract's version, this also declares a result set parameter. Rows can
		// therefore come from a result set or from a type -10 OUT parameter.
		sp.setRsParameter();
		Map<String, String> in = this.prepareInParam(inParameter,	inParameterValue, sp);
		logger.debug("====================begin executeSpwithCursor 2");
		this.setOutParam(outParamName, outParamType, sp);
		logger.debug("====================begin executeSpwithCursor 3");
		sp.compile();
		sp.SetInParam(in);
		sp.execute();
		return sp.getResultArray();
	}

	public List getSpList(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType) {
		// outParamName and outParamType are ignored here; no OUT parameters are declared.
		logger.info("====================begin getSpList 1");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		sp.setRsParameter();
		Map<String, String> in = this.prepareInParam(inParameter,	inParameterValue, sp);
		
		sp.compile();
		sp.SetInParam(in);
		sp.execute();
		List spList = sp.getResultList();

		return formatList(spList);
	}

	/**
	 * 
	 * Procedure: getDynaBeanList 
	 * @param sp_name the SQL string for the procedure
	 * @param inParameter the IN parameter names
	 * @param inParameterValue the IN parameter values
	 * @param outParamName the OUT parameter names
	 * @param outParamType the OUT parameter Types
	 * @return List
	 */
	@SuppressWarnings("unchecked")
	public List getDynaBeanList(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType) {
		logger.info("=========getDynaBeanList begin.");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		sp.setRsParameter();
		Map<String, String> in = this.prepareInParam(inParameter,	inParameterValue, sp);
		// Set before execute so the callback fills results through RowSetClass. resultArray is
		// then not filled.
		sp.setDynaBean(true);
		
		this.setOutParam(outParamName, outParamType, sp);
		sp.compile();
		sp.SetInParam(in);
		sp.execute();
		logger.info("======getDynaBeanList end.");
		return sp.getResults();
	}

	/**
	 * @param sp_name the SQL string for the procedure
	 * @param inParameter the IN parameter names
	 * @param inParameterValue the IN parameter values
	 * @param outParamName the OUT parameter names
	 * @param outParamType the OUT parameter Types
	 * @return List
	 */
	public List getSpListwithCursor(String sp_name, String[] inParameter,
			String[] inParameterValue, String[] outParamName, String[] outParamType) {
		// No result set parameter is declared, so rows come only from an OUT parameter of type
		// -10.
		logger.debug("====================begin getSpListwithCursor 1");
		SpringStoredProcedure sp = new SpringStoredProcedure(getJdbcTemplate(),
				sp_name);
		Map<String, String> in = this.prepareInParam(inParameter,	inParameterValue, sp);

		this.setOutParam(outParamName, outParamType, sp);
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
		// Same grouping as SpAbstract: consecutive rows with an equal first column share a group,
		// so A, A, B gives [[A, A], [B]]. Null or empty input returns null.
		if (inList == null || inList.size() == 0) {
			return null;
		}
		List outListTemp = new ArrayList();
		List timeListTemp = new ArrayList();
		List row = null;
		int len = inList.size();
		String sDate = "-^^-";
		String sRow = null;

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
				// Added when opened, so rows appended later still appear in it.
				outListTemp.add(timeListTemp);
			}
		}
		return outListTemp;
	}

}
