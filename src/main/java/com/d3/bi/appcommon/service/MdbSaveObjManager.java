/*
 * Single-method contract for saving a D3biValueObject.
 */
package com.d3.bi.appcommon.service;

import com.d3.bi.basecommon.vo.D3biValueObject;

public interface MdbSaveObjManager {
	public void saveObj(D3biValueObject obj);
}
