/*
 * Serializable address of a room's server: room id, IP and port, plus server type, ISP, state, mic
 * and server-id fields. Two addresses are equal when room id, IP and port match.
 */
package com.eldanex.guagua.room.bean;

import java.io.Serializable;

public class CMSAddress implements Serializable{

    private static final long serialVersionUID = 1L;
    
    public int roomId;
    public String roomIp;
    public int roomPort;
    
    public short m_wSvrType;
    public byte m_byIspType;
    public byte m_bSvrState;
    public short m_sMicIndex;
    public int m_lSvrID;
    
    public byte m_byMicType;

    public CMSAddress(){}
    
    public CMSAddress(int roomId,String roomIp,int roomPort){
        this.roomId = roomId;
        this.roomIp = roomIp;
        this.roomPort = roomPort;
    }

    /**
     * Only roomId, roomIp and roomPort decide equality; the server and mic fields are ignored, so
     * addresses that differ only there compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }

        if(o != null && o.getClass() == CMSAddress.class){
            CMSAddress n = (CMSAddress) o;
            return n.roomId == roomId && n.roomIp.equals(roomIp) && n.roomPort == roomPort;
        }
        return false;
    }

    /**
     * Uses the same three fields as equals, so equal addresses hash alike; e.g. roomId 1, null IP,
     * port 80 gives 31*1+0 = 31, then 31*31+80 = 1041.
     */
    @Override
    public int hashCode() {
        int result = roomId;
        result = 31 * result + (roomIp == null ? 0 : roomIp.hashCode());
        return 31 * result + roomPort;
    }
    
}
