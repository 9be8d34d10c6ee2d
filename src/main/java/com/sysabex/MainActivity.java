package com.sysabex;

import android.support.v4.app.FragmentActivity;

import com.sysabex.interfer.LocationListener;

public class MainActivity extends FragmentActivity implements LocationListener {
	public static String dingwei;

	@Override
	public void getLocation(String Location) {
		dingwei = Location;
	}
}
