/*
 * Value holder for one gift category: its id, a count, a name and the gifts in it. The count is
 * stored as given and is not derived from the list, so replacing the gifts through setDataSource
 * leaves getCount unchanged.
 */
package com.eldanex.community.adapter;

import com.eldanex.guagua.room.bean.Gift;

import java.util.ArrayList;

public class GiftType {

    private int typeId;
    private int count;
    private ArrayList<Gift> gifts;
    private String typeName;

    public GiftType(int typeId, int count, ArrayList<Gift> gifts, String typeName) {
        this.typeName = typeName;
        this.typeId = typeId;
        this.count = count;
        this.gifts = gifts;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public void setDataSource(ArrayList<Gift> gifts) {
        this.gifts = gifts;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
