package com.d3.bi.basecommon.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.RowSetDynaClass;

/**
 * Copies a result set into DynaBeans, one per row, keyed by column name. The result set already
 * stands on its first row, so that row is read before moving on.
 */
public class RowSetClass extends RowSetDynaClass {

	public RowSetClass(ResultSet rs) throws SQLException {
		super(rs);
	}

	/**
	 * do-while because the result set already stands on a row; a plain while(next()) would skip
	 * that first row.
	 */
	protected void copy(ResultSet resultSet) throws SQLException {
		do {
			DynaBean bean = createDynaBean();
			for (int i = 0; i < properties.length; i++) {
				String name = properties[i].getName();
				// Each value is read by column name, not by position.
				bean.set(name, getObject(resultSet, name));
			}
			rows.add(bean);
		} while (resultSet.next());
	}
}
