/*
 * Callbacks that RadioButtonListener uses to tell its owning activity that a stream has stopped or
 * started.
 */
package com.belravel.nfl.mobile.radio;

import android.view.View;

public interface RadioButtonParent {
	
	public void onRadioStopped(View button);
	public void onRadioStarted(View button);
}
