// Stand-in for NativeCrashHandler (not served): only the members this app calls.
package com.github.nativehandler;

/** Holds the listener type the application implements for crashes in native code. */
public class NativeCrashHandler {

    public interface NativeCrashListener {
        void onNativeCrashed(Throwable exception);
    }
}
