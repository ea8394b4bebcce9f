package com.pelmerel.start;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The device's SIM card: its operator is the device.sim.operator setting (stubs/standin/Device.java),
 * there as the app starts, as a phone's is. Robolectric's own TelephonyManager has none.
 * Named in src/test/resources/robolectric.properties.
 */
@Implements(TelephonyManager.class)
public class SimCard extends ShadowTelephonyManager {

	@Implementation
	@Override
	protected String getSimOperator() {
		return standin.Device.simOperator();
	}
}
