// Stand-in for the MSA OAID SDK (miit_mdid, not served): only the members this app calls.
package com.bun.miitmdid.core;

import android.content.Context;

/** The vendor library would load its native helper here; there is none to load, so this does nothing. */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
