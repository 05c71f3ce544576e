/*
 * Single-method contract for saving any object; SaveObjManagerImpl saves only D3biBasePojo
 * instances.
 */
package com.d3.bi.appcommon.service;

public interface SaveObjManager {
	public void saveObj(Object obj);
}
