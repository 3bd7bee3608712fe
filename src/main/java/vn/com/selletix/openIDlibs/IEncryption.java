/*
 * Declares an empty package-private interface with no methods or constants.
 */
package vn.com.selletix.openIDlibs;

interface IEncryption {

}
