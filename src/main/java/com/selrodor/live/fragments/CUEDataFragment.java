/*
 * Base for screens that follow the activity's CUEDataViewModel. Once the activity exists, an
 * observer tied to the view's lifecycle forwards each non-null data value to onCUEDataUpdate,
 * which subclasses override. The view model is fetched from the activity on every call, so all
 * such fragments in one activity share one instance.
 */
package com.selrodor.live.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.utils.LiveDataUtils;
import com.selrodor.live.viewmodel.CUEDataViewModel;

/**
 * A screen of the SDK that shows the show data: each data update reaches onCUEDataUpdate while
 * its view is started.
 */
public abstract class CUEDataFragment extends Fragment {

    /**
     * Null values never reach onCUEDataUpdate.
     */
    private final Observer<CUEData> mDataObserver = (CUEData data) -> {
        if (data != null) {
            onCUEDataUpdate(data);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound to the view lifecycle, so updates stop when the view is destroyed, and the latest
        // value is delivered again whenever the view becomes started.
        LiveDataUtils.reObserve(getCueDataViewModel().getCueData(), getViewLifecycleOwner(), mDataObserver);
    }

    public void onCUEDataUpdate(@NonNull CUEData data) {
    }

    /** The activity's data view model; null while detached. */
    @Nullable
    public CUEDataViewModel getCueDataViewModel() {
        FragmentActivity activity = getActivity();
        return activity == null ? null : ViewModelProviders.of(activity).get(CUEDataViewModel.class);
    }

    public boolean isDataReady() {
        CUEDataViewModel viewModel = getCueDataViewModel();
        return viewModel != null && viewModel.getCueData().getValue() != null;
    }
}
