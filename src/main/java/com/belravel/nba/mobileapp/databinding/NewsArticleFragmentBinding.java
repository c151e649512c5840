/*
 * Binds the views of the news article layout to typed, final fields so callers need no per-view
 * lookups. inflate builds the view tree from R.layout.news_article_fragment, optionally attaches
 * it, and passes the root to bind. bind looks up all 24 child views by id in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException that carries that view's
 * resource name. Only when every lookup succeeds does it cast the root to RelativeLayout and call
 * the private constructor, so each public field of a returned binding holds a found view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.media.news.ScrollingCallbackWebView;
import com.belravel.nba.mobileapp.R;

/**
 * Class to enable javatype reference to XML layout information
 *
 */
public final class NewsArticleFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated layout, held privately and exposed only through getRoot; bind casts the
     * passed view to RelativeLayout, so a layout whose root is another type fails there with a
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The public view fields are final and set only by the constructor, which runs after bind has
     * found every one of them, so each is non-null for the life of the binding.
     */
    @NonNull
    public final LinearLayout buttons;

    @NonNull
    public final LinearLayout newsAllButWebview;

    @NonNull
    public final FontTextView newsArticleTextLarger;

    @NonNull
    public final FontTextView newsArticleTextSmaller;

    @NonNull
    public final FontTextView newsAuthor;

    @NonNull
    public final FontTextView newsContent;

    /**
     * Typed as ScrollingCallbackWebView, so the layout element with id news_content_html must be
     * that class or a subclass for the unchecked generic lookup in bind to hold.
     */
    @NonNull
    public final ScrollingCallbackWebView newsContentHtml;

    @NonNull
    public final ScrollView newsContentScrollview;

    @NonNull
    public final FontTextView newsDate;

    @NonNull
    public final FontTextView newsDisclaimer;

    @NonNull
    public final LinearLayout newsHeader;

    @NonNull
    public final ImageView newsImage;

    @NonNull
    public final ImageView newsShareButton;

    @NonNull
    public final FontTextView newsSubtitle;

    @NonNull
    public final FontTextView newsTime;

    @NonNull
    public final FontTextView newsTitle;

    @NonNull
    public final ImageView newsWebButton;

    /**
     * The next and previous fields come in pairs of a container layout plus a date and a heading
     * text view, all resolved the same way as the other fields.
     */
    @NonNull
    public final LinearLayout nextLayout;

    @NonNull
    public final FontTextView nextStoryDate;

    @NonNull
    public final FontTextView nextStoryHeading;

    @NonNull
    public final LinearLayout prevLayout;

    @NonNull
    public final FontTextView prevStoryDate;

    @NonNull
    public final FontTextView prevStoryHeading;

    @NonNull
    public final LinearLayout prevnextlayout;

    /**
     * Private, so instances come only from bind, which reaches this call only after all 24 lookups
     * have returned non-null views; argument order must match the declared fields because every
     * parameter of a shared type is interchangeable to the compiler.
     */
    private NewsArticleFragmentBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttons,
            @NonNull LinearLayout newsAllButWebview, @NonNull FontTextView newsArticleTextLarger,
            @NonNull FontTextView newsArticleTextSmaller, @NonNull FontTextView newsAuthor,
            @NonNull FontTextView newsContent, @NonNull ScrollingCallbackWebView newsContentHtml,
            @NonNull ScrollView newsContentScrollview, @NonNull FontTextView newsDate,
            @NonNull FontTextView newsDisclaimer, @NonNull LinearLayout newsHeader, @NonNull ImageView newsImage,
            @NonNull ImageView newsShareButton, @NonNull FontTextView newsSubtitle, @NonNull FontTextView newsTime,
            @NonNull FontTextView newsTitle, @NonNull ImageView newsWebButton, @NonNull LinearLayout nextLayout,
            @NonNull FontTextView nextStoryDate, @NonNull FontTextView nextStoryHeading,
            @NonNull LinearLayout prevLayout, @NonNull FontTextView prevStoryDate,
            @NonNull FontTextView prevStoryHeading, @NonNull LinearLayout prevnextlayout) {
        this.rootView = rootView;
        this.buttons = buttons;
        this.newsAllButWebview = newsAllButWebview;
        this.newsArticleTextLarger = newsArticleTextLarger;
        this.newsArticleTextSmaller = newsArticleTextSmaller;
        this.newsAuthor = newsAuthor;
        this.newsContent = newsContent;
        this.newsContentHtml = newsContentHtml;
        this.newsContentScrollview = newsContentScrollview;
        this.newsDate = newsDate;
        this.newsDisclaimer = newsDisclaimer;
        this.newsHeader = newsHeader;
        this.newsImage = newsImage;
        this.newsShareButton = newsShareButton;
        this.newsSubtitle = newsSubtitle;
        this.newsTime = newsTime;
        this.newsTitle = newsTitle;
        this.newsWebButton = newsWebButton;
        this.nextLayout = nextLayout;
        this.nextStoryDate = nextStoryDate;
        this.nextStoryHeading = nextStoryHeading;
        this.prevLayout = prevLayout;
        this.prevStoryDate = prevStoryDate;
        this.prevStoryHeading = prevStoryHeading;
        this.prevnextlayout = prevnextlayout;
    }

    /**
     * Satisfies ViewBinding by returning the stored root with its narrower RelativeLayout type,
     * which a fragment typically returns as its content view.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent: the inflated root gets no layout params from a
     * container and is not attached anywhere.
     */
    @NonNull
    public static NewsArticleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since it is used directly for addView.
     */
    @NonNull
    public static NewsArticleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false while still passing parent lets a non-null parent
        // supply the root's layout params, and attaching is then done by hand below so the method
        // can always return the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.news_article_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Attachment happens before binding, so if a required view is missing the root has already
        // been added to parent when bind throws.
        return bind(root);
    }

    /**
     * Also usable on a view that was inflated elsewhere, as long as it is the root of this layout.
     */
    @NonNull
    public static NewsArticleFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // The labeled block has only two exits: the return at its end when all views exist, or a
        // break that skips to the code after it with id still set to the failing lookup.
        missingId: {
            id = R.id.buttons;
            // findChildViewById searches the children of rootView, so the root's own id is not
            // matched here; a null result means that id is absent from the tree.
            LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
            if (buttons == null) {
                break missingId;
            }

            id = R.id.news_all_but_webview;
            LinearLayout newsAllButWebview = ViewBindings.findChildViewById(rootView, id);
            if (newsAllButWebview == null) {
                break missingId;
            }

            id = R.id.news_article_text_larger;
            FontTextView newsArticleTextLarger = ViewBindings.findChildViewById(rootView, id);
            if (newsArticleTextLarger == null) {
                break missingId;
            }

            id = R.id.news_article_text_smaller;
            FontTextView newsArticleTextSmaller = ViewBindings.findChildViewById(rootView, id);
            if (newsArticleTextSmaller == null) {
                break missingId;
            }

            id = R.id.news_author;
            FontTextView newsAuthor = ViewBindings.findChildViewById(rootView, id);
            if (newsAuthor == null) {
                break missingId;
            }

            id = R.id.news_content;
            FontTextView newsContent = ViewBindings.findChildViewById(rootView, id);
            if (newsContent == null) {
                break missingId;
            }

            id = R.id.news_content_html;
            ScrollingCallbackWebView newsContentHtml = ViewBindings.findChildViewById(rootView, id);
            if (newsContentHtml == null) {
                break missingId;
            }

            id = R.id.news_content_scrollview;
            ScrollView newsContentScrollview = ViewBindings.findChildViewById(rootView, id);
            if (newsContentScrollview == null) {
                break missingId;
            }

            id = R.id.news_date;
            FontTextView newsDate = ViewBindings.findChildViewById(rootView, id);
            if (newsDate == null) {
                break missingId;
            }

            id = R.id.news_disclaimer;
            FontTextView newsDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (newsDisclaimer == null) {
                break missingId;
            }

            id = R.id.news_header;
            LinearLayout newsHeader = ViewBindings.findChildViewById(rootView, id);
            if (newsHeader == null) {
                break missingId;
            }

            id = R.id.news_image;
            ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
            // Example: if the layout lacks news_image, the first eleven lookups succeed, this test
            // breaks out with id equal to R.id.news_image, and the remaining lookups and the
            // constructor are skipped.
            if (newsImage == null) {
                break missingId;
            }

            id = R.id.news_share_button;
            ImageView newsShareButton = ViewBindings.findChildViewById(rootView, id);
            if (newsShareButton == null) {
                break missingId;
            }

            id = R.id.news_subtitle;
            FontTextView newsSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (newsSubtitle == null) {
                break missingId;
            }

            id = R.id.news_time;
            FontTextView newsTime = ViewBindings.findChildViewById(rootView, id);
            if (newsTime == null) {
                break missingId;
            }

            id = R.id.news_title;
            FontTextView newsTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsTitle == null) {
                break missingId;
            }

            id = R.id.news_web_button;
            ImageView newsWebButton = ViewBindings.findChildViewById(rootView, id);
            if (newsWebButton == null) {
                break missingId;
            }

            id = R.id.next_layout;
            LinearLayout nextLayout = ViewBindings.findChildViewById(rootView, id);
            if (nextLayout == null) {
                break missingId;
            }

            id = R.id.next_story_date;
            FontTextView nextStoryDate = ViewBindings.findChildViewById(rootView, id);
            if (nextStoryDate == null) {
                break missingId;
            }

            id = R.id.next_story_heading;
            FontTextView nextStoryHeading = ViewBindings.findChildViewById(rootView, id);
            if (nextStoryHeading == null) {
                break missingId;
            }

            id = R.id.prev_layout;
            LinearLayout prevLayout = ViewBindings.findChildViewById(rootView, id);
            if (prevLayout == null) {
                break missingId;
            }

            id = R.id.prev_story_date;
            FontTextView prevStoryDate = ViewBindings.findChildViewById(rootView, id);
            if (prevStoryDate == null) {
                break missingId;
            }

            id = R.id.prev_story_heading;
            FontTextView prevStoryHeading = ViewBindings.findChildViewById(rootView, id);
            if (prevStoryHeading == null) {
                break missingId;
            }

            id = R.id.prevnextlayout;
            LinearLayout prevnextlayout = ViewBindings.findChildViewById(rootView, id);
            if (prevnextlayout == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view, so each argument is non-null;
            // the cast assumes the passed root is a RelativeLayout.
            return new NewsArticleFragmentBinding((RelativeLayout) rootView, buttons, newsAllButWebview,
                    newsArticleTextLarger, newsArticleTextSmaller, newsAuthor, newsContent, newsContentHtml,
                    newsContentScrollview, newsDate, newsDisclaimer, newsHeader, newsImage, newsShareButton,
                    newsSubtitle, newsTime, newsTitle, newsWebButton, nextLayout, nextStoryDate, nextStoryHeading,
                    prevLayout, prevStoryDate, prevStoryHeading, prevnextlayout);
        }
        // Turns the numeric id of the first missing view into its full resource name, in the form
        // package:id/entry, so the message identifies the view rather than an opaque integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, matching the NonNull
        // contract of bind and of both inflate overloads, so callers never see a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
