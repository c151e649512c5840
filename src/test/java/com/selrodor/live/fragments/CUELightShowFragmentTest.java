/*
 * Drives the light show screen through its section selector, its help dialog and the winner form.
 * open builds a permitted host and waits for the show fragment. heard feeds a trigger into the
 * tone view model, built from the activity's data view model, as though the tone had been heard.
 * view looks up views inside the show, and tearDown closes the host after each test.
 */
package com.selrodor.live.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.selrodor.live.CUETestHost;
import com.selrodor.live.R;
import com.selrodor.live.utils.cue.CUESettings;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.selrodor.live.viewmodel.CUEScoreViewModel;
import com.selrodor.live.viewmodel.CUEToneViewModel;
import com.selrodor.live.viewmodel.CUEViewModelFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CUELightShowFragmentTest {
    private CUETestHost host;
    private CUELightShowFragment show;

    /**
     * Permitted, so the onboarding is skipped and the show comes first.
     */
    private void open(String trigger) throws Exception {
        host = new CUETestHost(true);
        host.open(trigger);
        show = host.waitForScreen(CUELightShowFragment.class);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** The show's tone is heard (what the tone engine reports). */
    private void heard(String trigger) {
        // Taken from the activity's store, so an instance already held there is reused. The tone
        // view model is built from it through CUEViewModelFactory.
        CUEDataViewModel data = new ViewModelProvider(host.activity).get(CUEDataViewModel.class);
        new ViewModelProvider(host.activity, new CUEViewModelFactory(data)).get(CUEToneViewModel.class).processTone(trigger);
    }

    private <T extends View> T view(int id) {
        return show.requireView().findViewById(id);
    }

    @Test
    public void theSectionChosenInTheSelectorGetsItsStepsOfTheShow() throws Exception {
        open(null);
        assertEquals(View.VISIBLE, view(R.id.cue_section_selector).getVisibility());
        view(R.id.cue_section_selector_title).performClick();
        // Time for the list to open and lay out, so its view holders exist.
        host.runFor(500);

        RecyclerView list = view(R.id.cue_section_selector_list);
        // the sections in order: A, B
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With the order A, B, position 1 is B; submit stores it in CUESettings and puts it in the
        // title.
        view(R.id.cue_section_selector_submit).performClick();

        assertEquals("B", CUESettings.get(host.app).getSection());
        assertEquals("Section: B", ((TextView) view(R.id.cue_section_selector_title)).getText().toString());

        // With B stored, this trigger's show must have turned the background blue after 2.5 s.
        heard("461.55.1");
        host.runFor(2500);
        assertEquals(Color.BLUE, ((ColorDrawable) view(R.id.light_show_color_background).getBackground()).getColor());
    }

    @Test
    public void theInstructionsButtonShowsTheHelpTexts() throws Exception {
        open(null);
        view(R.id.cue_ls_instructions).performClick();

        // Robolectric's record of the last dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // Only the start of the message is checked.
        assertTrue(message.getText().toString().startsWith("What is Live?\nLive turns your phone"));
    }

    @Test
    public void aWinningScoreLeadsToTheWinnerFormWhichIsSentOnceValid() throws Exception {
        open(null);
        heard("461.55.1");
        host.runFor(2600);
        CUEScoreViewModel scores = new ViewModelProvider(show).get(CUEScoreViewModel.class);
        // frameMs 0 keeps looper time still while the result arrives.
        host.waitFor(() -> scores.getWinnerResult().getValue() != null, 0);
        assertTrue(scores.getWinnerResult().getValue().isWinner());
        // Time for the winner form to appear.
        host.runFor(500);

        View form = view(R.id.cue_trivia_form_submit);
        assertNotNull(form);
        assertEquals("You won a prize!", ((TextView) view(R.id.cue_lightshow_winner_message)).getText().toString());
        ((EditText) view(R.id.cue_trivia_form_fullname)).setText("Ann Lee");
        ((EditText) view(R.id.cue_trivia_form_email)).setText("ann.example.org");
        ((EditText) view(R.id.cue_trivia_form_phone)).setText("412 555 0100");
        // The email has no @. The email field shows an error, the phone passes, and the button
        // stays enabled for another try.
        form.performClick();

        assertNotNull(((TextInputLayout) view(R.id.cue_trivia_form_email_layout)).getError());
        assertNull(((TextInputLayout) view(R.id.cue_trivia_form_phone_layout)).getError());
        assertTrue(form.isEnabled());

        ((EditText) view(R.id.cue_trivia_form_email)).setText("ann@example.org");
        form.performClick();
        // Disabled once a valid form is sent.
        assertFalse(form.isEnabled());
        // forms() collects the JSON bodies the server received, oldest first.
        host.waitFor(() -> !host.server.forms().isEmpty(), 0);
        JsonObject sent = host.server.forms().get(0);
        assertEquals("ann@example.org", sent.get("email").getAsString());
        // Besides the entered fields, the sent form carries service-id 7.
        assertEquals(7, sent.get("service-id").getAsInt());
        // The form's grandparent view hides once sending is done.
        host.waitFor(() -> ((View) form.getParent().getParent()).getVisibility() == View.GONE, 0);
    }
}
