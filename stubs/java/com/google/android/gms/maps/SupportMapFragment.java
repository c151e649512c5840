/*
 * Stand-in for the maps library's SupportMapFragment (the library is not served here): a plain
 * view that writes out the map's markers and where its camera looks, in place of map tiles.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this::show);
    private TextView text;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        show();
        return text;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, even before onCreateView; the library calls back only when its map
        // is ready.
        callback.onMapReady(map);
    }

    private void show() {
        if (text == null) return;
        StringBuilder s = new StringBuilder();
        for (MarkerOptions marker : map.getMarkers()) {
            if (marker.getTitle() != null) s.append(marker.getTitle()).append('\n');
            s.append(String.format(Locale.ROOT, "%.5f, %.5f%n", marker.getPosition().latitude, marker.getPosition().longitude));
        }
        if (map.getCamera() != null) s.append(String.format(Locale.ROOT, "zoom %.1f", map.getCamera().zoom));
        text.setText(s.toString().trim());
    }
}
