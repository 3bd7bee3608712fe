// Stand-in for com.facebook.model.GraphObject of the Facebook Android SDK 3.x.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();
}
