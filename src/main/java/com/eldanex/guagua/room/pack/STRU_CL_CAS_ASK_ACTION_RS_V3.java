/*
 * Version 3 of the action response. It adds three extended long parameters and is built from a
 * version 2 response.
 */
package com.eldanex.guagua.room.pack;

import java.io.Serializable;

public class STRU_CL_CAS_ASK_ACTION_RS_V3  extends STRU_CL_CAS_ASK_ACTION_RS_V2 implements Serializable  {

    private static final long serialVersionUID = 1000014L;

    public long m_i64ExtendPara1;			   // 同服务器通信消息
    public long m_i64ExtendPara2;
    public long m_i64ExtendPara3;


    /**
     * Shares the source's response and user objects by reference; the extended parameters stay 0.
     */
    public  STRU_CL_CAS_ASK_ACTION_RS_V3(STRU_CL_CAS_ASK_ACTION_RS_V2 stru_cl_cas_leave_user_id_v2){

         this.actionRS = stru_cl_cas_leave_user_id_v2.actionRS;
          this.sendUser =stru_cl_cas_leave_user_id_v2.sendUser;
        this.receiveUser =stru_cl_cas_leave_user_id_v2.receiveUser;

    }


}
