// A stand-in for the push SDK's PackageReport: a report of an app added or changed on the device.
package cn.jpush.android.service;

public final class PackageReport {

	private PackageReport() {
	}

	static PackageReport ofNew(String packageName) {
		return new PackageReport();
	}

	static PackageReport ofChanged(String packageName) {
		return new PackageReport();
	}
}
