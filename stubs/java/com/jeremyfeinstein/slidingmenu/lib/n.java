// Stand-in for the obfuscated SlidingMenu library interface n (on closed listener),
// written from its callers in the app.
package com.jeremyfeinstein.slidingmenu.lib;

/** Told when the sliding menu has closed and the content shows again. */
public interface n {
    void a();
}
