package com.fenredor.gps;

/**
 * Interface used to allow the MyGPSLocationListener to send data to its owner.
 */
public interface GPSCallContext
{
	/**
	 * The owner supplies the GPSData that location fixes are written into.
	 */
	GPSData getGPSData();
}
