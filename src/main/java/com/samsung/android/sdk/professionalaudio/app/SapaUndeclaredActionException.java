package com.samsung.android.sdk.professionalaudio.app;

/**
 * Thrown by SapaAppService.callAction for an action the target instance has not declared.
 */
public class SapaUndeclaredActionException extends Exception {
	public SapaUndeclaredActionException(String message) {
		super(message);
	}
}
