/*
 * Concrete form of SpAbstract that adds no behaviour of its own.
 */
package com.d3.bi.appcommon.dao;

public class SpDAOImpl extends SpAbstract {

}
