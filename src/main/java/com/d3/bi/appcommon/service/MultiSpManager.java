/*
 * Fills a value object with the results of the stored procedures it describes.
 */
package com.d3.bi.appcommon.service;

import com.d3.bi.basecommon.vo.D3biValueObject;

public interface MultiSpManager {
	public D3biValueObject  getResult(D3biValueObject  vo);
}
