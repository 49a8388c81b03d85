/* Stand-in for qLib's nametag API (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.nametag;

/**
 * The text shown before and after a player's name above their head.
 */
public class NametagInfo {
    final String prefix;
    final String suffix;

    NametagInfo(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }
}
