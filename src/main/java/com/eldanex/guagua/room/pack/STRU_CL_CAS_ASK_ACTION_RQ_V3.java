/*
 * Version 3 of the action request. It adds three extended long parameters to the version 2
 * grouping and can be built from either the version 2 request or the version 2 response.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RQ_V3 extends STRU_CL_CAS_ASK_ACTION_RQ_V2 implements Serializable {
    private static final long serialVersionUID = 1000014L;

    /**
     * Neither constructor sets these three, so they stay 0 until assigned.
     */
    public long m_i64ExtendPara1;			   // 同服务器通信消息
    public long m_i64ExtendPara2;
    public long m_i64ExtendPara3;


    public  STRU_CL_CAS_ASK_ACTION_RQ_V3(STRU_CL_CAS_ASK_ACTION_RQ_V2 stru_cl_cas_leave_user_id_v2){

         // Copies references only, so this object shares the request and both users with its
         // source.
         this.actionRQ = stru_cl_cas_leave_user_id_v2.actionRQ;
        this.srcUser=stru_cl_cas_leave_user_id_v2.srcUser;
        this.desUser=stru_cl_cas_leave_user_id_v2.desUser;

    }

    //STRU_CL_CAS_ASK_ACTION_RS
    public  STRU_CL_CAS_ASK_ACTION_RQ_V3(STRU_CL_CAS_ASK_ACTION_RS_V2 stru_cl_cas_leave_user_id_v2){

        // Maps the response's actionRS, sendUser and receiveUser onto actionRQ, srcUser and
        // desUser, so both versions end up in the same fields.
        this.actionRQ = stru_cl_cas_leave_user_id_v2.actionRS;
        this.srcUser=stru_cl_cas_leave_user_id_v2.sendUser;
        this.desUser=stru_cl_cas_leave_user_id_v2.receiveUser;

    }

}
