/*
 * Helpers shared by fragments for finding arguments, reaching the host action bar, checking
 * permissions, swapping fragments, routing back presses and locating callback interfaces. The
 * object holds no state, so the functions can be called in any order. Argument and listener lookup
 * both walk outward from a fragment, through its parent fragment to the host activity, and the
 * nearest match wins. Back-press handling looks inside each visible fragment's child manager, so
 * nested navigation is unwound before the caller's default behaviour.
 */
package com.selrodor.live.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selrodor.live.CUEFragment
import com.selrodor.live.fragments.CUELightShowFragment
import com.selrodor.live.fragments.OnBackPressListener

object SupportFragmentUtils {

  @JvmStatic
  fun findExtraInBundle(fragment: Fragment, name: String): Bundle? {
    fragment.arguments?.apply {
      if (containsKey(name)) {
        return this
      }
    }
    fragment.parentFragment?.apply {
      findExtraInBundle(this, name)?.let {
        return it
      }
    }
    fragment.activity?.intent?.extras?.apply {
      if (containsKey(name)) {
        return this
      }
    }
    return null
  }

  fun setActionBarVisible(fragment: Fragment, visible: Boolean) {
    if (!fragment.isAdded) return
    // The cast to a nullable type returns early only when there is no activity.
    val activity = fragment.activity as AppCompatActivity? ?: return
    activity.supportActionBar?.let {
      if (visible) it.show() else it.hide()
    }
  }

  @JvmStatic
  fun getActionBar(fragment: Fragment): ActionBar? {
    return (fragment.activity as AppCompatActivity?)?.supportActionBar
  }

  @JvmStatic
  fun checkPermissions(context: Context, permissions: Array<String>): Array<String>? {
    val notGranted = ArrayList<String>(permissions.size)
    for (permission in permissions) {
      if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        notGranted.add(permission)
      }
    }
    return if (notGranted.isEmpty()) {
      null
    } else {
      notGranted.toTypedArray()
    }
  }

  @JvmStatic
  fun replaceFragment(
    fm: FragmentManager,
    containerViewId: Int,
    fragment: Fragment,
    tag: String?,
    addToBackStack: Boolean
  ) {
    val fragmentTransaction = fm.beginTransaction()
    // The tag names both the fragment and its back-stack entry.
    fragmentTransaction.replace(containerViewId, fragment, tag)
    if (addToBackStack) {
      fragmentTransaction.addToBackStack(tag)
    }
    // Allowing state loss lets this run after the host has saved its state, but the change can
    // then be lost on restore.
    fragmentTransaction.commitAllowingStateLoss()
  }

  @JvmStatic
  fun handleBackPress(fragmentManager: FragmentManager): Boolean {
    val fragments = fragmentManager.fragments
    for (fragment in fragments) {
      if (fragment.isVisible) {
        val childFragmentManager = fragment.childFragmentManager
        if (childFragmentManager.fragments.isNotEmpty()) {
          // The last fragment in the child manager is treated as the one on top.
          val dominantFragment =
            childFragmentManager.fragments[childFragmentManager.fragments.size - 1]
          if (dominantFragment is OnBackPressListener) {
            if (dominantFragment.onBackPressed()) {
              return true
            } else {
              // If the top-level fragment is CUEFragment, we can tell CUELightShowFragment to handle the back action.
              if (fragment is CUEFragment &&
                dominantFragment.onBackPressedPopToLightShow()) {
                fragment.switchFragment(CUELightShowFragment.newInstance(), false)
                return true
              }
            }
          }
        }
        // Runs when no listener consumed the press. The first visible fragment with child
        // back-stack entries pops one and ends the search.
        if (childFragmentManager.backStackEntryCount > 0) {
          childFragmentManager.popBackStackImmediate()
          return true
        }
      }
    }
    return false
  }

  @JvmStatic
  fun <T> getListener(fragment: Fragment, clazz: Class<T>): T {
    // Throws when neither the parent fragment nor the activity implements the type.
    return getOptionalListener(fragment, clazz)
        ?: throw RuntimeException("Activity must implement the interface")
  }

  @JvmStatic
  fun <T> getOptionalListener(fragment: Fragment, clazz: Class<T>): T? {
    if (fragment.parentFragment != null && clazz.isInstance(fragment.parentFragment)) {
      return fragment.parentFragment as T?
    }
    if (clazz.isInstance(fragment.requireActivity())) {
      return fragment.requireActivity() as T?
    }
    return null
  }
}
