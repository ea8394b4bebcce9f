/*
 * Receiver of a latitude and longitude pair pushed by a Subject.
 */
package com.fenredor.gps;

public interface Observer
{
	public void update(double dLat, double dLongt);
}
