/*
 * Passes stored-procedure calls through to SpDAO, one delegating method per DAO operation. Each
 * method casts the vo to SpStatVO and forwards only its input parameter values; which procedure
 * runs is left to the DAO. A null vo forwards a null parameter array. Every exception, including a
 * ClassCastException from a vo of another type, is logged and rethrown as GeneralFailureException.
 */
package com.d3.bi.appcommon.service.impl;

import com.d3.bi.appcommon.dao.SpDAO;
import com.d3.bi.appcommon.service.SpManager;
import com.d3.bi.basecommon.exception.GeneralFailureException;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.SpStatVO;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SpManagerImpl implements SpManager {
	
	private final Log logger = LogFactory.getLog(SpManagerImpl.class);
	
	/**
	 * Must be injected through setDao before any call, since every method dereferences it.
	 */
	private SpDAO dao;
	/**
	 * @return the dao
	 */
	public SpDAO getDao() {
		return dao;
	}

	/**
	 * @param dao the dao to set
	 */
	public void setDao(SpDAO dao) {
		this.dao = dao;
	}
	
	/* (non-Javadoc)
	 * @see com.d3.bi.appcommon.service.SpManager#executeSp(com.d3.bi.basecommon.vo.D3biValueObject)
	 */
	public String[][] executeSp(D3biValueObject vo) {
		
		logger.info("====================SpManagerImpl begin executeSp");
		String [][] rev = null;
		try{
			String [] inParameterValue = null;
			SpStatVO paramValue = null;
			if(vo!=null)
			{
				paramValue = (SpStatVO)vo;
				inParameterValue = paramValue.getInputParameter();
			}
			
		    rev = dao.executeSp(inParameterValue);
		}catch(Exception e){
			logger.error("when executeSp got an Exception:"+e.getMessage());
			
			// Only the original exception's string form (class and message, via concatenation)
			// goes into the new exception.
			throw new GeneralFailureException("when executeSp got an Exception:"+e);
			
		}
		// Reached only when the DAO call returned; on failure the catch throws before this log
		// line.
		logger.info("====================SpManagerImpl finish executeSp");

		return rev;
	}


	public String[][] executeSpwithCursor() {
		
		// The no-argument form delegates with null, so the DAO receives a null parameter array.
		return executeSpwithCursor(null);
	}

	public String[][] executeSpwithCursor(D3biValueObject vo) {
		logger.info("====================SpManagerImpl begin executeSpwithCursor");
		String [][] rev = null;
		try{
			SpStatVO paramValue;
			String [] inParameterValue = null;
			if(vo!=null)
			{
				paramValue = (SpStatVO)vo;
				inParameterValue = paramValue.getInputParameter();
			}
			
		    rev = dao.executeSpwithCursor(inParameterValue);    																							
		}catch(Exception e){
			// Logs the expected and actual vo classes, which exposes a cast failure caused by
			// passing some other D3biValueObject.
			logger.error("needed vo is:"+SpStatVO.class);
			logger.error("but param vo is:"+(vo==null ? null : vo.getClass()));
			logger.error("when executeSpwithCursor got an Exception:"+e.getMessage());
			throw new GeneralFailureException("when executeSpwithCursor got an Exception:"+e);
			
		}
		logger.info("====================SpManagerImpl finish executeSpwithCursor");
		return rev;
	 }

	public List getSpListwithCursor(D3biValueObject vo) {
		logger.info("====================SpManagerImpl begin getSpListwithCursor");
		List list = null;
		try{
			String [] inParameterValue = null;
			SpStatVO paramValue = null;
			if(vo!=null)
			{
				paramValue = (SpStatVO)vo;
				inParameterValue = paramValue.getInputParameter();
			}
			logger.info("==================== SpManagerImplbegin dao.getSpListwithCursor");
			list = dao.getSpListwithCursor(inParameterValue);
		}catch(Exception e){
			logger.error("when getSpListwithCursor got an Exception:"+e.getMessage());

			throw new GeneralFailureException("when getSpListwithCursor got an Exception:"+e);
			
		}
		logger.info("====================SpManagerImpl finish getSpListwithCursor");

		return list;
	
	}

	public List getSpList(D3biValueObject vo) {
		logger.info("====================SpManagerImpl begin getSpList");
		List list = null;
		try{
			String [] inParameterValue = null;
			SpStatVO paramValue;
			if(vo!=null)
			{
				paramValue = (SpStatVO)vo;
				inParameterValue = paramValue.getInputParameter();
			}
			
		    list = dao.getSpList(inParameterValue);
		    			
		}catch(Exception e){
			logger.error("when getSpList got an Exception:"+e.getMessage());

			throw new GeneralFailureException("when getSpList got an Exception:"+e);
			
		}
		logger.info("====================SpManagerImpl finish getSpList");

		return list;
	}

	public List getDynaBeanList(D3biValueObject vo) {
		List list = null;
		logger.info("SpManagerImpl begin getDynaBeanList");
		try
		{
			 // Same null-or-cast handling as the other methods, written inline.
			 list =   this.dao.getDynaBeanList(vo==null ? null : ((SpStatVO)vo).getInputParameter());
		}catch(Exception e){
			logger.error("when getDynaBeanList got an Exception:"+e.getMessage());

			throw new GeneralFailureException("when getDynaBeanList got an Exception:"+e);
			
		}
		logger.info("====================SpManagerImpl finish getDynaBeanList");

		return list;
	}

}
