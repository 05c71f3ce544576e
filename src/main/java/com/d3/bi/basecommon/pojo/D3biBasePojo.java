package com.d3.bi.basecommon.pojo;

import com.d3.bi.basecommon.vo.D3biValueObject;

/**
 * Base of the persistent entities; a pojo is a value object too.
 */
public class D3biBasePojo extends D3biValueObject {
}
