package com.evsanor.data;

/*
 * Interface for data items that provide a display label
 */
public interface Labeled {
	
	/**
	 * Display text for an item. Every implementation here returns "number - name".
	 */
	public String getLabel();
}
