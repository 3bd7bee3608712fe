/*
 * Holds the shared-preferences file name that InstallReferrerReceiver reads and writes.
 */
package vn.com.selletix.network;

public class Constant {
	public static final String SHAREPREF_NAME="Epaysdklibrary";
}
