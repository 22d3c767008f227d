/*
 * A base callback whose execute method does nothing unless overridden.
 */
package com.selnerix.droidevo3d.app;

public class ActionCallback
{
    public void execute()
    {
    }
}
