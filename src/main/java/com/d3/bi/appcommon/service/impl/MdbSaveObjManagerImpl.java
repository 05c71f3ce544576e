/*
 * Saves a value object through SimpleHbnDao when it is a D3biBasePojo. Any other object, null
 * included, is only logged as an error, and nothing is saved.
 */
package com.d3.bi.appcommon.service.impl;

import com.d3.bi.appcommon.dao.SimpleHbnDao;
import com.d3.bi.appcommon.service.MdbSaveObjManager;
import com.d3.bi.basecommon.pojo.D3biBasePojo;
import com.d3.bi.basecommon.vo.D3biValueObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MdbSaveObjManagerImpl implements MdbSaveObjManager {
private static final Log logger = LogFactory.getLog(MdbSaveObjManagerImpl.class);
	
	private SimpleHbnDao dao;
	
	public void setDao(SimpleHbnDao dao) {
		this.dao = dao;
	}

	@Override
	public void saveObj(D3biValueObject obj) {
		if(obj instanceof D3biBasePojo)
		{
			// Failures while saving are logged and thrown on to the caller.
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
			// No exception here, so a caller cannot tell a skipped save from a successful one.
			logger.error("obj isn't instance of D3biBasePojo,can't execute saveObj method");
		}

	}
}
