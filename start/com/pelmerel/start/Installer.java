package com.pelmerel.start;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's package installer: an intent that views a package file ("application/vnd.android.
 * package-archive") installs it into Robolectric's package manager, with a launcher activity, and
 * tells the apps with ACTION_PACKAGE_ADDED. The package files of the backend stand-in carry their
 * package name, label and version in app.properties.
 */
final class Installer {
	static final String TYPE = "application/vnd.android.package-archive";

	private Installer() {
	}

	/** Installs the file the intent names; false when the intent is not the installer's. */
	static boolean install(Application app, Intent intent) {
		if (!Intent.ACTION_VIEW.equals(intent.getAction()) || !TYPE.equals(intent.getType()) || intent.getData() == null) return false;
		Properties p = new Properties();
		try {
			ZipFile zip = new ZipFile(intent.getData().getPath());
			ZipEntry entry = zip.getEntry("app.properties");
			if (entry != null) p.load(new InputStreamReader(zip.getInputStream(entry), "UTF-8"));
			zip.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("the installer cannot read " + intent.getData(), e);
		}
		if (p.getProperty("package") == null) throw new IllegalArgumentException("not a package file: " + intent.getData());
		String pkg = p.getProperty("package");
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = p.getProperty("versionName");
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = p.getProperty("label");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		return true;
	}
}
