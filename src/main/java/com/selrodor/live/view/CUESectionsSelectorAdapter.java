/*
 * Binds a fixed array of section names to rows and keeps one selected index, which each row's
 * TextView shows through its selected state. A tap goes from its holder to setSelected, which
 * rebinds only the old and new rows. Callers read the choice with getSelected and getItem.
 */
package com.selrodor.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrodor.live.R;

/**
 * The venue's sections in the section selector; a tap selects one (-1: none yet).
 */
public class CUESectionsSelectorAdapter extends RecyclerView.Adapter<CUESectionsSelectorAdapter.SectionHolder> {
    private final LayoutInflater mInflater;
    private final String[] mSections;
    /**
     * -1 before any tap; setSelected(-1) brings it back and clears the lit row.
     */
    private int mSelected = -1;

    public CUESectionsSelectorAdapter(Context context, String[] sections) {
        mInflater = LayoutInflater.from(context);
        mSections = sections;
    }

    public int getSelected() {
        return mSelected;
    }

    public String getItem(int position) {
        return mSections[position];
    }

    public void setSelected(int position) {
        int previous = mSelected;
        mSelected = position;
        // Going from 2 to 5 rebinds rows 2 and 5; tapping the selected row rebinds it twice with
        // no change.
        if (previous >= 0) notifyItemChanged(previous);
        if (position >= 0) notifyItemChanged(position);
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionHolder(mInflater.inflate(R.layout.cue_item_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        holder.mName.setText(mSections[position]);
        // setSelected drives state_selected in the row's drawables and colours.
        holder.mName.setSelected(position == mSelected);
    }

    @Override
    public int getItemCount() {
        return mSections.length;
    }

    /**
     * Not static, so the click can reach the adapter's setSelected.
     */
    class SectionHolder extends RecyclerView.ViewHolder {
        final TextView mName;

        SectionHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.cue_section_item);
            view.setOnClickListener(v -> {
                // NO_POSITION when the holder has no bound adapter position; such taps are
                // ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) setSelected(position);
            });
        }
    }
}
