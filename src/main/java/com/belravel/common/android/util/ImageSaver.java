/*
 * Popup's share dialog calls saveImage for its Save Image choice.
 */
package com.belravel.common.android.util;

/**
 * A screen that can save the image it shows to the device.
 */
public interface ImageSaver
{
	void saveImage();
}
