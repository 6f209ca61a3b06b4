package com.quaridor.metafile;

import com.quaridor.util.WrappedException;

/**
 * Base class for cloneable objects; wraps the checked clone exception.
 */
public abstract class CloneableBase
implements Cloneable
{
	/**
	 * Shallow copy through Object.clone; subclasses inherit Cloneable, so the catch branch is not
	 * expected to run.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Rethrown unchecked so that callers of clone need no throws clause.
			throw new WrappedException(e);
		}
	}
}
