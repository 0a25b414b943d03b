/*
 * Holds the custom permission name string for this application package.
 */
package jp.co.bririnix.moecurenetgate2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.bririnix.moecurenetgate2.permission.C2D_MESSAGE";
    }
}
