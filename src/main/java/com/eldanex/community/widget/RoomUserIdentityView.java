/*
 * Shows a row of small identity icons for a room user, decoded from two packed long values through
 * UserIdentity. setUserIdentity clears the row and adds, in order, a nobility badge read from the
 * second value, then wealth and singer level badges, role icons and a dynamic avatar read from the
 * first. Every icon passes through the overridden addView, which caps the row at maxIcons children
 * and sizes them: the first child gets wrap-content width and iconSize height, later ones are
 * iconSize squares. Icons added once the row is full are silently dropped, so the order of the
 * steps decides which ones show.
 */
package com.eldanex.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.eldanex.community.R;
import com.eldanex.core.room.user.UserIdentity;
import com.eldanex.modules.utils.InputUtil;
import com.eldanex.modules.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoomUserIdentityView extends LinearLayout {
    /**
     * Upper bound enforced in addView; with the default of 5, a sixth icon is discarded, not
     * queued.
     */
    public int maxIcons = 5;
    /**
     * Pixel height of every icon and width of all but the first; converted from 25 dp by InputUtil
     * in init.
     */
    public int iconSize;

    Context context;

    public RoomUserIdentityView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Builds an ImageView for a drawable resource, scaled with CENTER_INSIDE so the image fits
     * whatever size addView assigns.
     */
    private View createIconView(int drawableId) {
        ImageView iconView = new ImageView(context);
        LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 8, 0);
        lp.gravity = Gravity.CENTER;
        iconView.setLayoutParams(lp);
        iconView.setImageResource(drawableId);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        return iconView;
    }

    public RoomUserIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        iconSize = InputUtil.dipToPx(context, 25);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Gives the view new LinearLayout params of exactly this width and height; earlier params on
     * the view are not merged in.
     */
    private static void setFixedSize(View view, int width, int height) {
        LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        view.setLayoutParams(lp);
    }

    /**
     * Rebuilds the row from scratch on each call, so reusing the view for another user leaves no
     * stale icons. richBean drives wealth, singer level, roles and the dynamic avatar, while
     * showRichBean drives only the nobility badge.
     */
    public final void setUserIdentity(long richBean, long showRichBean) {
        this.removeAllViews();
        View iconView = null;
        int iconId = 0;

        //贵族
        int level = (int) UserIdentity.getNobilityGrade(showRichBean);
        int star = (int) UserIdentity.getNobilityStar(showRichBean);
        Log.i("tag", "nobilityGrade2Star==" + star);
        // Only grades 4, 7, 10, 13, 16, 19, 22, 24 and 25 map to a drawable, and only for stars 1
        // to 3; any other combination leaves iconId at 0. For example grade 7 with star 2 picks
        // noble_0721.
        switch (level) {
        case 4:
            int nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_0120;
                break;
            case 2:
                nobilityId = R.drawable.noble_0220;
                break;
            case 3:
                nobilityId = R.drawable.noble_0320;
                break;
            }

            iconId = nobilityId;
            break;
        case 7:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_0720;
                break;
            case 2:
                nobilityId = R.drawable.noble_0721;
                break;
            case 3:
                nobilityId = R.drawable.noble_0722;
                break;
            }
            iconId = nobilityId;
            break;
        case 10:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_1020;
                break;
            case 2:
                nobilityId = R.drawable.noble_1021;
                break;
            case 3:
                nobilityId = R.drawable.noble_1022;
                break;
            }

            iconId = nobilityId;
            break;
        case 13:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_1320;
                break;
            case 2:
                nobilityId = R.drawable.noble_1321;
                break;
            case 3:
                nobilityId = R.drawable.noble_1322;
                break;
            }
            iconId = nobilityId;
            break;
        case 16:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_1620;
                break;
            case 2:
                nobilityId = R.drawable.noble_1621;
                break;
            case 3:
                nobilityId = R.drawable.noble_1622;
                break;
            }
            iconId = nobilityId;
            break;
        case 19:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_1920;
                break;
            case 2:
                nobilityId = R.drawable.noble_1921;
                break;
            case 3:
                nobilityId = R.drawable.noble_1922;
                break;
            }
            iconId = nobilityId;
            break;
        case 22:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_2220;
                break;
            case 2:
                nobilityId = R.drawable.noble_2221;
                break;
            case 3:
                nobilityId = R.drawable.noble_2222;
                break;
            }
            iconId = nobilityId;
            break;
        case 24:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_2420;
                break;
            case 2:
                nobilityId = R.drawable.noble_2421;
                break;
            case 3:
                nobilityId = R.drawable.noble_2422;
                break;
            }
            iconId = nobilityId;
            break;
        case 25:
            nobilityId = 0;
            switch (star) {
            case 1:
                nobilityId = R.drawable.noble_45;
                break;
            case 2:
                nobilityId = R.drawable.noble_46;
                break;
            case 3:
                nobilityId = R.drawable.noble_47;
                break;
            }
            iconId = nobilityId;
            break;
        }

        // The nobility badge is added first, so when present it is the child that addView sizes
        // with wrap-content width.
        if (level > 0) {
            this.addView(createIconView(iconId));
        }

        int wealthLevel = (int) UserIdentity.getWealthLevel(richBean);
        int wealthId = 0;
        // Wealth levels 1 to 9 select r1 to r9; other values leave wealthId at 0.
        switch (wealthLevel) {
        case 1:
            wealthId = R.drawable.r1;
            break;
        case 2:
            wealthId = R.drawable.r2;
            break;
        case 3:
            wealthId = R.drawable.r3;
            break;
        case 4:
            wealthId = R.drawable.r4;
            break;
        case 5:
            wealthId = R.drawable.r5;
            break;
        case 6:
            wealthId = R.drawable.r6;
            break;
        case 7:
            wealthId = R.drawable.r7;
            break;
        case 8:
            wealthId = R.drawable.r8;
            break;
        case 9:
            wealthId = R.drawable.r9;
            break;
        }

        if (wealthLevel > 0) {
            this.addView(createIconView(wealthId));
        }

        int rankLevel = (int) UserIdentity.getSingerLevel(richBean);
        int rankId = 0;
        // Singer levels 1 to 10 select ic_kgrade_1 to ic_kgrade_10; other values leave rankId at
        // 0.
        switch (rankLevel) {
        case 1:
            rankId = R.drawable.ic_kgrade_1;
            break;
        case 2:
            rankId = R.drawable.ic_kgrade_2;
            break;
        case 3:
            rankId = R.drawable.ic_kgrade_3;
            break;
        case 4:
            rankId = R.drawable.ic_kgrade_4;
            break;
        case 5:
            rankId = R.drawable.ic_kgrade_5;
            break;
        case 6:
            rankId = R.drawable.ic_kgrade_6;
            break;
        case 7:
            rankId = R.drawable.ic_kgrade_7;
            break;
        case 8:
            rankId = R.drawable.ic_kgrade_8;
            break;
        case 9:
            rankId = R.drawable.ic_kgrade_9;
            break;
        case 10:
            rankId = R.drawable.ic_kgrade_10;
            break;
        }

        if (rankLevel > 0) {
            this.addView(createIconView(rankId));
        }

        // The four role checks are independent, so a user can show several role icons, in the
        // order anchor, goddess, killer, police, until the maxIcons cap is reached.
        if (UserIdentity.isAnchor(richBean)) {
            int anchorId = R.drawable.ic_anchor;
            iconView = createIconView(anchorId);
            this.addView(iconView);
        }

        if (UserIdentity.isGoddess(richBean)) {
            int goldId = R.drawable.ic_goddess;
            iconView = createIconView(goldId);
            this.addView(iconView);
        }

        if (UserIdentity.isKiller(richBean)) {
            int killerId = R.drawable.ic_kill;
            iconView = createIconView(killerId);
            this.addView(iconView);
        }

        if (UserIdentity.isPolice(richBean)) {
            int policeId = R.drawable.ic_police;
            iconView = createIconView(policeId);
            this.addView(iconView);
        }

        // Bits 13-17 hold the dynamic avatar id.
        int dynamicAvatar = (int) (richBean >> 13) & 0x1F;

        // A field value of 0 means no dynamic avatar. Otherwise the value is offset to an id:
        // field 4 gives 2094 and userDevId 2093, which maps to ic_dyn_vertigo. Since the field has
        // five bits, userDevId runs from 2090 (field 1) to 2120 (field 31).
        if (dynamicAvatar > 0) {
            dynamicAvatar += 2090;
            int userDevId = dynamicAvatar - 1;

            Logger.info("RoomUserIdentityView", userDevId + "");
            // Only these five ids have bundled drawables; every other id in range takes the remote
            // branch below.
            if (userDevId == 2093 || userDevId == 2094 || userDevId == 2097 || userDevId == 2100 || userDevId == 2106) {
                iconView = null;

                switch (userDevId) {
                case 2093:
                    iconId = R.drawable.ic_dyn_vertigo;
                    break;
                case 2094:
                    iconId = R.drawable.ic_dyn_lights;
                    break;
                case 2097:
                    iconId = R.drawable.ic_dyn_flower;
                    break;
                case 2100:
                    iconId = R.drawable.ic_dyn_majic;
                    break;
                case 2106:
                    iconId = R.drawable.ic_dynamic_carnival;
                    break;
                }

                if (iconId != 0) {
                    iconView = createIconView(iconId);
                }

                if (iconView != null) {
                    this.addView(iconView);
                } else {
                    Logger.info("userDevIdnull", "userDevId " + userDevId);
                }
            } else {
                // Ids outside the bundled five load their picture from a URL formatted with
                // userDevId, displayed asynchronously by ImageLoader into a RemoteImageView, so
                // the icon can stay blank until the download finishes.
                String url = String.format("http://images.example/pic/%d_5.bmp", userDevId);
                Logger.debug("RoomUserIdentityView", "DymicLogo url:" + url);
                RemoteImageView imageView = new RemoteImageView(this.context);
                int size = (int) getContext().getResources().getDimension(R.dimen.common_head_size_29);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(0, 0, 16, 0);
                lp.gravity = Gravity.CENTER;
                imageView.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(url, imageView);
                this.addView(imageView);
            }
        }
    }

    /**
     * Every icon added by setUserIdentity passes through here. Once maxIcons children exist the
     * view is dropped without error; otherwise the first child gets WRAP_CONTENT width with
     * iconSize height and later ones iconSize squares, replacing whatever params the caller set.
     */
    @Override
    public void addView(View view) {
        if (getChildCount() < maxIcons) {
            if (getChildCount() == 0) {
                setFixedSize(view, ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
            } else {
                setFixedSize(view, iconSize, iconSize);
            }

            super.addView(view);
        }
    }
}
