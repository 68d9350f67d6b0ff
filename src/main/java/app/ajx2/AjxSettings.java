/*
 * Holds mutable static state for the whole process: a default text and an initialized flag, false
 * until set.
 */
package app.ajx2;

public abstract class AjxSettings {

    public static String defaultText = "";
    public static boolean initialized = false;


}
