/*
 * Supplies the load info for a patch: its name, url and checksum.
 */
package app.patch;

public interface PatchInfoProvider {

    PatchLoadInfo getPatchLoadInfo();
}
