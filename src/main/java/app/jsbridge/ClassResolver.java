/*
 * Maps a class name string to a Class object.
 */
package app.jsbridge;

public interface ClassResolver {

    public Class resolveClass(String className);

}
