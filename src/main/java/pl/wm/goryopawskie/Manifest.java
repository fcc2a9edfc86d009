/*
 * Holds the app's C2D message permission name as a constant.
 */
package pl.wm.goryopawskie;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pl.wm.goryopawskie.permission.C2D_MESSAGE";
    }
}
