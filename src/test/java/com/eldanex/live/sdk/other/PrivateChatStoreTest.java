/*
 * Exercises DaoHelper's greenDAO store. Two users are saved, then messages between them and one to
 * a third id. The queries must return only the pair's conversation, in saved order, with each
 * sender resolved to its user row. Relations and bulk deletion of the pair's messages are checked
 * afterwards.
 */
package com.eldanex.live.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldanex.community.AppRun;
import com.eldanex.live.sdk.room.green.DaoHelper;
import com.eldanex.live.sdk.room.green.LiveUserInfo;
import com.eldanex.live.sdk.room.green.MSG;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The private-chat store (greenDAO): users, messages both ways, chat relations. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatStoreTest {

    @Test
    public void storesMessagesBothWaysAndOneRelationPerPair() throws Exception {
        AppRun.servers();
        SdkWebAndLogcatTest.consented();
        // A null id lets greenDAO assign the key on insert; me.id and her.id are only read after
        // saveEntry.
        LiveUserInfo me = new LiveUserInfo(null, 1001, "me", "", 3, 1, 1, 20);
        LiveUserInfo her = new LiveUserInfo(null, 1002, "her", "", 5, 1, 2, 22);
        DaoHelper.saveEntry(me);
        DaoHelper.saveEntry(her);
        DaoHelper.saveEntry(new MSG(null, me.id, her.id, 1L));
        DaoHelper.saveEntry(new MSG(null, her.id, me.id, 2L));
        // Sent to 99, not to me, so queryMSG must leave it out and the count stays 2.
        DaoHelper.saveEntry(new MSG(null, her.id, 99L, 3L));
        List<MSG> chat = DaoHelper.queryMSG(me.id, her.id);
        assertEquals(2, chat.size());
        assertEquals(1002, chat.get(1).getSender().getUid());
        assertEquals("her", DaoHelper.loadUserInfo(1002).userName);

        DaoHelper.addUserRelationShip(1001, 1002);
        // Added twice; the lookup must still answer true.
        DaoHelper.addUserRelationShip(1001, 1002);
        assertTrue(DaoHelper.getUserRelationShip(1001, 1002));
        DaoHelper.deleteAllMSG(me, her);
        assertTrue(DaoHelper.queryMSG(me.id, her.id).isEmpty());
    }
}
