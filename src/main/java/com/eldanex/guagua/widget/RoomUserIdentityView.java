/*
 * Shows a row of small badge icons for a room user, rebuilt from scratch on each update.
 * updateIdentity decodes two packed longs through RoomUserEncoder into levels and flags, maps the
 * levels to drawables through the switch-based lookup methods, and appends one view per present
 * badge in a fixed order. setIdentity does the same from an IdentityModel with fewer kinds of
 * badge. Every child goes through the overridden addView(View), which caps the row at
 * maxChildCount and resizes the child, so hasLevelBadge must be set before the first child is
 * added.
 */
package com.eldanex.guagua.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.community.R;
import com.eldanex.community.bean.IdentityModel;
import com.eldanex.guagua.room.identity.RoomUserEncoder;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.NoDiskCacheDraweeView;

public class RoomUserIdentityView extends LinearLayout {
    /**
     * addView(View) silently drops children past this count. updateIdentity can add up to nine
     * views (noble, diamond, crystal, three slot stars, two flag icons, device or logo), so when
     * all are present the last one, the device or logo view, is not shown.
     */
    public int maxChildCount = 8;
    /**
     * Square side in pixels for every child except a leading noble badge, computed as 16dp in
     * initView.
     */
    public int iconSize;
    /**
     * True when the current row starts with the noble badge; addView reads it to give the first
     * child a 38dp wide slot instead of a square one.
     */
    private boolean hasLevelBadge = false;
    /**
     * Kept from the constructor and used to build every child view and for each dp conversion.
     */
    Context context;

    public RoomUserIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RoomUserIdentityView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    private void initView() {
        // Must run before any child is added, since addView sizes children from iconSize.
        iconSize = DensityUtil.dpToPx(context, 16.0F);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Replaces the child's layout params entirely, so the margins and gravity set by
     * createIconView, createWideIconView and createDynamicLogoView are not kept for children added
     * here. The first child is 38dp by iconSize when hasLevelBadge is set; every other child is
     * iconSize square. Once getChildCount() reaches maxChildCount, further children are ignored
     * without error.
     */
    @Override
    public void addView(View child) {
        if (getChildCount() < maxChildCount) {
            // getChildCount() == 0 means this is the first child of the row; the last two branches
            // give the same square size.
            if (getChildCount() == 0 && hasLevelBadge) {
                setChildLayoutParams(child, DensityUtil.dpToPx(context, 38.0F), iconSize);
            } else if (getChildCount() == 0) {
                setChildLayoutParams(child, iconSize, iconSize);
            } else {
                setChildLayoutParams(child, iconSize, iconSize);
            }
            super.addView(child);
        }
    }

    /**
     * Uses this class's LinearLayout.LayoutParams with only width and height set, so the child has
     * no margins and no gravity.
     */
    private void setChildLayoutParams(View child, int width, int height) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        child.setLayoutParams(layoutParams);
    }

