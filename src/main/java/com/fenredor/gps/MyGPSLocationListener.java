/*
 * LocationListener that copies each new fix's latitude and longitude into the GPSData obtained
 * from its GPSCallContext; the provider and status callbacks do nothing.
 */
package com.fenredor.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

//监听GPS位置的变化情况
public class MyGPSLocationListener implements LocationListener 
{
	GPSCallContext callContext;
	
	public MyGPSLocationListener(GPSCallContext callContext)
	{
		this.callContext = callContext;
	}

	public void onLocationChanged(Location location)
	{
		callContext.getGPSData().setGPSData(location.getLatitude(), location.getLongitude());
	}

	public void onProviderDisabled(String provider)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

}
