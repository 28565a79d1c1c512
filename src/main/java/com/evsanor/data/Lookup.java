/*
 * Pairs an integer id with a name string. Both are fixed at construction and read through getters.
 */
package com.evsanor.data;

/**
 * Generic lookup value
 *
 */
public class Lookup {
	
	private int lookupId;
	private String lookupName;
	
	public Lookup(int lookupId, String lookupName) {
		this.lookupId = lookupId;
		this.lookupName = lookupName;
	}

	public int getLookupId() {
		return lookupId;
	}

	public String getLookupName() {
		return lookupName;
	}
}
