/*
 * Carries five update strings, read by their position 1 to 5 in FIELDS. With a package-private
 * constructor and no parseFrom, instances are built only inside this package.
 */
package com.belrotro.media.choibaionline.proto;

/**
 * The recommended and forced client versions (LoginResponse.version).
 */
public final class Version extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string versionRcmUpdate, string versionForceUpdate, string msgRcmUpdate, "
			+ "string msgForceUpdate, string wap");

	Version() {
		super(FIELDS);
	}

	public String getVersionRcmUpdate() {
		return (String) get(1);
	}

	public String getVersionForceUpdate() {
		return (String) get(2);
	}

	public String getMsgRcmUpdate() {
		return (String) get(3);
	}

	public String getMsgForceUpdate() {
		return (String) get(4);
	}

	public String getWap() {
		return (String) get(5);
	}
}
