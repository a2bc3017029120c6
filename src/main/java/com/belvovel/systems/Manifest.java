/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.belvovel.systems;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvovel.systems.permission.C2D_MESSAGE";
    }
}
