/*
 * Keeps a shared LocationManager and Geocoder in static fields, each created on first request, and
 * shows the last known GPS fix in a TextView. getLocation(TextView) reads the static lm directly,
 * so getLocationManagerInstance must have been called before it.
 */
package com.fenredor.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;
import android.widget.TextView;

public class GPSUtil {
	private static LocationManager lm;
	private static Geocoder geocoder;
	private TextView location;
	private Location lcation;
	
	/**
	 * The first caller's Context builds the instance; later contexts are ignored.
	 */
	public static Geocoder getGeocoderImstance(Context context) {
		if (geocoder == null) {
			Log.i("fenredor11", "geocoder");
			geocoder = new Geocoder(context);
		}

		return geocoder;
	}

	public static LocationManager getLocationManagerInstance(Context context) {
		if (lm == null) {
			Log.i("fenredor11", "lm");
			lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		return lm;
	}
	
	public static Boolean isGPSOn(Context context) {
		Log.i("fenredor11", "isGPSOn");
		return getLocationManagerInstance(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public void getLocation(TextView textView) {
		location = textView;		
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		lm.getBestProvider(criteria, true);
		// Takes the GPS provider's last known fix; when it is null the TextView keeps its current
		// text and getLocation() returns null.
		lcation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		updateUIToNewLocation(lcation);
	}
	
	private void updateUIToNewLocation(Location location2) { 
		if (location2 != null) {
			// Longitude on the first line, latitude on the second.
			location.setText("经度:" + location2.getLongitude()+"\n"+"纬度:"+location2.getLatitude());
		}
	}
	
	public Location getLocation() {
		return lcation;
	}
}
