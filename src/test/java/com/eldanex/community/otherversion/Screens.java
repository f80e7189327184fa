package com.eldanex.community.otherversion;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.guagua.util.SecrecyGrant;

import stubs.server.CqsServer;
import stubs.server.StandInServers;

/** Test support for the other-version screens: a started app, waiting for texts, list rows. */
final class Screens {
    private Screens() {
    }

    /** Consent given and the directory server listed, as after a normal start. */
    static StandInServers ready() throws Exception {
        StandInServers servers = AppRun.servers();
        for (StandInServers.Part p : servers.parts) {
            if (p instanceof CqsServer) {
                servers.cqsServers.clear();
                servers.cqsServers.add("127.0.0.1:" + ((CqsServer) p).port);
            }
        }
        if (!SecrecyGrant.isSecrecyGranted()) {
            SecrecyGrant.setSecrecyGranted();
            LiveApplication.getInstance2().initNeedAgree();
        }
        return servers;
    }

    static TextView waitText(Activity a, String text) {
        TextView[] t = {null};
        AppRun.idleUntil(8000, () -> (t[0] = AppRun.findText(a.getWindow().getDecorView(), text)) != null);
        assertNotNull(text + " not in " + AppRun.texts(a.getWindow().getDecorView()), t[0]);
        return t[0];
    }

    /** The row (direct child of a RecyclerView) that holds the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
