/*
 * Test entity with a Long id, a name and an Integer amount. The two-argument constructor leaves id
 * null, and the tests expect a save to fill it in. The no-argument constructor is the one
 * Hibernate needs to build loaded rows.
 */
package com.d3.bi.appcommon;

import com.d3.bi.basecommon.pojo.D3biBasePojo;

/** The test entity, mapped for Hibernate 3 (T_Item) and Hibernate 2 (T_Item2). */
public class Item extends D3biBasePojo {
	private Long id;
	private String name;
	private Integer amount;

	public Item() {
	}

	public Item(String name, int amount) {
		this.name = name;
		this.amount = amount;
	}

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

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}
}
