/* Stand-in for qLib's LinkedList (qLib is on no registry): the list a ScoreGetter fills. Written from the plug-in's calls. */
package net.frozenorb.qlib.util;

public class LinkedList<E> extends java.util.LinkedList<E> {
}
