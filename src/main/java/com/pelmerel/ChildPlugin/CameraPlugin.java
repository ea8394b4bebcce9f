/*
 * Declares a Cordova plugin with no members of its own, so it keeps every CordovaPlugin default.
 */
package com.pelmerel.ChildPlugin;

import org.apache.cordova.CordovaPlugin;

public class CameraPlugin extends CordovaPlugin {

}
