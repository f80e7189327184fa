/*
 * Serializable record of an anchor's id, name, face, province and rank data, filled through public
 * fields or the id-and-name constructor; relation starts at -1 until something sets it.
 */
package com.eldanex.guagua.room.bean;

import org.json.JSONArray;

import java.io.Serializable;

public class Anchor implements Serializable{

    private static final long serialVersionUID = 1L;

    public long guagua_id;
    public String guaguaName;
    public String face;
    public String province;
    public int relation = -1;
    public int ranktype;
    public String rank;
    public JSONArray ranklist;
    
    public Anchor(){}
    
    public Anchor(long guagua_id,String guaguaName){
        this.guagua_id = guagua_id;
        this.guaguaName = guaguaName;
    }
}
