/*
 * Declares the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.pelnodex.tcqpro;

public final class Manifest {
    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.pelnodex.tcqpro.permission.C2D_MESSAGE";
    }
}
