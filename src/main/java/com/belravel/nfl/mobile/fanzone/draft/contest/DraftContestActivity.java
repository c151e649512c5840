/*
 * Shows a draft contest entry form, checks that each field is filled in, and posts the entry as an
 * XML document to the server on a background thread. populateViews and populate override
 * DraftActivity hooks to set the layout and wire the fields and buttons, while loadWithNode
 * ignores the loaded data. A submitting flag, set before the worker starts and cleared when it
 * ends, stops repeat submissions, and each outcome is posted back to the UI thread to hide the
 * spinner and show a popup. With Config.CANNED the link buttons get no listener; with
 * BaseConfig.CANNED submission succeeds without a network call.
 */
package com.belravel.nfl.mobile.fanzone.draft.contest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.java.network.Connection;
import com.belravel.common.java.network.Connector;
import com.belravel.nfl.mobile.fanzone.draft.DraftActivity;
import com.belravel.nfl.mobile.fanzone.draft.contest.picker.PositionPicker;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import java.io.IOException;

public class DraftContestActivity extends DraftActivity implements View.OnClickListener {

    /**
     * Used twice: appended with the device id to form the loading path, and appended to
     * BaseConfig.BASE_URL as the address entries are posted to.
     */
    private static final String URL="/Draft/Contest";

    private View buttonPrivacy;
    private View buttonPrize;
    private View buttonRules;
    private View buttonSubmit;

    private EditText inputCollege;
    private EditText inputEmail;
    private EditText inputName;
    private EditText inputPhone;
    private EditText inputPlayerName;
    private TextView inputPosition;

    private ProgressBar spinner;

