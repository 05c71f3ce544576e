/*
 * The example's entity: a Long id and a name, each with a getter and a setter. The example sets
 * only the name before saving.
 */
package com.d3.bi.appcommon.example;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

/** The example's entity. */
public class Customer extends D3biBasePojo {
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
