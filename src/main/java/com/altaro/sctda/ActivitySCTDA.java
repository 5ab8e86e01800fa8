/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.altaro.sctda;

import android.app.Application;

public class ActivitySCTDA extends Application{

	@Override
	public void onCreate()	{
		super.onCreate();
		
	}
}