    /**
     * Set in requestSubmit before the worker thread starts and cleared when submitSync ends, so
     * taps on submit while an entry is in flight are ignored.
     */
    private boolean submitting = false;

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        submitting = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.draft_contest_activity);
    }

    @Override
    protected void populate() {

        // The position is chosen from a picker dialog rather than typed, so this field takes the
        // activity's click listener instead of keyboard input.
        inputPosition = (TextView) findViewById(R.id.draft_contest_input_player_position);
        inputPosition.setOnClickListener(this);

        inputCollege = (EditText) findViewById(R.id.draft_contest_input_player_college);
        inputEmail = (EditText) findViewById(R.id.draft_contest_input_email);
        inputName = (EditText) findViewById(R.id.draft_contest_input_name);
        inputPhone = (EditText) findViewById(R.id.draft_contest_input_phone);
        inputPlayerName = (EditText) findViewById(R.id.draft_contest_input_player_name);
        spinner = (ProgressBar) findViewById(R.id.draft_contest_spinner);

        buttonRules = findViewById(R.id.draft_contest_button_rules);
        // Without a listener these link buttons do nothing when tapped in canned mode.
        if(!Config.CANNED)
            buttonRules.setOnClickListener(this);

        buttonPrivacy = findViewById(R.id.draft_contest_button_privacy);
        if(!Config.CANNED)
            buttonPrivacy.setOnClickListener(this);

        buttonPrize = findViewById(R.id.draft_contest_button_details);
        if(!Config.CANNED)
            buttonPrize.setOnClickListener(this);

        // The submit button lives in the title bar; the listener is passed to setLeftImageButton
        // and also set again on the returned view.
        buttonSubmit = titlebar.setLeftImageButton(R.drawable.titlebar_icon_submit, this);
        buttonSubmit.setOnClickListener(this);
    }

    @Override
    protected String getLoadingUrl() {
        // Resolve the device id first if it hasn't been set yet
        if(deviceId==null || deviceId.equals(""))
            super.loadDeviceId();
        // The id is appended with no separator, so a device id of abc123 yields
        // /Draft/Contestabc123.
        return URL+deviceId;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_DRAFTCONTEST;
    }

    @Override
    protected void loadWithNode(Node node) {}

    @Override
    protected int getCannedLoadingId() {
        // Canned loading reads the draft board raw resource, not a contest-specific one.
        return R.raw.draft_board;
    }

    @Override
    public void onClick(View v) {

        // At most one branch matches a given view, and the base onClick is called after whichever
        // branch ran, including when none matched.
        if(v.equals(inputPosition)) {
            launchPositionPopup();
        }

        else if(v.equals(buttonSubmit)) {
            requestSubmit();
        }

        else if(v.equals(buttonPrivacy)) startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.draft_contest_url_privacy))));

        else if(v.equals(buttonRules)) startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.draft_contest_url_rules))));

        else if(v.equals(buttonPrize)) startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.draft_contest_url_prize))));

        super.onClick(v);
    }

    private void launchPositionPopup() {
        final PositionPicker picker = new PositionPicker(this);
        // Reopening the picker preselects the position already shown; with empty text the adapter
        // keeps its starting index 0, which is QB.
        if(inputPosition.getText().toString().length()>0)
            picker.selectPosition(inputPosition.getText().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(picker);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only OK copies the picker's selection into the field; Cancel leaves the earlier
                // text unchanged.
                inputPosition.setText(picker.getPosition());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }

    private void requestSubmit() {
        // Validation runs on the UI thread because it shows popups; only when it passes is the
        // flag set, the spinner shown and the network work moved to a new thread.
        if(!submitting && checkInputs()) {
            submitting = true;
            spinner.setVisibility(View.VISIBLE);
            // The worker reports back through runOnUiThread, which is where the spinner is hidden
            // again.
            new Thread() {
                @Override
                public void run() {
                    submitSync();
                }
            }.start();
        }
    }

    private boolean checkInputs() {
        boolean pass = true;
        final String name = inputName.getText().toString();
        final String email= inputEmail.getText().toString();
        final String phone= inputPhone.getText().toString();
        final String playerName= inputPlayerName.getText().toString();
        final String position= inputPosition.getText().toString();
        final String college= inputCollege.getText().toString();
        // Fields are checked in form order and only the first empty one is reported, so each
        // attempt shows at most one popup; text made only of spaces has nonzero length and passes.
        if(name.length()==0) {
            Popup.popup(this, "Name required", "Please enter your name");
            pass = false;
        }
        else if(email.length()==0) {
            Popup.popup(this, "Email required", "Please enter your email address");
            pass = false;
        }
        else if(phone.length()==0) {
            Popup.popup(this, "Phone number required", "Please enter phone number");
            pass = false;
        }
        else if(playerName.length()==0) {
            Popup.popup(this, "Player name required", "Please the name of your pick");
            pass = false;
        }
        else if(position.length()==0) {
            Popup.popup(this, "Position required", "Please enter the position of your pick");
            pass = false;
        }
        else if(college.length()==0) {
            Popup.popup(this, "College required", "Please enter the college of your pick");
            pass = false;
        }
        return pass;
    }

    private void submitSync() {
        final String name = inputName.getText().toString();
        final String email= inputEmail.getText().toString();
        final String phone= inputPhone.getText().toString();
        final String playerName= inputPlayerName.getText().toString();
        final String position= inputPosition.getText().toString();
        final String college= inputCollege.getText().toString();
        // Builds a Contest element with Device, Name, Email and Phone children and a nested Player
        // element holding Name, College and Position, in the order appended.
        com.belravel.common.java.xml.Node root = new  com.belravel.common.java.xml.Node("Contest");
        root.appendChild(new  com.belravel.common.java.xml.Node("Device", deviceId));
        root.appendChild(new  com.belravel.common.java.xml.Node("Name", name));
        root.appendChild(new  com.belravel.common.java.xml.Node("Email", email));
        root.appendChild(new  com.belravel.common.java.xml.Node("Phone", phone));
        com.belravel.common.java.xml.Node playerNode = new  com.belravel.common.java.xml.Node("Player");
        playerNode.appendChild(new  com.belravel.common.java.xml.Node("Name", playerName));
        playerNode.appendChild(new  com.belravel.common.java.xml.Node("College", college));
        playerNode.appendChild(new  com.belravel.common.java.xml.Node("Position", position));
        root.appendChild(playerNode);
        final String networkString =  com.belravel.common.java.xml.Node.toDocumentString(root);
        // In canned mode nothing is sent: the flag is cleared and the success popup is shown
        // directly.
        if(BaseConfig.CANNED) {
            submitting = false;
            runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitSuccess();
            }
        });
        }
        else {
            try {
                // The XML string becomes the POST body through getBytes, which uses the platform
                // default charset.
                Connection conn = Connector.openConnection(
                        BaseConfig.BASE_URL+URL, Connector.RequestMethod.POST, null, networkString.getBytes());
                // A 403 response means this device has already entered; any other failure is
                // thrown to the server-error branch below.
                if(conn.code==403) runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitDuplicate();
                    }
                });
                else if(conn.exception!=null) throw conn.exception;
                else runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitSuccess();
                    }
                });
            }
            catch (IOException e) {
                DLog.e("Error submitting contest entry", e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitFailure();
                    }
                });
            }
            finally {
                // Cleared on every outcome, duplicate and failure included, so the user can try
                // again; the UI callback may still be pending when this runs.
                submitting = false;
            }
        }
    }

    /**
     * Each result handler hides the spinner that requestSubmit showed and then shows its own
     * popup.
     */
    private void submitSuccess() {
        spinner.setVisibility(View.GONE);
        Popup.popup(this, "Entry submitted", "Thank you for your contest entry");
    }

    private void submitFailure() {
        spinner.setVisibility(View.GONE);
        Popup.serverError(this);
    }

    private void submitDuplicate() {
        spinner.setVisibility(View.GONE);
        // This message is shown when the server answers 403.
        Popup.popup(this, "Duplicate entry", "You have already submitted a contest entry. Only one submission per device is permitted");
    }

    @Override
    protected DraftActivityType getType() {
        return DraftActivityType.CONTEST;
    }
}