    /**
     * Clears the row and rebuilds it from two packed values. display supplies the noble level, its
     * variant and two flags; status supplies the diamond grade, crystal level, three slot bits,
     * one more flag and a device index. Badges appear in the order of the blocks below, and userId
     * only appears in a log line.
     */
    public void updateIdentity(long status, long display, long userId) {
        Log.i("anon", "人气标识:" + RoomUserEncoder.isFlagAt54(display));
        Log.d("RoomUserIdentityView", "display: " + RoomUserEncoder.isFlagAt51(display));
        // removeAllViews resets getChildCount() to 0, which addView and the create methods rely on
        // to treat the next view as the first.
        removeAllViews();
        {
            // extractCount gives the noble level and extractSubType gives its variant; both are
            // narrowed from long to int.
            int lv = (int) RoomUserEncoder.extractCount(display);
            int subLv = (int) RoomUserEncoder.extractSubType(display);
            int levelRes = 0;
            // isFlagAt51 chooses between the getBjGuiZuRes and getGuiZuRes drawable sets, which
            // share the same level and variant keys.
            if (RoomUserEncoder.isFlagAt51(display)) {
                levelRes = this.getBjGuiZuRes(lv, subLv);
            } else {
                levelRes = this.getGuiZuRes(lv, subLv);
            }
            // hasLevelBadge is set before addView so the badge gets the wide first slot. It is
            // cleared when there is no level, so a value left by an earlier call can't widen the
            // first plain icon. A positive level that neither lookup maps, such as 5, still adds a
            // view with resource 0.
            if (lv > 0) {
                hasLevelBadge = true;
                addView(createWideIconView(levelRes));
            } else {
                hasLevelBadge = false;
            }
        }

        {
            // Grades 1 to 9 map to a drawable; a grade of 10 or more passes the lv > 0 check but
            // gets resource 0.
            int lv = (int) RoomUserEncoder.extractGrade(status);
            final int res = getColorDiamondRes(lv);
            if (lv > 0) {
                addView(createIconView(res));
            }
        }

        {
            // Crystal levels 1 to 10 map to a drawable; 11 or more still adds a view with resource
            // 0.
            int level = (int) RoomUserEncoder.extractLevel(status);
            int res = getCrystalRes(level);
            if (level > 0) {
                addView(createIconView(res));
            }
        }

        // The three slot bits and the two flags each add one fixed icon, in this order, after the
        // level badges.
        if (RoomUserEncoder.isSlot2Set(status)) {
            addView(createIconView(R.drawable.gg_icon_zijin_star));
        }
        if (RoomUserEncoder.isSlot1Set(status)) {
            addView(createIconView(R.drawable.gg_icon_redperson_star));
        }
        if (RoomUserEncoder.isSlot0Set(status)) {
            addView(createIconView(R.drawable.gg_icon_celebrity_start));
        }
        if (RoomUserEncoder.isFlagAt53(display)) {
            addView(createIconView(R.drawable.new_user));
        }
        if (RoomUserEncoder.isFlagAt12(status)) {
            addView(createIconView(R.drawable.gg_icon_cell));
        }

        // The device index is shifted into an id range. For example, an index of 4 gives userDevId
        // 2094, and the id used below is userDevId - 1 = 2093. An index of 0 or less adds nothing.
        int userDevId = RoomUserEncoder.extractIndex(status);
        if (userDevId > 0) {

            userDevId += 2090;
            String filenName = "" + (userDevId - 1);
            Logger.debug("RoomUserIdentityView", filenName);
            // The five listed ids have bundled drawables in createUserDevView. Any other id, for
            // example index 3 giving id 2092, loads a remote PNG whose file name is built from
            // that id.
            if ((userDevId - 1) != 2093 && (userDevId - 1) != 2094 && (userDevId - 1) != 2097
                    && (userDevId - 1) != 2100 && (userDevId - 1) != 2106) {
                String format = String.format("http://cdn.example/pic17/%d_29.png", userDevId - 1);
                Logger.info("RoomUserIdentityView", "DymicLogo url:" + format + "    userId:" + userId);
                addView(createDynamicLogoView(format));
            } else {
                // Only the five ids excluded above reach this branch, and each has a case in
                // createUserDevView.
                View view = createUserDevView(userDevId - 1);
                if (view != null) {
                    addView(view);
                } else {
                    Logger.debug("userDevIdnull", "userDevId " + (userDevId - 1));
                }
            }
        }
    }

    /**
     * Rebuilds the icons from a profile's identity model: noble badge (level, star as variant), red
     * diamond, the three stars, then the new-user icon.
     */
    public void setIdentity(IdentityModel model, boolean isNewUser) {
        removeAllViews();
        // hasLevelBadge is assigned before the first addView so the noble badge gets the wide
        // slot. Only the getGuiZuRes set is used here, and this path adds no crystal, flag or
        // device icons. A star field counts as present whenever it is above zero.
        hasLevelBadge = model.nobleLevel > 0;
        if (hasLevelBadge) addView(createWideIconView(getGuiZuRes(model.nobleLevel, model.nobleStar)));
        if (model.redDiamondLevel > 0) addView(createIconView(getColorDiamondRes(model.redDiamondLevel)));
        if (model.purpleStar > 0) addView(createIconView(R.drawable.gg_icon_zijin_star));
        if (model.redStar > 0) addView(createIconView(R.drawable.gg_icon_redperson_star));
        if (model.notableStar > 0) addView(createIconView(R.drawable.gg_icon_celebrity_start));
        if (isNewUser) addView(createIconView(R.drawable.new_user));
    }

