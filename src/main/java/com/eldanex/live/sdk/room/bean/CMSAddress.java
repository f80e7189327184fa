/*
 * Holds one server address record: a room id, host string and port plus several protocol fields.
 * Equality and hashing use only the room id, host and port, so two records for the same endpoint
 * compare equal in sets and maps.
 */
package com.eldanex.live.sdk.room.bean;

import java.io.Serializable;

public class CMSAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    //服务器唯一标识(svr_id)[M->G]
    public int m_lSvrID;
    //服务器类型(svr_type)[M->G]
    public short m_wSvrType;
    //连麦通道索引(mchn_index)[M->G]
    public short m_sMicIndex;
    //媒体上传通道号(usByPartId)[M->G]
    public byte m_byIspType;
    //服务器状态(svr_state)[M->G]
    public byte m_bSvrState;
    //连麦类型(connect_type)[[M->G]
    public byte m_byMicType;
    //svr拥有连麦通道ID
    public int roomId;

    // svr 地址
    public String roomIp;

    // svr端口
    public int roomPort;

    public CMSAddress() {
    }

    /**
     * Only the three identity fields are set here; every other field keeps its default of zero.
     */
    public CMSAddress(int roomId, String roomIp, int roomPort) {
        super();
        this.roomId = roomId;
        this.roomIp = roomIp;
        this.roomPort = roomPort;
    }

    @Override
    public boolean equals(Object o) {

        boolean flag = false;
        if (this == o) {
            return true;
        } else if (o != null && o.getClass() == CMSAddress.class) {
            CMSAddress smsInfo = (CMSAddress) o;
            // Server id, type, state and the other fields play no part, so records that differ
            // only there are equal.
            if (smsInfo.roomId == roomId && smsInfo.roomIp.equals(roomIp) && smsInfo.roomPort == roomPort) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        int result = roomId;
        // Combines the same three fields that equals compares, using the usual multiplier of 31,
        // so equal records hash alike; a null host contributes 0.
        result = 31 * result + (roomIp != null ? roomIp.hashCode() : 0);
        result = 31 * result + roomPort;
        return result;
    }
}
