/*
 * Pairs a session id with a captra string. The constructor sets both, and the setters can replace
 * them.
 */
package com.belrotro.media.choibaionline.data;

public class CaptraResponse {
	String sessionId;
	String captra;
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getCaptra() {
		return captra;
	}
	public void setCaptra(String captra) {
		this.captra = captra;
	}
	
	public CaptraResponse(String sessionId, String captra) {
		this.sessionId = sessionId;
		this.captra = captra;
	}
	
}
