/*
 * Splits a query string on '&' into pairs, then each pair on its first '=', and returns a
 * name-to-value map.
 */
package vn.com.selletix.openIDlibs;

import java.util.HashMap;
import java.util.Map;

public class QueryMap {
	
	public static Map<String, String> getQueryMap(String query) {
		
		  String[] params = query.split("&");
		  Map<String, String> map = new HashMap<String, String>();
		  for (String param : params) {
		    // The limit of 2 keeps later '=' signs in the value, e.g. "a=b=c" gives name "a" and
		    // value "b=c".
		    String[] tmp = param.split("=", 2);
		    String name="";
		    String value="-1";
		    try {
				name = tmp[0];
			    value = tmp[1];
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Du lieu gui len khong hop le [query="+query+"]["+name+"]["+value+"]");
			}
		    map.put(name, value);
		  }
		  
		  return map;
		  }

}
