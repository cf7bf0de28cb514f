// Stand-in for Fragmentation's ExtraTransaction (me.yokeyword.fragmentation, 1.3.x API): the app
// only hands it on and calls none of its members, so it carries none.
package me.yokeyword.fragmentation;

public class ExtraTransaction {
}
