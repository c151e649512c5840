/*
 * Keeps a static reference to the running Application, set in onCreate. Until then getInstance
 * returns null, and AnalyticsManager drops its reports in that case.
 */
package com.belravel.common.android.application;

import android.app.Application;

/**
 * The app's Application (named in the manifest): gives code without a Context of its own the
 * application's resources.
 */
public class BaseApplication extends Application
{
	private static BaseApplication instance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public static BaseApplication getInstance()
	{
		return instance;
	}
}
