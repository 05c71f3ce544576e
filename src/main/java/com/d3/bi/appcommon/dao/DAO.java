package com.d3.bi.appcommon.dao;

/**
* 这个接口表示一个dao
*/
public interface DAO {

}
