/*
 * Saves an object through SimpleHbnDao only when it is a D3biBasePojo. Other objects and null are
 * logged and skipped, while DAO failures propagate.
 */
package com.d3.bi.appcommon.service.impl;

import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.appcommon.service.SaveObjManager;
import com.d3.bi.basecommon.pojo.D3biBasePojo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SaveObjManagerImpl implements SaveObjManager {
	private static final Log logger = LogFactory.getLog(SaveObjManagerImpl.class);
	
	private SimpleHbnDao dao;
	
	public void setDao(SimpleHbnDao dao) {
		this.dao = dao;
	}

	@Override
	public void saveObj(Object obj) {
		if(obj instanceof D3biBasePojo)
		{
			// Errors from the DAO are logged and thrown on to the caller.
			try{
			dao.saveObj((D3biBasePojo)obj);
			}
			catch(Exception e)
			{
				logger.error(e);
				e.printStackTrace();
				throw e;
			}
		}
		else
		{
			// Returns normally, so callers get no signal that nothing was stored.
			logger.error("obj isn't instance of D3biBasePojo,can't execute saveObj method");
		}

	}
}
