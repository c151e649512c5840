package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobileapp.R;

/**
 * A viewbinding for the layout of the "sso_linked_fb_account_entry" layout.
 */
public final class SsoLinkedFbAccountEntryBinding implements ViewBinding {
  /**
   * The same object as accountButton, because the layout's root carries the account_button id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The binding for the {@link android.widget.FrameLayout} with the id "account_button" of
   * "sso_linked_fb_account_entry.xml".
   *
   * It defines the component "account_button".
   */
  @NonNull
  public final FrameLayout accountButton;

  /**
   * The binding for the {@link com.belravel.common.android.ui.fonts.FontTextView} with the id
   * "account_description" of "sso_linked_fb_account_entry.xml".
   */
  @NonNull
  public final FontTextView accountDescription;

  /**
   * The binding for the {@link com.facebook.login.widget.LoginButton} with the id
   * "fb_login_button" of "sso_linked_fb_account_entry.xml".
   */
  @NonNull
  public final LoginButton fbLoginButton;

  /**
   * The binding for the {@link android.widget.ImageView} with the id "linked_icon" of
   * "sso_linked_fb_account_entry.xml".
   */
  @NonNull
  public final ImageView linkedIcon;

  /**
   * The binding for the {@link com.belravel.common.android.ui.fonts.FontTextView} with the id
   * "trans_button" of "sso_linked_fb_account_entry.xml".
   */
  @NonNull
  public final FontTextView transButton;

  private SsoLinkedFbAccountEntryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accountButton, @NonNull FontTextView accountDescription,
      @NonNull LoginButton fbLoginButton, @NonNull ImageView linkedIcon,
      @NonNull FontTextView transButton) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.accountDescription = accountDescription;
    this.fbLoginButton = fbLoginButton;
    this.linkedIcon = linkedIcon;
    this.transButton = transButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsoLinkedFbAccountEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsoLinkedFbAccountEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent resolves the root's layout_* attributes without attaching. Attaching below is
    // explicit, and parent must then be non-null.
    View root = inflater.inflate(R.layout.sso_linked_fb_account_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of account_description, fb_login_button,
   * linked_icon and trans_button that is not found. rootView must be a FrameLayout, and the cast
   * on the first step throws ClassCastException before any lookup.
   */
  @NonNull
  public static SsoLinkedFbAccountEntryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id and is reported below.
    int id;
    missingId: {
      // The root's own id is not reachable by a descendant-only search, so the root is taken as
      // accountButton. id is first assigned at the next lookup, and no break comes before it, so
      // id is always set when the block is left early.
      FrameLayout accountButton = (FrameLayout) rootView;

      id = R.id.account_description;
      FontTextView accountDescription = ViewBindings.findChildViewById(rootView, id);
      if (accountDescription == null) {
        break missingId;
      }

      id = R.id.fb_login_button;
      LoginButton fbLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (fbLoginButton == null) {
        break missingId;
      }

      id = R.id.linked_icon;
      ImageView linkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkedIcon == null) {
        break missingId;
      }

      id = R.id.trans_button;
      FontTextView transButton = ViewBindings.findChildViewById(rootView, id);
      if (transButton == null) {
        break missingId;
      }

      return new SsoLinkedFbAccountEntryBinding((FrameLayout) rootView, accountButton,
          accountDescription, fbLoginButton, linkedIcon, transButton);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
