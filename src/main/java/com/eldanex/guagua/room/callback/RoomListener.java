/*
 * Defines a Binder-backed listener for room events. The nested RoomListenerStub supplies asBinder
 * and one handler per event or packet type. Each handler body is empty, so a subclass overrides
 * only the events it needs and every other event is ignored without error. Callers must hold a
 * RoomListenerStub reference to deliver events, because the handlers are declared on the stub
 * rather than on the interface.
 */
package com.eldanex.guagua.room.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.eldanex.guagua.room.bean.CMSAddress;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.pack.CL_CAS_MANAGER_ON_ROOM_ID;
import com.eldanex.guagua.room.pack.STRU_CAS_CL_ROOM_USERNUMBER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RQ;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RQ_V3;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RS_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ASK_ACTION_RS_V3;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_KING_KICK_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_LEAVE_USER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_LOGIN_ROOM_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MANAGER_ON_USER_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MANAGER_ON_USER_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MESSAGE_DATA_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_MESSAGE_DATA_ID_V2;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V4;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_ID_V5;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_PRESENT_GOODS_RQ;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_RES_REQUEST_RS;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_ROOM_PROPERTY;
import com.eldanex.guagua.room.pack.STRU_CL_CAS_SEND_NOTIFY_ID_V2;
import com.eldanex.guagua.room.pack.STRU_MIC_STATE_INFO;
import com.eldanex.guagua.room.pack.STRU_SVR_ACS_PACKAGE_PRESENT_RS;

import java.util.ArrayList;

/**
 * Adds no methods to IInterface, so a plain RoomListener reference exposes only asBinder and none
 * of the handlers.
 */
public interface RoomListener extends IInterface {

    /**
     * Extending this class and overriding a subset of handlers is enough to build a working
     * listener, since none of the handlers is abstract.
     */
    public static class RoomListenerStub extends Binder implements
            RoomListener {

        @Override
        public IBinder asBinder() {
            // Returning this works because the stub is itself a Binder, so the object passed to
            // IPC code and the listener are one instance.
            return this;
        }

        /**
         * Like handleReset, handleEmpty and handleMicOrder, this carries no payload; an override
         * learns only that the event happened.
         */
        public void handleClosed() {

        }

        public void handleReset() {

        }

        public void handleString(String info) {

        }

        public void handleEmpty() {

        }

        public void handleMicOrder() {

        }

        public void handleCmsAddress(CMSAddress addr) {

        }

        public void handleAddressList(ArrayList<CMSAddress> cmsAddresses) {

        }

        public void handleRoomUser(RoomUser user) {

        }

        public void handleRoomUserUpdate(RoomUser user) {

        }

        /**
         * Takes the same packet type as handleAskActionRequest, and handleLoginRoomAck shares its
         * type with handleLoginRoomResponse. Each pair is two independent hooks, so overriding one
         * does nothing for calls made on the other.
         */
        public void handleAskActionAck(STRU_CL_CAS_ASK_ACTION_RQ stru) {

        }

        public void handleLoginRoomAck(STRU_CL_CAS_LOGIN_ROOM_RS stru) {

        }

        /**
         * Receives the whole property list in one call, as handleAddressList does for addresses,
         * rather than one call per element.
         */
        public void handleRoomPropertyList(ArrayList<STRU_CL_CAS_ROOM_PROPERTY> stru) {

        }

        public void handleManagerOnRoomId(CL_CAS_MANAGER_ON_ROOM_ID stru) {

        }

        public void handleRoomUserNumber(STRU_CAS_CL_ROOM_USERNUMBER_ID stru) {

        }


        public void handleAskActionRequest(STRU_CL_CAS_ASK_ACTION_RQ stru) {

        }

        /**
         * Each versioned handler takes its own packet class and is a separate method, so a
         * listener that overrides only the unversioned handler receives none of the V2, V3, V4 or
         * V5 packets.
         */
        public void handleAskActionRequestV3(STRU_CL_CAS_ASK_ACTION_RQ_V3 stru) {

        }

        public void handleAskActionResponseV2(STRU_CL_CAS_ASK_ACTION_RS_V2 stru) {

        }

        public void handleAskActionResponseV3(STRU_CL_CAS_ASK_ACTION_RS_V3 stru) {

        }

        public void handleKingKickResponse(STRU_CL_CAS_KING_KICK_RS stru) {

        }

        public void handleLeaveUser(STRU_CL_CAS_LEAVE_USER_ID stru) {

        }

        public void handleLoginRoomResponse(STRU_CL_CAS_LOGIN_ROOM_RS stru) {

        }

        public void handleManagerOnUser(STRU_CL_CAS_MANAGER_ON_USER_ID stru) {

        }

        public void handleManagerOnUserV2(STRU_CL_CAS_MANAGER_ON_USER_ID_V2 stru) {

        }

        public void handleMediaConfig(STRU_CL_CAS_MEDIA_CONFIG_ID stru) {

        }

        public void handleMessageData(STRU_CL_CAS_MESSAGE_DATA_ID stru) {

        }

        public void handleMessageDataV2(STRU_CL_CAS_MESSAGE_DATA_ID_V2 stru) {

        }

        /**
         * handlePresentGoods, handlePresentGoodsV4, handlePresentGoodsV5 and
         * handlePresentGoodsRequest are four distinct hooks; a listener needing all of these
         * packets overrides each one.
         */
        public void handlePresentGoods(STRU_CL_CAS_PRESENT_GOODS_ID stru) {

        }

        public void handlePresentGoodsV4(STRU_CL_CAS_PRESENT_GOODS_ID_V4 stru) {

        }

        public void handlePresentGoodsV5(STRU_CL_CAS_PRESENT_GOODS_ID_V5 stru) {

        }

        public void handlePresentGoodsRequest(STRU_CL_CAS_PRESENT_GOODS_RQ stru) {

        }

        public void handleResourceRequestResponse(STRU_CL_CAS_RES_REQUEST_RS stru) {

        }

        public void handleSendNotifyV2(STRU_CL_CAS_SEND_NOTIFY_ID_V2 stru) {

        }

        public void handleMicStateInfo(STRU_MIC_STATE_INFO stru) {

        }

        public void handlePackagePresentResponse(STRU_SVR_ACS_PACKAGE_PRESENT_RS stru) {

        }
    }
}
