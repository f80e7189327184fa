package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CAS_CL_ROOM_USERNUMBER_ID implements Serializable {

    /**
     * Explicit serialVersionUID; changing it breaks deserialization of instances already
     * serialized.
     */
    private static final long serialVersionUID = 1000020L;
    public int m_lRoomID;				     // ROOM ID
    public long m_i64ReportTime;				 // TIME
    public int m_lNumUser;			         // ROOM user number
    public int m_lRoomBaseUserNum;           // ROOM base user number

}
