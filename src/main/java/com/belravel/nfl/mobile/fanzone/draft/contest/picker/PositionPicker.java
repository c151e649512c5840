/*
 * Provides a view with a single-choice list of ten football positions, which the contest form
 * places inside an OK/Cancel dialog. Tapping a row moves the adapter's selected index and redraws
 * the rows so the check mark follows. getPosition reads the chosen label back, and selectPosition
 * preselects one by its label.
 */
package com.belravel.nfl.mobile.fanzone.draft.contest.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PositionPicker extends FrameLayout implements AdapterView.OnItemClickListener {

    private ListView list;
    private PositionPickerAdapter listAdapter;

    public PositionPicker(Context context) {
        super(context);
        init(context);
    }

    public PositionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors share this setup; the layout is inflated straight into this frame, and the
     * adapter starts with index 0, QB, checked.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.position_picker_view, this);
        list = (ListView) view.findViewById(R.id.position_picker_view_list);
        list.setOnItemClickListener(this);
        listAdapter = new PositionPickerAdapter(context, new ArrayList<>(Arrays.asList("QB","RB","TE","WR","OL","DL","LB","DB","K","P")));
        list.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listAdapter.setSelectedIndex(position);
        // invalidateViews makes the visible rows redraw so getView moves the check mark to the new
        // index.
        list.invalidateViews();
    }

    public String getPosition() {
        return listAdapter.getSelection();
    }

    public void selectPosition(String defaultPosition) {
        listAdapter.setSelection(defaultPosition);
        list.invalidateViews();
    }
}
