/*
 * Checks that a list-pick screen, given labelled Long values, a current value and a title through
 * its extras, returns the value of the tapped row as its OK result.
 */
package com.belravel.common.android.activity.pick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belravel.nfl.mobile.Screens;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nfl.sf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListPickActivityTest {

	@Test
	public void returnsThePickedValue() {
		Screens.loadConfig();
		ArrayList<KeyValuePair<Long>> values = new ArrayList<KeyValuePair<Long>>();
		values.add(new KeyValuePair<Long>("Off", 0L));
		values.add(new KeyValuePair<Long>("Every minute", 60000L));
		// The current value is the second row, so picking the first row shows that the result
		// comes from the click and not from the preset.
		Intent intent = new Intent().putExtra("List pick activity extra values", values)
				.putExtra("List pick activcity extra current value", Long.valueOf(60000L))
				.putExtra("List pick activity extra title", "Auto-refresh Period");
		ListPickActivity picker = Robolectric.buildActivity(ListPickActivity.class, intent).setup().get();

		ListView list = (ListView) picker.findViewById(R.id.list);
		// performItemClick with a null view goes through the list's click listener just as a tap
		// on row 0 would.
		list.performItemClick(null, 0, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(0L, shadowOf(picker).getResultIntent().getSerializableExtra("List pick activcity extra raturn value"));
	}
}
