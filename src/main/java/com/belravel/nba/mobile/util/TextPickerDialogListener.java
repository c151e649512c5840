/*
 * Callback pair: onSelection gets the chosen string, onCancellation the string shown when the
 * dialog was cancelled.
 */
package com.belravel.nba.mobile.util;

/**
 * Told which string a TextPicker dialog ended on.
 */
public interface TextPickerDialogListener {

    void onSelection(String selected);

    void onCancellation(String shown);
}
