/*
 * Lists the users in a room, optionally preceded by one header row about the room itself.
 * hasHeader shapes the whole list: with it, position 0 shows the room's name, id, avatar, user
 * count and follow and report buttons, and user rows are shifted down by one; without it, every
 * row is a user row and mic order and mic actions are shown. Tapping a user row toggles
 * selectedUid, and the next bind of that row adds an inline action menu through addMicMenu. One
 * View.OnClickListener serves every header and menu button, so the handler must tell them apart by
 * view id. setUserList does not notify the adapter, so callers refresh it themselves.
 */
package com.eldanex.guagua.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.guagua.bean.RoomDetailInfo;
import com.eldanex.guagua.room.RoomManager;
import com.eldanex.guagua.room.bean.RoomUser;
import com.eldanex.guagua.room.identity.RoomUserEncoder;
import com.eldanex.guagua.widget.RoomUserIdentityView;

import java.util.ArrayList;

public class RoomUserAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<RoomUser> userList;
    private OnItemClickListener itemClickListener;
    private RoomDetailInfo roomDetail;
    private String roomFace;
    /**
     * Called without a null check when the header binds with a click listener set and actions
     * shown, so it must be set in that case.
     */
    public OnTransViewListener transListener;
    private View.OnClickListener clickListener;
    /**
     * Chooses the follow button's icon and text on the next header bind; setCollected alone does
     * not trigger a rebind.
     */
    private boolean collected = false;
    /**
     * When true, no user row ever expands its action menu and the header buttons get no click
     * handler.
     */
    private boolean hideActions;

    /**
     * Uid of the one user whose action menu is shown; -1 means no row is expanded.
     */
    private long selectedUid = -1;
    private boolean hasHeader = true;

    public RoomUserAdapter2(Context context, boolean hideActions) {
        this.context = context;
        this.hideActions = hideActions;
    }

    /**
     * Stored by reference with no notify call, so the list on screen changes only when the adapter
     * is next refreshed.
     */
    public void setUserList(ArrayList<RoomUser> userList) {
        this.userList = userList;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView powerIcon;
        SimpleDraweeView faceImage;
        ImageView diamondIcon;
        ImageView moreTip;
        TextView nameText;
        TextView idText;
        TextView micOrderText;
        RoomUserIdentityView identityView;
        RelativeLayout itemLayout;
        RelativeLayout buttonsLayout;
        ImageView idIcon;

        UserViewHolder(View itemView) {
            super(itemView);
            idIcon = (ImageView) itemView.findViewById(R.id.iv_icon_id);
            powerIcon = (ImageView) itemView.findViewById(R.id.userPowerImage);
            faceImage = (SimpleDraweeView) itemView.findViewById(R.id.userFaceImage);
            diamondIcon = (ImageView) itemView.findViewById(R.id.userDiamodImage);
            moreTip = (ImageView) itemView.findViewById(R.id.room_user_more_tip);
            nameText = (TextView) itemView.findViewById(R.id.txtUserName);
            idText = (TextView) itemView.findViewById(R.id.txtId);
            identityView = (RoomUserIdentityView)itemView.findViewById(R.id.identityView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            buttonsLayout =(RelativeLayout)itemView.findViewById(R.id.buttons_layout);
            micOrderText = (TextView)itemView.findViewById(R.id.mic_order_tv);
        }
    }

    static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private TextView roomIdText;
        private TextView roomNameText;
        private TextView userCountText;
        private SimpleDraweeView avatarImage;
        public TextView favoriteButton;
        public TextView reportButton;
        public ProgressBar waitProgress;

        FavoriteViewHolder(View itemView) {
            super(itemView);
            favoriteButton = (TextView) itemView.findViewById(R.id.btnFavorite);
            reportButton = (TextView) itemView.findViewById(R.id.btnReport);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.imageUserFace);
            roomIdText = (TextView) itemView.findViewById(R.id.txtRoomID);
            roomNameText = (TextView) itemView.findViewById(R.id.txtRoomName);
            userCountText = (TextView) itemView.findViewById(R.id.user_count_tv);
            waitProgress = (ProgressBar)itemView.findViewById(R.id.wait_back_info_show);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 1:
                // Both layouts are inflated with no parent, so the RecyclerView does not apply the
                // row roots' layout_* attributes.
                View userView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_list, null);
                UserViewHolder userViewHolder = new UserViewHolder(userView);
                return userViewHolder;
            case 2:
                View favoriteView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.head_user_list, null);
                FavoriteViewHolder favoriteViewHolder = new FavoriteViewHolder(favoriteView);
                return favoriteViewHolder;
            // Any view type other than the two that getItemViewType returns yields null.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof UserViewHolder) {
            final UserViewHolder userHolder = (UserViewHolder) viewHolder;
            userHolder.idIcon.setImageResource(R.drawable.gg_icon_id);
            final RoomUser user;
            // With a header, adapter position 1 is list index 0, so position 5 reads
            // userList.get(4).
            if (hasHeader){
                user = userList.get(position-1);
            }else{
                user = userList.get(position);
            }

            userHolder.idText.setText(String.valueOf(user.uid));
            userHolder.nameText.setText(user.name);

            // In both branches the avatar background is cleared only when isFlagAt58 is false;
            // otherwise it keeps whatever background it already had.
            if (RoomUserEncoder.isFlagAt54(user.m_i64EquipState2)) {
                if (!RoomUserEncoder.isFlagAt58(user.m_i64EquipState2)) {
                    userHolder.faceImage.setBackground(null);
                }
            } else {
                if (!RoomUserEncoder.isFlagAt58(user.m_i64EquipState2)) {
                    userHolder.faceImage.setBackground(null);
                }
            }
            if (user.m_wPhotoNum > 0) {
                // The photo number is cast to int to build the asset file name, so photo number 23
                // loads head/23.png. Zero or less falls back to head/10000.png.
                userHolder.faceImage.setImageURI(Uri.parse("asset:///head/" + (int) user.m_wPhotoNum + ".png"));
            } else {
                userHolder.faceImage.setImageURI(Uri.parse("asset:///head/10000.png"));
            }

            // A user with a rule level above 0 shows the power icon for that level and caps the
            // identity view at 7 children. Users without the icon get 8.
            if (user.m_byUserRule > 0) {
                userHolder.identityView.maxChildCount = 7;
                userHolder.powerIcon.setVisibility(View.VISIBLE);
                int rankRuleIcon = rankRuleIcon(user.m_byUserRule);
                userHolder.powerIcon.setBackgroundResource(rankRuleIcon);
            } else {
                userHolder.identityView.maxChildCount = 8;
                userHolder.powerIcon.setVisibility(View.GONE);
            }

            userHolder.identityView.updateIdentity(user.m_i64EquipState, user.m_i64EquipState2, user.uid);

            // Mic order is shown only in the list without a header. A micIndex of -1 hides it, and
            // micIndex 0 shows a fixed prefix followed by 1.
            if(hasHeader){
                userHolder.micOrderText.setVisibility(View.GONE);
            }else {
                if (user.micIndex == -1) {
                    userHolder.micOrderText.setVisibility(View.GONE);
                } else {
                    userHolder.micOrderText.setText("麦" + (user.micIndex + 1));
                    userHolder.micOrderText.setVisibility(View.VISIBLE);
                }
            }
            // The selected row's menu is rebuilt on every bind after any old children are removed,
            // so a recycled layout never holds two menus or a menu built for another user.
            if (user.uid == selectedUid && !hideActions) {
                userHolder.moreTip.setImageResource(R.drawable.gg_room_more_up);
                if (userHolder.buttonsLayout.getChildCount() == 0) {

                    addMicMenu(userHolder.buttonsLayout, user);
                }
                else{
                    userHolder.buttonsLayout.removeAllViews();
                    addMicMenu(userHolder.buttonsLayout, user);
                }
            } else {
                userHolder.buttonsLayout.removeAllViews();
                userHolder.moreTip.setImageResource(R.drawable.gg_room_more_down);
            }

            // A new listener is attached on each bind so that it captures this row's user and
            // position. A click only flips selectedUid; the menu appears or disappears when the
            // row is next bound.
            userHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedUid == user.uid) {
                        selectedUid = -1;
                    }
                    else {
                        selectedUid = user.uid;
                    }

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(user, position);
                    }
                }
            });
        }
        else if (viewHolder instanceof FavoriteViewHolder) {
            final FavoriteViewHolder favoriteHolder = (FavoriteViewHolder) viewHolder;
            // Hides any progress bar still showing from an earlier follow request before the
            // header is redrawn.
            if(favoriteHolder.waitProgress!=null&&favoriteHolder.waitProgress.getVisibility()==View.VISIBLE){
                favoriteHolder.waitProgress.setVisibility(View.GONE);
            }
            if (collected) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_collection_selector);
                // setCompoundDrawables uses the drawable's bounds as they are, so they must be set
                // first or the icon would not show at its size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                favoriteHolder.favoriteButton.setCompoundDrawables(null, drawable, null, null);
                favoriteHolder.favoriteButton.setText(R.string.text_attention_room_cancel);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_collection_normal);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                favoriteHolder.favoriteButton.setCompoundDrawables(null, drawable, null, null);
                favoriteHolder.favoriteButton.setText(R.string.text_attention_room);
            }
            if (favoriteHolder.favoriteButton != null && favoriteHolder.favoriteButton.getVisibility() == View.GONE) {
                favoriteHolder.favoriteButton.setVisibility(View.VISIBLE);
            }
            if (roomDetail != null) {
                // roomFace is set only by setRoomDetail when room_face is not null; otherwise a
                // fixed default image address is loaded.
                if (!TextUtils.isEmpty(roomFace)) {
                    favoriteHolder.avatarImage.setImageURI(Uri.parse(roomFace));
                } else {
                    favoriteHolder.avatarImage.setImageURI(Uri.parse("http://room.img.voiceapp.example/uploadfile/default.jpg"));
                }
                favoriteHolder.roomNameText.setText("" + roomDetail.room_name);
                favoriteHolder.roomIdText.setText("" + roomDetail.room_id);
                // The count comes from RoomManager, not from userList, so it can differ from the
                // number of rows shown.
                favoriteHolder.userCountText.setText(RoomManager.getInstance().getRoomUserCount() + "人在看");
            }
            // Click handling is wired only when there is a listener and actions are not hidden.
            // transListener then receives the progress bar and the follow button.
            if(clickListener!=null&&!hideActions) {
                favoriteHolder.favoriteButton.setOnClickListener(clickListener);
                transListener.onTransView(favoriteHolder.waitProgress, favoriteHolder.favoriteButton);
            }
            if(clickListener!=null&&!hideActions) {
                favoriteHolder.reportButton.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a header the count is the list size plus one, and it stays 1 with no list, so the
        // header row still shows.
        if (hasHeader){
            if(userList != null) {
                return userList.size() + 1;
            }
            return 1;
        }else{
            if (userList == null) {
                return 0;
            }
            return userList.size();
        }
    }

    // 2 is the room header row, 1 a user row
    @Override
    public int getItemViewType(int position) {
        if(hasHeader) {
            if (position == 0)
                return 2;
            else
                return 1;
        }else{
            return 1;
        }

    }

    public void setOnTransViewListener(OnTransViewListener listener) {
        transListener = listener;
    }

    public static interface OnTransViewListener {
        public void onTransView(ProgressBar prg, TextView view);
    }

    public void setOnItemClickLitener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public interface OnItemClickListener {
        void onItemClick(RoomUser roomUser, int index);
    }

    /**
     * _roomDetail must not be null. A null room_face keeps the previous roomFace rather than
     * clearing it.
     */
    public void setRoomDetail(RoomDetailInfo _roomDetail) {
        roomDetail = _roomDetail;
        if (_roomDetail.room_face != null ) {
            roomFace = _roomDetail.room_face;
        }
    }

    public ArrayList<RoomUser> getUserList() {
        return userList;
    }

    /**
     * Inflates the action menu into the given layout and decides which mic actions appear. With a
     * header, all four mic actions are hidden. Without one, a user whose micIndex is -1 gets
     * pass-up and delete, and a user on a mic gets get and drop. The send gift, send message,
     * disable speak and throw out views keep their inflated visibility. All eight views share
     * clickListener; when it is null, the menu has no click handlers.
     */
    public void addMicMenu(RelativeLayout layout, RoomUser roomUser) {
        final RelativeLayout buttonsLayout = layout;
        final RoomUser currentUser = roomUser;
        final View menu = View.inflate(context, R.layout.mic_list_click_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menu.setLayoutParams(params);
        buttonsLayout.addView(menu);
        View sendGiftLayout = menu.findViewById(R.id.room_layout_send_gift);
        View sendMsgLayout = menu.findViewById(R.id.room_layout_send_msg);
        View disableSpeakLayout = menu.findViewById(R.id.room_layout_disable_speak);
        View throwOutLayout = menu.findViewById(R.id.room_layout_throw_out);
        View getMicLayout = menu.findViewById(R.id.get_mic_layout);
        View dropMicLayout = menu.findViewById(R.id.drop_mic_layout);
        View passupMicLayout = menu.findViewById(R.id.pass_up_mic_layout);
        View deleteMicLayout = menu.findViewById(R.id.delete_mic_layout);
        if(hasHeader) {
            getMicLayout.setVisibility(View.GONE);
            dropMicLayout.setVisibility(View.GONE);
            passupMicLayout.setVisibility(View.GONE);
            deleteMicLayout.setVisibility(View.GONE);
        } else {
            if (currentUser.micIndex == -1) {
                getMicLayout.setVisibility(View.GONE);
                dropMicLayout.setVisibility(View.GONE);
                passupMicLayout.setVisibility(View.VISIBLE);
                deleteMicLayout.setVisibility(View.VISIBLE);
            } else {
                getMicLayout.setVisibility(View.VISIBLE);
                dropMicLayout.setVisibility(View.VISIBLE);
                passupMicLayout.setVisibility(View.GONE);
                deleteMicLayout.setVisibility(View.GONE);
            }
        }

        if(clickListener != null) {
            getMicLayout.setOnClickListener(clickListener);
            dropMicLayout.setOnClickListener(clickListener);
            sendGiftLayout.setOnClickListener(clickListener);
            sendMsgLayout.setOnClickListener(clickListener);
            disableSpeakLayout.setOnClickListener(clickListener);
            throwOutLayout.setOnClickListener(clickListener);
            passupMicLayout.setOnClickListener(clickListener);
            deleteMicLayout.setOnClickListener(clickListener);
        }
    }

    public void setHasHeader(boolean _hasHeader) {
        hasHeader = _hasHeader;
    }

    /**
     * Maps a rule level to its badge drawable. Level 30, and any value not listed such as 40,
     * keeps the default top icon.
     */
    public static int rankRuleIcon( int rule ) {
        int iconId = R.drawable.gg_room_userrule_top;
        switch(rule ) {
            case 10:
                iconId = R.drawable.gg_room_userrule_judge;
                break;
            case 30:
                break;
            case 50:
                iconId = R.drawable.gg_room_userrule_op;
                break;
            case 95:
                iconId = R.drawable.gg_room_userrule_dop;
                break;
            case 100:
                iconId = R.drawable.gg_room_userrule_mop;
                break;
            case 120:
                iconId = R.drawable.gg_room_userrule_cop;
                break;
            case 254:
                iconId = R.drawable.gg_room_userrule_pop;
                break;
            case 255:
                iconId = R.drawable.gg_room_userrule_sop;
                break;
        }
        return iconId;
    }
}
