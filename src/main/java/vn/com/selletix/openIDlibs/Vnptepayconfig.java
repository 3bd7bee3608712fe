package vn.com.selletix.openIDlibs;

class Vnptepayconfig {
	static String hostandport1="http://idtest.example:8081/login";
	static String hostandport2="http://203.0.113.10:9090/authenServer?";
	static String loginFinish="http://203.0.113.10:8081/login/finished";
	static String loginDirect="http://203.0.113.10:8081/login/login_direct";
}
