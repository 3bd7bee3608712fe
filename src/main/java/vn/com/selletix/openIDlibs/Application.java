package vn.com.selletix.openIDlibs;

/**
 * An installed application, as Apphandler lists them.
 */
public class Application {
	String version;
	String package_name;

	public Application(String version, String package_name) {
		this.version = version;
		this.package_name = package_name;
	}

	public String getPackage_name() {
		return package_name;
	}
}
