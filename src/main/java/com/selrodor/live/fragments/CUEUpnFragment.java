/*
 * Shows a tone-triggered content screen. A UpnController observes the view lifecycle, reads
 * incoming CUE data, and calls back into this fragment to put a web page, an image pager or a map
 * into a ViewStub and to reveal up to three action buttons. Button taps are matched back to their
 * slot index and passed to the controller. Touches on the image pager reset the controller's
 * auto-swipe, while showNextImage advances pages in a loop. A ViewStub can be inflated only once,
 * so at most one prepare method fills the content area per view.
 */
package com.selrodor.live.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrodor.live.R;
import com.selrodor.live.analytics.CUEAnalytics;
import com.selrodor.live.analytics.CUEAnalyticsEvent;
import com.selrodor.live.extension.ImageHandlerExtKt;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUETone;
import com.selrodor.live.model.upn.CUEUpnButton;
import com.selrodor.live.repository.UpnController;
import com.selrodor.live.utils.maps.MapUtils;
import com.selrodor.live.view.IndicatorView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class CUEUpnFragment extends CUEToneTriggerableFragment implements UpnController.UpnControllerListener {
    /**
     * Created with this fragment as its listener and kept for the fragment's whole life;
     * onActivityCreated attaches it to each new view lifecycle.
     */
    private final UpnController mController = new UpnController(this);

    private ViewStub mContent;

    private ImagesViewPagerAdapter mImageAdapter;
    private ViewPager mImagePager;

    /**
     * Filled in onCreateView with three text buttons in layout order; the array index is the
     * position the controller receives, so the order matters.
     */
    private TextView[] mButtons;

    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Matches the tapped view by id, so a tap on cue_upn_button_02 matches index 1 and
            // reports onButtonClick(1); an id with no match is ignored.
            int id = v.getId();
            for (int i = 0; i < mButtons.length; i++) {
                if (mButtons[i].getId() == id) {
                    mController.onButtonClick(i);
                    return;
                }
            }
        }
    };

    @SuppressWarnings("unused")
    public static CUEUpnFragment newInstance(CUETone tone) {
        if (tone == null) throw new IllegalArgumentException("tone shouldn't be null");

        Bundle args = new Bundle(1);
        // The tone travels in the fragment arguments, so it survives when the system recreates the
        // fragment.
        args.putParcelable("cue:tone", tone);

        CUEUpnFragment fragment = new CUEUpnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers on the view lifecycle rather than the fragment's, so the controller follows
        // view creation and destruction; registering again for every new view keeps it bound to
        // the current one.
        getViewLifecycleOwner().getLifecycle().addObserver(mController);
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    private void goBack() {
        FragmentManager fm = requireFragmentManager();
        // Pops inclusively from the first back-stack entry, which removes that entry and every
        // transaction above it; the call needs at least one entry on the stack.
        FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
        fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Runs the pop at once instead of on a later main-loop pass, so the stack is already
        // unwound when goBack returns.
        fm.executePendingTransactions();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cue_fragment_upn, container, false);

        mContent = root.findViewById(R.id.cue_upn_content);

        TextView[] buttons = new TextView[]{
                root.findViewById(R.id.cue_upn_button_01),
                root.findViewById(R.id.cue_upn_button_02),
                root.findViewById(R.id.cue_upn_button_03)
        };

        mButtons = buttons;

        // Every button starts hidden and wired to the shared listener; prepareButtons reveals only
        // as many as the controller supplies.
        for (TextView button : buttons) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(mButtonClickListener);
        }

        return root;
    }

    @Override
    public void onCUEDataUpdate(@NonNull CUEData data) {
        // The controller decides whether this data applies to the tone; only a consumed tone is
        // logged, as an "upn" event carrying the tone's trigger.
        boolean consumed = mController.handleTone(data, getTone());
        if (consumed) {
            CUEAnalytics.logEvent(requireContext(), new CUEAnalyticsEvent.Builder("upn")
                    .addParam("trigger", getTone().getTrigger())
                    .build());
        }
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void startIntent(Intent intent) {
        requireContext().startActivity(intent);
    }

    @Override
    public void cancelUpn() {
        // Cancelling takes the same path as a back press, which unwinds the back stack.
        onBackPressed();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void prepareButtons(List<? extends CUEUpnButton> buttons) {
        // Expects at most three entries, one per slot in mButtons; slots past the list size keep
        // the GONE state set in onCreateView.
        for (int i = 0; i < buttons.size(); i++) {
            mButtons[i].setVisibility(View.VISIBLE);
            mButtons[i].setText(buttons.get(i).getTitle());
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void prepareWebview(String url) {
        // Replaces the stub with the web layout; the stub is used up, so no other prepare method
        // can inflate into it for this view.
        mContent.setLayoutResource(R.layout.cue_view_upn_web);
        View root = mContent.inflate();

        View back = root.findViewById(R.id.cue_upn_webview_back);
        View forward = root.findViewById(R.id.cue_upn_webview_forward);
        View refresh = root.findViewById(R.id.cue_upn_webview_refresh);
        ProgressBar progressBar = root.findViewById(R.id.cue_upn_webview_loading);
        WebView webView = root.findViewById(R.id.cue_upn_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows the current value; at 100 it is hidden, which
                // onPageFinished also does.
                if (newProgress < 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load followed links itself instead of handing
                // them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Back and forward are re-checked only when a page finishes, so their enabled
                // state follows the history after each load.
                back.setEnabled(webView.canGoBack());
                forward.setEnabled(webView.canGoForward());
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);

        back.setOnClickListener(v->webView.goBack());
        forward.setOnClickListener(v->webView.goForward());
        refresh.setOnClickListener(v->webView.reload());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void prepareImages(List<String> images) {
        mContent.setLayoutResource(R.layout.cue_view_upn_images);
        View root = mContent.inflate();

        mImageAdapter = new ImagesViewPagerAdapter(requireContext(), images);
        mImagePager = root.findViewById(R.id.cue_upn_images);
        mImagePager.setAdapter(mImageAdapter);

        IndicatorView indicator = root.findViewById(R.id.cue_upn_indicators);
        int pages = images.size();
        // With zero or one image the indicator is hidden; for example, three images create three
        // indicators.
        if (pages < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setIndicators(pages);
        }

        // Clears earlier listeners first, so only the indicator-syncing listener added below
        // remains.
        mImagePager.clearOnPageChangeListeners();
        // Any touch resets the controller's auto-swipe; returning false passes the event on to the
        // pager, so manual swiping still works.
        mImagePager.setOnTouchListener((v, event) -> {
            mController.resetAutoSwipe();
            return false;
        });
        mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //ignore
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setActive(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //ignore
            }
        });
    }

    @Override
    public void showNextImage() {
        if (mImagePager == null || mImageAdapter == null) return;
        // Wraps from the last page back to the first: with 3 images, item 2 goes to 0 and item 1
        // goes to 2. Before prepareImages has run, the method does nothing.
        int next = mImagePager.getCurrentItem() == mImageAdapter.getCount() - 1 ? 0 : mImagePager.getCurrentItem() + 1;
        mImagePager.setCurrentItem(next, true);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void prepareMap(double lat, double lng, String name, String address) {
        mContent.setLayoutResource(R.layout.cue_view_upn_map);
        mContent.inflate();

        // The map fragment sits inside the layout just inflated, so it is found through the child
        // fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.cue_upn_map);
        mapFragment.getMapAsync(map -> {
            LatLng point = new LatLng(lat, lng);
            MarkerOptions options = new MarkerOptions().position(point);
            // The marker gets a title only when a non-empty name is given.
            if (!TextUtils.isEmpty(name)) options.title(name);
            map.addMarker(options);
            CameraUpdate camera = MapUtils.moveAndScale(requireContext(), point, 2000);
            map.animateCamera(camera);
        });
    }

    @Override
    public boolean onBackPressedPopToLightShow() {
        return false;
    }

    /**
     * Pages one image per URL. Each page's root view also serves as the pager's key object, which
     * is why isViewFromObject compares the two directly.
     */
    public static class ImagesViewPagerAdapter extends PagerAdapter {
        public final LayoutInflater mInflater;
        public final List<String> mImages;

        public ImagesViewPagerAdapter(Context context, List<String> images) {
            mInflater = LayoutInflater.from(context);
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            View root = mInflater.inflate(R.layout.cue_view_upn_image, container, false);
            ImageView image = root.findViewById(R.id.cue_upn_image);

            ImageHandlerExtKt.loadImage(image, mImages.get(position), null);

            // The adapter must add the page to the container itself; destroyItem later removes
            // that same view.
            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
