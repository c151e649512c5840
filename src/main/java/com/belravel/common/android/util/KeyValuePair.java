/*
 * Pairs a display label with a value; it serializes only when T does.
 */
package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A value with the label it is shown under (the choices of a pick list).
 */
public class KeyValuePair<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String label;
	public T value;

	public KeyValuePair(String label, T value)
	{
		this.label = label;
		this.value = value;
	}
}
