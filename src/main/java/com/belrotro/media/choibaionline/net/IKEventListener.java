/*
 * Listener contract: dispatch takes a KEvent and returns a boolean, and connection errors are
 * reported.
 */
package com.belrotro.media.choibaionline.net;

public interface IKEventListener {
	boolean dispatch(KEvent paramKEvent);
	void connectionError(boolean isError);
}
