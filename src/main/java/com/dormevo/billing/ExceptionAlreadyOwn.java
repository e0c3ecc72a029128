/*
 * Checked exception that carries only the caller's message and adds no state.
 */
package com.dormevo.billing;

public class ExceptionAlreadyOwn extends Exception{
	public ExceptionAlreadyOwn(String message) {
        super(message);
    }
}
