/*
 * Runs onboarding. It lists the default instructions, and on Continue records acceptance of the
 * terms, then asks only for the onboarding permissions not yet granted. Results from the system
 * dialog go to onPermissionsResult. That method marks refused optional permissions as skipped in
 * CUESettings, then lets CUESettings decide whether onboarding is complete. When nothing is
 * missing, or CUESettings agrees, the controller found in onAttach gets onPermissionsAccepted.
 * Otherwise a toast is shown and Continue can be pressed again.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selrodor.live.CUEPermissionController;
import com.selrodor.live.R;
import com.selrodor.live.extension.ContextExtKt;
import com.selrodor.live.model.CUEInstruction;
import com.selrodor.live.utils.SupportFragmentUtils;
import com.selrodor.live.utils.cue.CUEDataUtils;
import com.selrodor.live.utils.cue.CUESettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Onboarding: the instructions, then the user accepts the terms and grants the permissions the
 * show needs (CUESettings); the container is told once all are granted.
 */
public class CUEOnboardingFragment extends Fragment {
    private CUEPermissionController mPermissionController;

    /**
     * Registered as a field so it exists before the fragment is created, as AndroidX requires for
     * result launchers.
     */
    private final ActivityResultLauncher<String[]> mPermissionRequest = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    public static CUEOnboardingFragment newInstance() {
        return new CUEOnboardingFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mPermissionController = SupportFragmentUtils.getListener(this, CUEPermissionController.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cue_fragment_onboarding, container, false);
        ViewGroup list = root.findViewById(R.id.cue_onboarding_instructions);
        for (CUEInstruction instruction : CUEDataUtils.INSTANCE.getDefaultInstructions(requireContext())) {
            // Inflated with attachToRoot false so each item gets the list's layout parameters and
            // is added once, below, in the order the instructions come.
            View item = inflater.inflate(R.layout.cue_item_instruction, list, false);
            ((ImageView) item.findViewById(R.id.cue_instruction_image)).setImageResource(instruction.getImage());
            ((TextView) item.findViewById(R.id.cue_instruction_title)).setText(instruction.getTitle());
            ((TextView) item.findViewById(R.id.cue_instruction_subtitle)).setText(instruction.getSubtitle());
            list.addView(item);
        }
        root.findViewById(R.id.cue_onboarding_continue).setOnClickListener(v -> accept());
        return root;
    }

    private void accept() {
        Context context = requireContext();
        CUESettings settings = CUESettings.get(context);
        // Stored before the permission check, so the terms stay accepted even if permissions are
        // refused afterwards.
        settings.setTermsAccepted();
        String[] missing = SupportFragmentUtils.checkPermissions(context, settings.getOnBoardingPermissions(context));
        // null means nothing is missing, so no dialog is shown.
        if (missing == null) {
            mPermissionController.onPermissionsAccepted();
        } else {
            mPermissionRequest.launch(missing);
        }
    }

    /** A refused permission that is not required is skipped from then on. */
    private void onPermissionsResult(Map<String, Boolean> results) {
        CUESettings settings = CUESettings.get(requireContext());
        List<String> skipped = new ArrayList<>();
        for (Map.Entry<String, Boolean> result : results.entrySet()) {
            // Each refused permission is tested on its own; for example, if two are refused and
            // only one is required by itself, just the other is skipped.
            if (!result.getValue() && !settings.isPermissionsRequired(new String[]{result.getKey()})) {
                skipped.add(result.getKey());
            }
        }
        if (!skipped.isEmpty()) {
            settings.skip(skipped.toArray(new String[0]));
        }
        // Decided by CUESettings with the skips recorded, not by this result map, so permissions
        // granted earlier still count.
        if (settings.isPermissionAccepted()) {
            mPermissionController.onPermissionsAccepted();
        } else {
            ContextExtKt.showToast(requireContext(), R.string.cue_permissions_required);
        }
    }
}
