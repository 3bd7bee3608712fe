/*
 * Declares an empty public class with no fields or methods.
 */
package com.belrotro.media.choibaionline.object;

public class Result {
}
