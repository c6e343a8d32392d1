// Stand-in for the obfuscated SlidingMenu library interface o (on open listener),
// written from its callers in the app.
package com.jeremyfeinstein.slidingmenu.lib;

/** Told when a menu of the sliding menu opens. */
public interface o {
    void a();
}
