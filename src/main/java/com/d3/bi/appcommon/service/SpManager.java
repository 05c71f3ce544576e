package com.d3.bi.appcommon.service;

import com.d3.bi.basecommon.vo.D3biValueObject;

import java.util.List;

/**
 * Stored procedure calls; implementations take the input values from the value object and may be
 * given null for none.
 */
public interface SpManager {
	/** 根据spName和paramName,paramVa 执行 sp_name ，只返回[][]的String对象
	 * 
	 *  @param vo   SpStatVO  (input param,input param value,sp_name)
	 * 
	 * 
	 * */
	public String[][] executeSp(D3biValueObject vo);

	/** 执行默认的带Cursor的spName，只返回[][]的String对象
	 * 
	 * 
	 *  @param none
	 * 
	 * 
	 */
	public String[][] executeSpwithCursor();

	/** 根据spName和paramName,paramVa 执行 sp_name ，只返回[][]的String对象
	 * 
	 * @param vo   SpStatVO  (input param,input param value,sp_name)
	 * 
	 * 
	 */

	public String[][] executeSpwithCursor(D3biValueObject vo);

	/**
	 * 根据spName和paramName,paramVa 执行 sp_name ，返回List对象
	 * 
	 * @param vo
	 *            D3biValueObject
	 * 
	 */

	public List getSpListwithCursor(D3biValueObject vo);

	/**
	 * 根据spName和paramName,paramVa 执行 sp_name ，返回List对象
	 * 
	 * @param vo
	 *            D3biValueObject
	 * 
	 * 
	 */

	public List getSpList(D3biValueObject vo);


	/** 根据 sp_name(所有输入参数）执行SQL  得到对应的SQL结果将 结果转换
	 * 返回一个列名称与对应列值所构成对象的List，每一个元素为 org.apache.commons.beanutils.DynaBean 类型
	 * @param vo  D3biValueObject
	 * 
	 */

	public List getDynaBeanList(D3biValueObject vo);


}
