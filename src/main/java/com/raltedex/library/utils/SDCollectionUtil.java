/*
 * Treats a null collection the same as one with no elements.
 */
package com.raltedex.library.utils;

import java.util.Collection;

public class SDCollectionUtil
{
	public static boolean isEmpty(Collection<?> collection)
	{
		return collection == null || collection.isEmpty();
	}
}
