package com.d3.bi.basecommon.vo;

import java.io.Serializable;

/**
 * Base of the value objects that the services take and return.
 */
public class D3biValueObject implements Serializable {
}
