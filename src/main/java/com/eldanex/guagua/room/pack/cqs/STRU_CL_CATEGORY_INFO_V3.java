/*
 * Decodes an extended category record and lets records be linked into a parent-child tree and
 * ordered. parse fills the fields from a packet buffer, addSubCate keeps a child list keyed by
 * category id, and compareTo orders categories by ascending sort field.
 */
package com.eldanex.guagua.room.pack.cqs;

import com.eldanex.guagua.room.identity.PacketBuffer;
import com.eldanex.guagua.room.pack.BaseStruct;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class STRU_CL_CATEGORY_INFO_V3 extends BaseStruct implements Comparable<STRU_CL_CATEGORY_INFO_V3> {
    public int m_lCategoryID;        //分类id
    public String m_szName;            //分类名字
    public String m_szDesCrip;        //分类描述
    public int m_lSortOrder;            //排序字段
    public int m_lParentID;            //父级分类Id
    public int m_lUserCount;            //该分类的用户人数
    public int m_lPlugID;            //算法ID
    public int m_lProperty;        //分类属性
    public int m_lOtherPara;        //分类其它属性

    /**
     * Stays null until the first addSubCate call, so a category with no children has no list at
     * all rather than an empty one.
     */
    public ArrayList<STRU_CL_CATEGORY_INFO_V3> mSubCateList = null;

    /**
     * 构造函数
     */
    public STRU_CL_CATEGORY_INFO_V3() {

    }

    @Override
    public void parse(PacketBuffer pb) throws EOFException, UnsupportedEncodingException {
        // The first six reads match the basic category record layout, and the plug id, property
        // and other-parameter ints follow at the end.
        m_lCategoryID = pb.readInt();
        m_szName = PacketBuffer.readString(pb);
        m_szDesCrip = PacketBuffer.readString(pb);
        m_lSortOrder = pb.readInt();
        m_lParentID = pb.readInt();
        m_lUserCount = pb.readInt();
        m_lPlugID = pb.readInt();
        m_lProperty = pb.readInt();
        m_lOtherPara = pb.readInt();
    }

    /**
     * 添加子分类，已有相同分类id的子分类则在原位置替换
     */
    public void addSubCate(STRU_CL_CATEGORY_INFO_V3 subCate) {
        if (mSubCateList == null) {
            mSubCateList = new ArrayList<STRU_CL_CATEGORY_INFO_V3>();
            mSubCateList.add(subCate);
        } else {
            // Scans the children linearly for one with the same category id and replaces it at the
            // same index, so order is kept. Example: children with ids [5, 7] plus a new id-7
            // entry become [5, new 7].
            int mLength = mSubCateList.size();
            int i = 0;
            for (; i < mLength; i++) {
                STRU_CL_CATEGORY_INFO_V3 cate = mSubCateList.get(i);
                if (cate.m_lCategoryID == subCate.m_lCategoryID) {
                    mSubCateList.remove(i);
                    mSubCateList.add(i, subCate);
                    break;
                }
            }

            // i only reaches mLength when the loop ends without a break, meaning no id matched, so
            // the child is appended.
            if (i >= mLength) {
                mSubCateList.add(subCate);
            }
        }
    }

    @Override
    public String toString() {
        return "STRU_CL_CATEGORY_INFO_V3{" +
                "m_lCategoryID=" + m_lCategoryID +
                ", m_szName='" + m_szName + '\'' +
                ", m_szDesCrip='" + m_szDesCrip + '\'' +
                ", m_lSortOrder=" + m_lSortOrder +
                ", m_lParentID=" + m_lParentID +
                ", m_lUserCount=" + m_lUserCount +
                ", m_lPlugID=" + m_lPlugID +
                ", m_lProperty=" + m_lProperty +
                ", m_lOtherPara=" + m_lOtherPara +
                ", mSubCateList=" + mSubCateList +
                '}';
    }

    /**
     * 按排序字段升序比较分类
     */
    @Override
    public int compareTo(STRU_CL_CATEGORY_INFO_V3 another) {
        // Explicit comparisons avoid subtraction, which could overflow for sort values of opposite
        // sign near the int limits. Equal sort orders return 0.
        if (m_lSortOrder > another.m_lSortOrder)
            return 1;
        else if (m_lSortOrder < another.m_lSortOrder)
            return -1;

        return 0;
    }

}
