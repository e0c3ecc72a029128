/*
 * Checked exception that carries only the caller's message and adds no state.
 */
package com.dormevo.billing;

public class ExceptionUserCancel extends Exception{
	public ExceptionUserCancel(String message) {
        super(message);
    }
}
