// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeResult): the
// callers only name it in the listener; no reverse look-up is asked for.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
