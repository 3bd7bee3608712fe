/*
 * Declares a static makeText taking a text and a time value, reachable only from this package.
 */
package com.belrotro.media.choibaionline.views;

public class MyToast {
    static void makeText(String text, int time){
    }
}
