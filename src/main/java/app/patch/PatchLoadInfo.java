/*
 * Immutable holder for a patch's name, url and checksum, each set once in the constructor.
 */
package app.patch;

public class PatchLoadInfo {

    public final String name;
    public final String url;
    public final String checksum;

    public PatchLoadInfo(String name, String url, String checksum) {
        this.name = name;
        this.url = url;
        this.checksum = checksum;
    }
}
