/*
 * Creates a fresh server account and puts the app into the logged-in state with that account's
 * uid, name and tokens, the fields the app's login fills. It also finds the personal API part
 * among the running servers so tests can read what it stored.
 */
package com.eldanex.community.ui.personal;

import com.eldanex.community.AppRun;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.bean.LiveUserInfo;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.util.SecrecyGrant;

import stubs.server.PersonalApiPart;
import stubs.server.StandInServers;
import stubs.server.World;

/** Test support for the personal centre: a fresh account of the stand-in, logged in as the app's login does. */
final class PersonalRun {
    /**
     * Set by login and read by part(), so login must run first in every test that uses part().
     */
    static StandInServers servers;

    private PersonalRun() {
    }

    static World.Account login(String nickname) throws Exception {
        servers = AppRun.servers();
        SecrecyGrant.setSecrecyGranted();
        LiveApplication.getInstance2().initNeedAgree();
        World.Account a = servers.world.addAccount("pw123456", nickname);
        LiveUserInfo u = new LiveUserInfo();
        u.guagua_id = a.uid;
        u.meck = a.meck;
        u.guagua_name = a.nickname;
        u.webToken = a.webToken;
        u.authtoken = a.authToken;
        u.guagua_authtoken = a.guaguaAuthToken;
        UserSession.setLogin(u);
        return a;
    }

    static PersonalApiPart part() {
        // Throws instead of returning null when the running servers hold no personal part.
        for (StandInServers.Part p : servers.parts) if (p instanceof PersonalApiPart) return (PersonalApiPart) p;
        throw new IllegalStateException("no PersonalApiPart");
    }
}
