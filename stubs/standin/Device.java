// Stand-in helper, no SDK of its own: the place of the device that the location and geocoder
// stand-ins (AMap, Baidu) report. JVM system properties move the device: device.lat, device.lng,
// device.province, device.city, device.district, device.adcode, device.address, and
// device.location.error (an AMap error code to report instead of a fix; 0 means a fix). The SIM card's
// operator (MCC+MNC) is device.sim.operator, read by the host's TelephonyManager.
package standin;

public final class Device {

	private Device() {
	}

	public static double lat() {
		return number("device.lat", 22.543096);
	}

	public static double lng() {
		return number("device.lng", 114.057865);
	}

	public static String province() {
		return System.getProperty("device.province", "广东省");
	}

	public static String city() {
		return System.getProperty("device.city", "深圳市");
	}

	public static String district() {
		return System.getProperty("device.district", "福田区");
	}

	/** The district's code, e.g. 440304. */
	public static String adCode() {
		return System.getProperty("device.adcode", "440304");
	}

	/** The city's code: the district's code ending in 00, e.g. 440304 gives 440300. */
	public static String cityCode() {
		String ad = adCode();
		return ad.length() == 6 ? ad.substring(0, 4) + "00" : ad;
	}

	public static String address() {
		return System.getProperty("device.address", province() + city() + district());
	}

	public static int error() {
		return Integer.parseInt(System.getProperty("device.location.error", "0"));
	}

	/** The SIM card's operator code (MCC+MNC), China Unicom's by default. */
	public static String simOperator() {
		return System.getProperty("device.sim.operator", "46001");
	}

	/** A geocoder knows only where the device is: true when name is the device's city or district. */
	public static boolean isHere(String name) {
		return name != null && (name.equals(city()) || name.equals(district()));
	}

	private static double number(String key, double def) {
		String value = System.getProperty(key);
		return value == null || value.length() == 0 ? def : Double.parseDouble(value);
	}
}
