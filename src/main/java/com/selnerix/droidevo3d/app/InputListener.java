/*
 * Interface with a single no-argument execute callback for callers to implement.
 */
package com.selnerix.droidevo3d.app;

public interface InputListener
{
	void execute();
}
