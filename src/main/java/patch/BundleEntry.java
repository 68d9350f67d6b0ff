/*
 * Immutable description of one baseline or patch bundle: its name, its ajx file name and its
 * environment, which defaults to ALL when parsed without one.
 */
package patch;

public class BundleEntry {
    public final String name;
    public final String fileName;
    public final String env;

    public BundleEntry(String name, String fileName, String env) {
        this.name = name;
        this.fileName = fileName;
        this.env = env;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public String getEnv() {
        return env;
    }
}
