/*
 * Builds a horizontal row of identity icons for one user from two packed long codes.
 * showIdentities clears the row and decodes fields of roomCode and userCode through
 * RoomUserEncoder. It maps each nonzero field to a drawable through the lookup methods and adds
 * one view per field in a fixed order. The overridden addView accepts a child only while fewer
 * than maxIdentityCount children exist and forces it to an iconSize square, so with the default of
 * two only the first two icons in that order appear. A final device field picks a bundled drawable
 * for five ids and otherwise a network logo loaded with Fresco.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.guagua.room.identity.RoomUserEncoder;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.util.Logger;

/**
 * 用户身份图标部分
 */
public class UserIdentityLayout extends LinearLayout {
    /**
     * Kept from the constructor because every view factory below builds its child views with it.
     */
    Context context;
    /**
     * Edge length in pixels of every accepted child, converted once in initView from 17dp by
     * DensityUtil.
     */
    public int iconSize;
    /**
     * 身份图标最多个数
     */
    public int maxIdentityCount = 2;

    public UserIdentityLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UserIdentityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Shared by both constructors; vertical centering keeps the icons aligned on the row's height.
     */
    private void initView() {
        iconSize = DensityUtil.dip2px(context, 17f);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Children beyond the cap are dropped silently, with no log, and the caller's view is
     * discarded. Only this one-argument overload is limited, and it is the one showIdentities
     * uses.
     */
    @Override
    public void addView(View child) {
        // 最多容纳个数
        if (getChildCount() < maxIdentityCount) {
            // The square params replace whatever params the child carried, including the margins
            // and gravity set by createIconView and createLogoView.
            setChildSize(child, iconSize, iconSize);
            super.addView(child);
        }

    }

    private void setChildSize(View child, int width, int height) {
        LinearLayout.LayoutParams lp = new LayoutParams(width, height);
        child.setLayoutParams(lp);
    }

    /**
     * Rebuilds the row from scratch on each call. The checks run in priority order: the roomCode
     * count icon, the grade icon, the level icon, three slot stars, the roomCode flag, the
     * userCode flag, then the device icon. Because addView stops at maxIdentityCount, a later icon
     * shows only when enough earlier ones were absent. For example, a count of 4 plus grade 3
     * fills both places, so nothing after them appears even if the device field is set.
     */
    public void showIdentities(long userCode, long roomCode) {
        // 可以通过visiblity调整性能 否则清除再添加
        removeAllViews();
        // 家族状态
        long hd = RoomUserEncoder.extractCount(roomCode);
        // The count and sub-type together select one drawable; a sub-type outside 1 to 3 falls
        // back to the _1 variant for that count.
        int count = (int) hd;
        int mCount = 0;
        long cd = RoomUserEncoder.extractSubType(roomCode);
        int subType = (int) cd;
        mCount = getIdeResId(count, subType);
        // The test is on the raw count, not on the lookup result, so a positive count outside 4,
        // 7, 10, 13, 16, 19, 22, 24 and 25 still adds a view built from resource id 0.
        if (count > 0) {
            addView(createIconView(mCount));
        }
        // 豪门等级（ 用户尊贵等级）
        long zzsd = RoomUserEncoder.extractGrade(userCode);
        int zzdj_zzbz = (int) zzsd;
        // Grades 1 to 9 have red drawables; a grade above 9 gets id 0 from the lookup while the
        // grade test below still adds a view.
        mCount = getRedResId(zzdj_zzbz);
        if (zzdj_zzbz > 0) {
            addView(createIconView(mCount));
        }
        // 其他用户身份
        long qt = RoomUserEncoder.extractLevel(userCode);
        int zt = (int) qt;
        // Levels 1 to 10 have crystal drawables, with the same 0 result above 10.
        mCount = getCrystalResId(zt);
        if (zt > 0) {
            addView(createIconView(mCount));
        }
        // Each set bit adds its fixed star independently of the others; slots are checked from 2
        // down to 0, which sets their priority under the cap.
        if (RoomUserEncoder.isSlot2Set(userCode)) {
            mCount = R.drawable.gg_icon_zijin_star;
            addView(createIconView(mCount));
        }
        if (RoomUserEncoder.isSlot1Set(userCode)) {
            mCount = R.drawable.gg_icon_redperson_star;
            addView(createIconView(mCount));
        }
        if (RoomUserEncoder.isSlot0Set(userCode)) {
            mCount = R.drawable.gg_icon_celebrity_start;
            addView(createIconView(mCount));
        }
        // This flag is read from roomCode, while the other flags come from userCode.
        if (RoomUserEncoder.isFlagAt53(roomCode)) {
            mCount = R.drawable.new_user;
            addView(createIconView(mCount));
        }
        if (RoomUserEncoder.isFlagAt12(userCode)) {
            mCount = R.drawable.gg_icon_cell;
            addView(createIconView(mCount));
        }


        // A zero index means no device icon; a positive index is shifted into the id range the
        // switch below uses.
        long lg = RoomUserEncoder.extractIndex(userCode);
        int mJLTD = (int) lg;
        if(mJLTD > 0){
            mJLTD += 2090;
             // The net effect is index + 2089: index 11 gives 2100, 17 gives 2106, 8 gives 2097, 4
             // gives 2093 and 5 gives 2094, the five ids with bundled drawables.
             int userDevId =mJLTD-1;
            Logger.info("UserIdentityLayout",""+userDevId);
            // 设备图标使用本地资源，其余从网络加载动态logo
            switch (userDevId) {
                case 2100:
                    View v = createDevView(userDevId);
                    if(v!=null){
                        addView(v);
                    }else{
                        Logger.info("userDevIdnull","userDevId "+userDevId);
                    }
                    break;
                case 2106:
                    View v2 =  createDevView(userDevId);
                    if(v2!=null){
                        addView(v2);
                    }else{
                        Logger.info("userDevIdnull","userDevId "+userDevId);
                    }
                    break;
                case 2097:
                    View v3 =  createDevView(userDevId);
                    if(v3!=null){
                        addView(v3);
                    }else{
                        Logger.info("userDevIdnull","userDevId "+userDevId);
                    }
                    break;
                case 2093:
                    View v4 =  createDevView(userDevId);
                    if(v4!=null){
                        addView(v4);
                    }else{
                        Logger.info("userDevIdnull","userDevId "+userDevId);
                    }
                    break;
                case 2094:
                    View v5 =  createDevView(userDevId);
                    if(v5!=null){
                        addView(v5);
                    }else{
                        Logger.info("userDevIdnull","userDevId "+userDevId);
                    }
                    break;
                // Every other positive index becomes a remote logo whose URL embeds userDevId, so
                // index 1 requests the image for id 2090.
                default:
                    String logoUrl = String.format("http://logos.example/pic17/%d_29.png", userDevId);
                    Logger.debug("UserIdentityLayout" , "DymicLogo url:" + logoUrl);
                    addView(createLogoView(logoUrl));
                    break;
            }
        }

    }

    /**
     * 使用fresco加载动态logo
     */
    private View createLogoView(String logoUrl) {
        // Fresco starts loading once the URI is set, so the view is returned before the logo
        // arrives; the 5px right margin set here is later replaced by addView.
        SimpleDraweeView zj = new SimpleDraweeView(context);
        zj.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.setMargins(0, 0, 5, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        zj.setLayoutParams(layoutParams);
        zj.setImageURI(Uri.parse(logoUrl));
        return zj;
    }

    /**
     * Returns null for any id other than the five listed, which is the case the null checks in
     * showIdentities handle.
     */
    private View createDevView(int devId){
        View imageView = null;
        switch (devId) {
            case 2100:
                imageView = createIconView(R.drawable.gg_user_dev_one);
                break;
            case 2106:
                imageView = createIconView(R.drawable.gg_user_dev_two);
                break;
            case 2097:
                imageView = createIconView(R.drawable.gg_user_dev_newphone);
                break;
            case 2093:
                imageView = createIconView(R.drawable.gg_user_dev_ios);
                break;
            case 2094:
                imageView = createIconView(R.drawable.gg_user_dev_android);
                break;
        }
        return  imageView;
    }



    /**
     * The mCount argument is a drawable resource id, not a count. The WRAP_CONTENT size and 6px
     * margin set here last only until addView swaps in square params.
     */
    private View createIconView(int mCount) {
        ImageView im = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 6, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        im.setLayoutParams(layoutParams);
        im.setImageResource(mCount);
        im.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return im;
    }

    /**
     * 获取红圈ID
     */
    private int getRedResId(int zzdj_zzbz) {
        // Returns 0 for any value outside 1 to 9, including zero and negatives.
        int redId = 0;
        switch (zzdj_zzbz) {
            case 1:
                redId = R.drawable.red_1;
                break;
            case 2:
                redId = R.drawable.red_2;
                break;
            case 3:
                redId = R.drawable.red_3;
                break;
            case 4:
                redId = R.drawable.red_4;
                break;
            case 5:
                redId = R.drawable.red_5;
                break;
            case 6:
                redId = R.drawable.red_6;
                break;
            case 7:
                redId = R.drawable.red_7;
                break;
            case 8:
                redId = R.drawable.red_8;
                break;
            case 9:
                redId = R.drawable.red_9;
                break;

            default:
                break;
        }
        return redId;
    }

    /**
     * 获取特殊身分图标Id
     */
    private int getIdeResId(int total, int type) {
        // Only the exact totals listed are recognised, and any other total returns 0 whatever the
        // type. Example: total 10 with type 5 gives ide_10_1, while total 11 with type 1 gives 0.
        int ideId = 0;
        switch (total) {
            case 4:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_4_1;
                        break;

                    case 2:
                        ideId = R.drawable.ide_4_2;
                        break;

                    case 3:
                        ideId = R.drawable.ide_4_3;
                        break;
                    default:
                        ideId = R.drawable.ide_4_1;
                        break;
                }
                break;
            case 7:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_7_1;
                        break;

                    case 2:
                        ideId = R.drawable.ide_7_2;
                        break;

                    case 3:
                        ideId = R.drawable.ide_7_3;
                        break;
                    default:
                        ideId = R.drawable.ide_7_1;
                        break;
                }

                break;
            case 10:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_10_1;
                        break;
                    case 2:
                        ideId = R.drawable.ide_10_2;
                        break;
                    case 3:
                        ideId = R.drawable.ide_10_3;
                        break;
                    default:
                        ideId = R.drawable.ide_10_1;
                        break;
                }
                break;
            case 13:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_13_1;
                        break;
                    case 2:
                        ideId = R.drawable.ide_13_2;
                        break;
                    case 3:
                        ideId = R.drawable.ide_13_3;
                        break;
                    default:
                        ideId = R.drawable.ide_13_1;
                        break;
                }
                break;
            case 16:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_16_1;
                        break;
                    case 2:
                        ideId = R.drawable.ide_16_2;
                        break;
                    case 3:
                        ideId = R.drawable.ide_16_3;
                        break;
                    default:
                        ideId = R.drawable.ide_16_1;
                        break;
                }
                break;
            case 19:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_19_1;
                        break;

                    case 2:
                        ideId = R.drawable.ide_19_2;
                        break;

                    case 3:
                        ideId = R.drawable.ide_19_3;
                        break;
                    default:
                        ideId = R.drawable.ide_19_1;
                        break;
                }
                break;
            case 22:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_22_1;
                        break;

                    case 2:
                        ideId = R.drawable.ide_22_2;
                        break;

                    case 3:
                        ideId = R.drawable.ide_22_3;
                        break;
                    default:
                        ideId = R.drawable.ide_22_1;
                        break;
                }
                break;
            case 24:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_24_1;
                        break;

                    case 2:
                        ideId = R.drawable.ide_24_2;
                        break;

                    case 3:
                        ideId = R.drawable.ide_24_3;
                        break;
                    default:
                        ideId = R.drawable.ide_24_1;
                        break;
                }
                break;
            case 25:
                switch (type) {
                    case 1:
                        ideId = R.drawable.ide_25_1;
                        break;

                    case 2:
                        ideId = R.drawable.ide_25_2;
                        break;

                    case 3:
                        ideId = R.drawable.ide_25_3;
                        break;
                    default:
                        ideId = R.drawable.ide_25_1;
                        break;
                }
                break;

            default:
                break;
        }
        return ideId;
    }

    /**
     * 获取水晶Id
     */
    private int getCrystalResId(int redVol) {

        // Returns 0 for any value outside 1 to 10, including zero.
        int cystalId = 0;
        switch (redVol) {
            case 1:
                cystalId = R.drawable.gg_crystal1;
                break;
            case 2:
                cystalId = R.drawable.gg_crystal2;
                break;
            case 3:
                cystalId = R.drawable.gg_crystal3;
                break;
            case 4:
                cystalId = R.drawable.gg_crystal4;
                break;
            case 5:
                cystalId = R.drawable.gg_crystal5;
                break;
            case 6:
                cystalId = R.drawable.gg_crystal6;
                break;
            case 7:
                cystalId = R.drawable.gg_crystal7;
                break;
            case 8:
                cystalId = R.drawable.gg_crystal8;
                break;
            case 9:
                cystalId = R.drawable.gg_crystal9;
                break;
            case 10:
                cystalId = R.drawable.gg_crystal10;
                break;

            default:
                break;
        }
        return cystalId;

    }

}
