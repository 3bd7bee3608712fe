/*
 * Holds an SMS service code and number with an optional tag, and maps a service number to a price
 * label. isKm and money start as 0 and an empty string.
 */
package com.belrotro.media.choibaionline.data;

public class SmsSyntax {
	public String serviceCode;
	public String serviceNumber;
	public int isKm = 0;
	public String money = "";

	public Object tag;

	public SmsSyntax(String serviceCode, String serviceNumber) {
		this.serviceCode = serviceCode;
		this.serviceNumber = serviceNumber;
	}

	public SmsSyntax(String serviceCode, String serviceNumber, Object tag) {
		this.serviceCode = serviceCode;
		this.serviceNumber = serviceNumber;
		this.tag = tag;
	}

	/**
	 * Only the second character of a number with at least four characters is read. '0' to '7' map
	 * to a label, so "8566" gives 5.000đ. Any other character, a shorter string or null keeps 0đ.
	 */
	public static String getPriceFromServiceNumber(String serviceNumber) {
		String price = "0đ";
		if (serviceNumber != null && serviceNumber.length() >= 4) {
			switch (serviceNumber.charAt(1)) {
			case '0':
				price = "500đ";
				break;
			case '1':
				price = "1.000đ";
				break;
			case '2':
				price = "2.000đ";
				break;
			case '3':
				price = "3.000đ";
				break;
			case '4':
				price = "4.000đ";
				break;
			case '5':
				price = "5.000đ";
				break;
			case '6':
				price = "10.000đ";
				break;
			case '7':
				price = "15.000đ";
				break;
			}
		}
		return price;
	}
}
