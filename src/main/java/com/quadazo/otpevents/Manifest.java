/*
 * Holds the app's C2D_MESSAGE permission name as a constant in a nested permission class.
 */
package com.quadazo.otpevents;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.quadazo.otpevents.permission.C2D_MESSAGE";
    }
}
