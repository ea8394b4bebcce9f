/*
 * Contract for keeping Observer receivers and pushing position updates.
 */
package com.fenredor.gps;

public interface Subject
{
	public void registerObserver(Observer o);
	public void removeObserver(Observer o);
	public void notifyObserver();
}