    /**
     * NoDiskCacheDraweeView loads the image from url. Its side is set from the
     * user_list_dymicLogo_width dimension, but addView then replaces these params with iconSize
     * ones.
     */
    private View createDynamicLogoView(String url) {
        NoDiskCacheDraweeView draweeView = new NoDiskCacheDraweeView(context);
        int height = (int) getContext().getResources().getDimension(R.dimen.user_list_dymicLogo_width);
        LayoutParams layoutParams = new LayoutParams(height, height);
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(context, 2.0F), 0);
        layoutParams.gravity = Gravity.CENTER;
        draweeView.setLayoutParams(layoutParams);
        draweeView.setImageURI(Uri.parse(url));
        return draweeView;
    }

    /**
     * Maps the five device ids that updateIdentity sends here to bundled drawables and returns
     * null for any other id.
     */
    private View createUserDevView(int id) {
        View view;
        switch (id) {
            case 2097:
                view = createIconView(R.drawable.gg_user_dev_newphone);
                break;
            case 2100:
                view = createIconView(R.drawable.gg_user_dev_one);
                break;
            case 2106:
                view = createIconView(R.drawable.gg_user_dev_two);
                break;
            case 2093:
                view = createIconView(R.drawable.gg_user_dev_ios);
                break;
            case 2094:
                view = createIconView(R.drawable.gg_user_dev_android);
                break;
            default:
                view = null;
        }
        return view;
    }

    /**
     * The scale type depends on how many children exist when the view is created, which is before
     * it is added. The first view of the row is stretched with FIT_XY, and later ones keep their
     * aspect with CENTER_INSIDE. The 16dp size and 6dp right margin set here are overwritten by
     * addView(View).
     */
    private View createIconView(int levelRes) {
        ImageView iv = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(getContext(), 16.0F), DensityUtil.dpToPx(getContext(), 16.0F));
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(context, 6.0F), 0);
        layoutParams.gravity = Gravity.CENTER;
        iv.setLayoutParams(layoutParams);
        iv.setImageResource(levelRes);
        if (getChildCount() == 0) {
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        return iv;
    }

    /**
     * Both callers build this badge right after removeAllViews, so it is always the first child
     * and gets FIT_XY. addView then resizes it to 38dp by iconSize because hasLevelBadge is
     * already true.
     */
    private View createWideIconView(int bjLevelRes) {
        ImageView iv = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(getContext(), 48.0F), DensityUtil.dpToPx(getContext(), 18.0F));
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(context, 6.0F), 0);
        layoutParams.gravity = Gravity.CENTER;
        iv.setLayoutParams(layoutParams);
        iv.setImageResource(bjLevelRes);
        if (getChildCount() == 0) {
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return iv;
    }

    /**
     * Returns 0 for any level outside 1 to 9.
     */
    private int getColorDiamondRes(int lv) {
        int res = 0;
        switch (lv) {
            case 1:
                res = R.drawable.gg_icon_colordiamond1;
                break;
            case 2:
                res = R.drawable.gg_icon_colordiamond2;
                break;
            case 3:
                res = R.drawable.gg_icon_colordiamond3;
                break;
            case 4:
                res = R.drawable.gg_icon_colordiamond4;
                break;
            case 5:
                res = R.drawable.gg_icon_colordiamond5;
                break;
            case 6:
                res = R.drawable.gg_icon_colordiamond6;
                break;
            case 7:
                res = R.drawable.gg_icon_colordiamond7;
                break;
            case 8:
                res = R.drawable.gg_icon_colordiamond8;
                break;
            case 9:
                res = R.drawable.gg_icon_colordiamond9;
                break;
        }
        return res;
    }

    /**
     * Only levels 4, 7, 10, 13, 16, 19, 22, 24 and 25 have drawables; any other level returns 0.
     * Within a level, variants 1 to 3 each pick their own drawable, and any other variant, such as
     * 0 or 5, falls back to variant 1. For example, lv 13 with subLv 5 gives gg_icon_guizu_zijue1.
     */
    private int getGuiZuRes(int lv, int subLv) {
        int res = 0;
        if (lv == 4) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_quasi1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_quasi2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_quasi3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_quasi1;
                    break;
            }
        } else if (lv == 7) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_lord1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_lord2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_lord3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_lord1;
                    break;
            }
        } else if (lv == 10) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_nanjue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_nanjue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_nanjue3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_nanjue1;
                    break;
            }
        } else if (lv == 13) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_zijue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_zijue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_zijue3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_zijue1;
                    break;
            }
        } else if (lv == 16) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_bojue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_bojue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_bojue3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_bojue1;
                    break;
            }
        } else if (lv == 19) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_houjue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_houjue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_houjue3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_houjue1;
                    break;
            }
        } else if (lv == 22) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_gongjue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_gongjue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_gongjue3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_gongjue1;
                    break;
            }
        } else if (lv == 24) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_guowang1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_guowang2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_guowang3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_guowang1;
                    break;
            }
        } else if (lv == 25) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_guizu_zhizun1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_guizu_zhizun2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_guizu_zhizun3;
                    break;
                default:
                    res = R.drawable.gg_icon_guizu_zhizun1;
                    break;
            }
        }
        return res;
    }

    /**
     * Levels 1 to 10 map to a drawable; anything else returns 0.
     */
    private int getCrystalRes(int level) {
        int res = 0;
        switch (level) {
            case 1:
                res = R.drawable.gg_icon_crystal1;
                break;
            case 2:
                res = R.drawable.gg_icon_crystal2;
                break;
            case 3:
                res = R.drawable.gg_icon_crystal3;
                break;
            case 4:
                res = R.drawable.gg_icon_crystal4;
                break;
            case 5:
                res = R.drawable.gg_icon_crystal5;
                break;
            case 6:
                res = R.drawable.gg_icon_crystal6;
                break;
            case 7:
                res = R.drawable.gg_icon_crystal7;
                break;
            case 8:
                res = R.drawable.gg_icon_crystal8;
                break;
            case 9:
                res = R.drawable.gg_icon_crystal9;
                break;
            case 10:
                res = R.drawable.gg_icon_crystal10;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Uses the same level keys and the same fallback to variant 1 as getGuiZuRes, but picks from
     * the bj drawable set. updateIdentity calls it when isFlagAt51 is true.
     */
    private int getBjGuiZuRes(int lv, int subLv) {
        int res = 0;
        if (lv == 4) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_quasi1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_quasi2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_quasi3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_quasi1;
                    break;
            }
        } else if (lv == 7) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_lord1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_lord2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_lord3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_lord1;
                    break;
            }
        } else if (lv == 10) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_nanjue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_nanjue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_nanjue3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_nanjue1;
                    break;
            }
        } else if (lv == 13) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_zijue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_zijue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_zijue3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_zijue1;
                    break;
            }
        } else if (lv == 16) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_bojue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_bojue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_bojue3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_bojue1;
                    break;
            }
        } else if (lv == 19) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_houjue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_houjue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_houjue3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_houjue1;
                    break;
            }
        } else if (lv == 22) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_gongjue1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_gongjue2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_gongjue3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_gongjue1;
                    break;
            }
        } else if (lv == 24) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_guowang1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_guowang2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_guowang3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_guowang1;
                    break;
            }
        } else if (lv == 25) {
            switch (subLv) {
                case 1:
                    res = R.drawable.gg_icon_bj_guizu_zhizun1;
                    break;
                case 2:
                    res = R.drawable.gg_icon_bj_guizu_zhizun2;
                    break;
                case 3:
                    res = R.drawable.gg_icon_bj_guizu_zhizun3;
                    break;
                default:
                    res = R.drawable.gg_icon_bj_guizu_zhizun1;
                    break;
            }
        }
        return res;
    }

}
