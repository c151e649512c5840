/*
 * Shows a modal dialog with a scrolling wheel of the supplied strings and reports the user's
 * choice to the listener. showTextPicker inflates the text_picker layout and sets up its
 * NumberPicker so that each wheel value is an index into the options list. It then adds OK and
 * CANCEL buttons, and both read the wheel's current value back into that list when clicked.
 */
package com.belravel.nba.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import com.belravel.nba.mobile.util.TextPickerDialogListener;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.List;

public class TextPicker {

    private Activity activity;
    private TextPickerDialogListener listener;
    /**
     * The constructor replaces this empty list with its argument. The list is held by reference,
     * so later changes to the caller's list show up here.
     */
    private List<String> options = new ArrayList<>();

    public TextPicker(Activity activity, List<String> options, TextPickerDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.options = options;
    }

    public void showTextPicker() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.TextPicker);
        View layout = activity.getLayoutInflater().inflate(R.layout.text_picker, null);
        dialogBuilder.setView(layout);

        NumberPicker textStringPicker = layout.findViewById(R.id.text_string_picker);
        textStringPicker.setMinValue(0);
        // Values run from 0 to size-1, so three options give wheel values 0, 1 and 2, and the
        // picker's value can be used directly as a list index.
        textStringPicker.setMaxValue(options.size()-1);
        // Stops the wheel at the first and last option instead of looping from the end back to the
        // start.
        textStringPicker.setWrapSelectorWheel(false);
        textStringPicker.setDisplayedValues(options.toArray(new String[0]));

        dialogBuilder.setPositiveButton("OK",
                (dialog, which) -> {
                    // The selection is read from the picker only when OK is clicked, not when the
                    // dialog is built.
                    Log.d("TextPicker", "onClick: " + options.get(textStringPicker.getValue()));
                    if (listener != null)
                        listener.onSelection(options.get(textStringPicker.getValue()));
                });
        dialogBuilder.setNegativeButton("CANCEL",
                (dialog, which) -> {
                    Log.d("TextPicker", "onCancellation");
                    // Cancellation also passes the option that was highlighted when CANCEL was
                    // pressed, rather than passing nothing.
                    if (listener != null)
                        listener.onCancellation(options.get(textStringPicker.getValue()));
                });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

}
