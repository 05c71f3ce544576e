package com.d3.bi.basecommon.util;

import java.util.List;

/**
 * Conversions between collections and arrays.
 */
public class Tools {

	/**
	 * Rows, each a List of Strings, to a String[][] of the same shape.
	 */
	public static String[][] list2String(List list) {
		// An empty list gives an empty array; each row keeps its own length.
		String[][] array = new String[list.size()][];
		for (int i = 0; i < array.length; i++) {
			List row = (List) list.get(i);
			array[i] = (String[]) row.toArray(new String[row.size()]);
		}
		return array;
	}
}
