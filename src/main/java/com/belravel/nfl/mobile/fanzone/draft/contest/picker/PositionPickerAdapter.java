/*
 * Adapts a list of labels into rows, showing a check mark only on the row whose index equals the
 * stored selection, which starts at the first item.
 */
package com.belravel.nfl.mobile.fanzone.draft.contest.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;

public class PositionPickerAdapter extends ArrayListAdapter<String> {

    private int selectedIndex;

    public PositionPickerAdapter(Context context, ArrayList<String> items) {
        super(context, items);
        selectedIndex = 0;
    }

    @Override
    public View getView(View convertView, String item, int position) {
        // Rows may be recycled, so the check visibility is set on every call rather than only
        // after inflating.
        if (convertView == null) convertView = inflate.inflate(R.layout.position_picker_list_item, null);
        format.formatTextView(convertView, R.id.position_picker_list_item_label, item);
        format.setViewVisibility(convertView, R.id.position_picker_list_item_check, selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelection() {
        return items.get(selectedIndex);
    }

    public void setSelection(String selection) {
        // A label missing from the list gives index -1, so no row shows a check.
        setSelectedIndex(items.indexOf(selection));
    }
}
