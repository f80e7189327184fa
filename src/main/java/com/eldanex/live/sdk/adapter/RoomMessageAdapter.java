/*
 * Renders a live room's message feed in a RecyclerView, drawing each message as a row of text runs
 * and small inline views inside a PicAndTextView. getItemViewType maps each MessageItem's type to
 * a view type. createMessageViewHolder builds the matching holder subclass from one shared layout,
 * and each holder's bind clears the row and refills it for a reused view. Colors read in the
 * constructor, the fixed isSelfMode flag and the static emoji pattern (built from emojiCodes) are
 * shared by all holders. Chat and broadcast text first has its slash shorthands rewritten into
 * [emid:NNNNN] tokens, which are then drawn as 18dp images. Taps on avatars and names post a
 * UserSpeak event through EventBusManager.
 */
package com.eldanex.live.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.widget.ui.PicAndTextView;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.FaceNames;
import com.eldanex.live.sdk.bean.RoomUserInfo;
import com.eldanex.live.sdk.room.event.RoomEvents.UserSpeak;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RoomMessageAdapter extends RecyclerView.Adapter {

    /**
     * Value in sp. TextView.setTextSize takes it as sp directly, and each TextPaint converts it to
     * pixels with applyDimension, so names and text runs come out the same size.
     */
    private int textSize = 15;

    /**
     * Color of the message body runs in chat and broadcast rows, both around and between emoji
     * images.
     */
    private int emojiTextColor;

    /**
     * Gift count color when isSelfMode is false; privateGiftColor replaces it when isSelfMode is
     * true.
     */
    private int loadingColor;

    private int privateGiftColor;

    /**
     * Backing list, read directly by getItemCount, getItemViewType and bindViewHolder; chat and
     * broadcast binds also write converted text back into its items.
     */
    protected List<MessageItem> messages;

    /**
     * Used for the broadcast prefix and for both the title and the body of system messages.
     */
    private int strokeColor;

    /**
     * Nickname color; chat and enter-room rows also use it for their plain text runs.
     */
    private int nameColor;

    /**
     * Maps each slash shorthand typed in a message to a five-digit emoji code; its keys are the
     * alternatives of emojiPattern.
     */
    Map<String, String> emojiCodes = new HashMap<>();

    private Context context;

    /**
     * Fixed for the adapter's lifetime, so a reused holder never switches between the two-sided
     * layout (own messages on the right) and the single left-avatar layout.
     */
    private boolean isSelfMode;

    /**
     * Static, so all adapter instances share one compiled pattern; each constructor compiles it
     * again from the same keys.
     */
    static Pattern emojiPattern;

    public RoomMessageAdapter(Context context, List<MessageItem> items, boolean isSelfMode) {
        // Keeps the caller's list reference itself, so the caller's changes to it show up once the
        // adapter is notified.
        this.messages = items;
        this.context = context;
        this.isSelfMode = isSelfMode;
        this.context.getResources().getColor(R.color.li_info_red);
        this.nameColor = context.getResources().getColor(R.color.text_color_name);
        this.emojiTextColor = context.getResources().getColor(R.color.li_room_users_bg_stroke);
        this.strokeColor = context.getResources().getColor(R.color.li_room_edittext_bg_stroke);
        this.context.getResources().getColor(R.color.li_info_red);
        this.context.getResources().getColor(R.color.chat_content_left_bg);
        this.loadingColor = context.getResources().getColor(R.color.li_room_loading_bg_endcolor);
        this.privateGiftColor = context.getResources().getColor(R.color.text_color_gift_private);
        // initEmojiCodes must run first: with an empty map the pattern would be empty, would match
        // the empty string at every position, and replaceEmojiCodes would insert "[emid:null]"
        // everywhere.
        initEmojiCodes();
        buildEmojiPattern();
    }

    /**
     * Joins every emojiCodes key into one alternation such as "/:D|/CY|...". Alternatives are
     * tried in the HashMap's iteration order, and at any position the first one that matches is
     * used.
     */
    private void buildEmojiPattern() {
        StringBuilder codesPatternBuilder = new StringBuilder();
        int i = 0;
        for (String name : emojiCodes.keySet()) {
            if (i > 0) {
                codesPatternBuilder.append("|");
            }
            // Escapes the regex metacharacters that occur in the current keys, so "/:)" becomes
            // "/:\)". A new key containing a metacharacter not listed here, such as '.', '+' or
            // '[', needs its own replace.
            String textcode = name.replace("\\", "\\\\").replace("*", "\\*").replace("(", "\\(").replace(")", "\\)").replace("$", "\\$").replace("{", "\\{").replace("}", "\\}").replace("?", "\\?");
            codesPatternBuilder.append(textcode);
            i++;
        }
        // The static field is overwritten on every call; replaceEmojiCodes reads it.
        emojiPattern = Pattern.compile(codesPatternBuilder.toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMessageViewHolder only returns BaseViewHolder subclasses.
        bindViewHolder((BaseViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Delegates to createMessageViewHolder so callers can build holders without the
        // RecyclerView-typed signature.
        return createMessageViewHolder(parent, type);
    }

    public BaseViewHolder createMessageViewHolder(ViewGroup parent, int type) {
        // Every type inflates the same layout; the holders differ only in how bind fills the
        // PicAndTextView. getItemViewType yields only 2, 4, 5, 7 or 8, so each value it produces
        // has a holder here.
        if (type == 2) {
            return new SystemViewHolder(View.inflate(parent.getContext(), R.layout.ktv_room_message_chat, null));

        } else if (type == 4) {
            return new GiftViewHolder(View.inflate(parent.getContext(), R.layout.ktv_room_message_chat, null));

        } else if (type == 5) {
            return new ChatViewHolder(View.inflate(parent.getContext(), R.layout.ktv_room_message_chat, null));

        } else if (type == 7) {
            return new EnterRoomViewHolder(View.inflate(parent.getContext(), R.layout.ktv_room_message_chat, null));

        } else if (type == 8) {
            return new BroadcastViewHolder(View.inflate(parent.getContext(), R.layout.ktv_room_message_chat, null));

        }
        return null;
    }

    public void bindViewHolder(BaseViewHolder vh, int position) {
        // The item is fetched before the null checks. A null holder or a null slot in the list
        // leaves the row as it was last bound.
        MessageItem item = messages.get(position);
        if (vh == null || item == null) {
            return;
        }
        // Dispatches to the subclass bind, which starts by clearing the row's previous contents.
        vh.bind(item);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageItem item = messages.get(position);
        // Maps item types to view types: 1→2 (system), 3→4 (gift), 4→5 (chat), 6→7 (enter room),
        // 7→8 (broadcast). Any other type falls back to 2 and is drawn as a system message.
        if (item.type == 1) {
            return 2;
        } else if (item.type == 3) {
            return 4;
        } else if (item.type == 4) {
            return 5;
        } else if (item.type == 6) {
            return 7;
        } else if (item.type == 7) {
            return 8;
        }
        return 2;
    }


    /**
     * Base for every row holder. It finds the shared layout's views, and its onClick handles taps
     * on any view tagged with a RoomUserInfo.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected SimpleDraweeView leftAvatar;
        protected SimpleDraweeView rightAvatar;
        protected PicAndTextView picAndText;
        protected RelativeLayout contentLayout;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // These ids come from the shared message layout; every subclass depends on all four
            // being present.
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            picAndText = (PicAndTextView) itemView.findViewById(R.id.pic_text);
            leftAvatar = (SimpleDraweeView) itemView.findViewById(R.id.left_head);
            rightAvatar = (SimpleDraweeView) itemView.findViewById(R.id.right_head);
            Drawable bg = context.getResources().getDrawable(R.drawable.ktv_message_panl_bg);
            // The bubble background and 6dp padding on all sides are applied once per holder, not
            // once per bind.
            contentLayout.setBackground(bg);
            int padding = AppUtils.dpToPx(context, 6f);
            contentLayout.setPadding(padding, padding, padding, padding);

        }

        public void bind(MessageItem item) {
            // Tags the row's PicAndTextView with the bound item. The clickable avatars and names
            // are tagged with RoomUserInfo instead, and onClick reads that.
            picAndText.setTag(item);
        }

        @Override
        public void onClick(View view) {
            // Listeners are only set on avatar and name views that were tagged with a RoomUserInfo
            // just before. A view with no tag is ignored.
            RoomUserInfo user = (RoomUserInfo) view.getTag();
            if (user == null)
                return;
            // Posts the tapped user, with that user's uid and the flag true, to whatever
            // subscribes to UserSpeak.
            EventBusManager.getInstance().post(new UserSpeak(user,user.uid, true));
        }
    }

    /**
     * 进入房间 viewholder
     */
    class EnterRoomViewHolder extends BaseViewHolder {
        /**
         * The nickname TextView and the paint are created once per holder and reused on every
         * bind; only their text and tags change.
         */
        protected TextView nicknameView;
        protected TextPaint messagePaint;


        public EnterRoomViewHolder(View itemView) {
            super(itemView);
            PicAndTextView.ItemLayoutParams nicknameParams = new PicAndTextView.ItemLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            nicknameView = new TextView(itemView.getContext());
            nicknameView.setMaxLines(1);
            nicknameView.setMaxEms(10);
            nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            nicknameView.setTextSize(textSize);
            nicknameView.setTextColor(nameColor);
            nicknameView.setLayoutParams(nicknameParams);
            nicknameView.setPadding(0, 0, 0, AppUtils.dpToPx(context, -1));
            leftAvatar.setVisibility(View.VISIBLE);
            messagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            // Converts 15sp to pixels using the system display metrics, not the context's own
            // resources.
            messagePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            messagePaint.setColor(nameColor);
            leftAvatar.setVisibility(View.VISIBLE);
        }

        public void bind(MessageItem item) {
            super.bind(item);
            if (picAndText == null)
                return;
            // Reused holders still hold the previous message's items, so they must be removed
            // before any new item is added.
            picAndText.clearItems();
            // Needs a non-null sender; this holder does not check for one.
            AppUtils.loadImage(context, leftAvatar, item.sender.headImgSmall);
            // Tagging the avatar with the sender is what lets onClick post the right user.
            leftAvatar.setTag(item.sender);
            leftAvatar.setOnClickListener(this);
            picAndText.addViewItem(nicknameView);
            String nickname0 = null;
            // Names longer than 10 characters become their first 9 plus "...": a 12-character
            // "abcdefghijkl" shows as "abcdefghi...". A name of exactly 10 is kept whole, and
            // setMaxEms(10) can still ellipsize wide glyphs.
            if (item.sender.nickname.length() > 10) {
                nickname0 = item.sender.nickname.substring(0, 9) + "...";
            } else {
                nickname0 = item.sender.nickname;
            }
            nicknameView.setText(nickname0);
            nicknameView.setTag(item.sender);
            nicknameView.setMaxLines(1);
            nicknameView.setMaxEms(10);
            nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            nicknameView.setOnClickListener(this);
            // Entry rows get the fixed phrase after the name; other rows of this type show the
            // item's content instead.
            if (item.isEnter) {
                picAndText.addText(" 进入房间", messagePaint);
            }else {
                picAndText.addText(item.content, messagePaint);
            }
        }
    }

    /**
     * 接收礼物 viewholder
     */
    class GiftViewHolder extends BaseViewHolder {
        /**
         * Three paints: one for the text after the sender's name, one for the "xN" count, and
         * strokePaint, which bind does not use.
         */
        protected TextPaint nameTextPaint;
        protected TextPaint countPaint;
        protected TextPaint strokePaint;
        protected TextView nicknameView;
        protected TextView targetNameView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            PicAndTextView.ItemLayoutParams avatarParams = new PicAndTextView.ItemLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            nameTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            nameTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            nameTextPaint.setColor(nameColor);
            countPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            countPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            // The count color depends on the adapter-wide mode, so it is fixed when the holder is
            // built.
            if (isSelfMode) {
                countPaint.setColor(privateGiftColor);
            } else {
                countPaint.setColor(loadingColor);
            }
            leftAvatar.setVisibility(View.VISIBLE);
            strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            strokePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            strokePaint.setColor(strokeColor);
            nicknameView = new TextView(itemView.getContext());
            nicknameView.setMaxLines(1);
            nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            nicknameView.setMaxEms(10);
            nicknameView.setTextSize(textSize);
            nicknameView.setTextColor(nameColor);
            nicknameView.setLayoutParams(avatarParams);
            nicknameView.setPadding(0, 0, 0, AppUtils.dpToPx(context, -1));

            targetNameView = new TextView(itemView.getContext());
            targetNameView.setTextSize(textSize);
            targetNameView.setTextColor(nameColor);
            targetNameView.setMaxLines(1);
            targetNameView.setEllipsize(TextUtils.TruncateAt.END);
            targetNameView.setMaxEms(10);
            targetNameView.setLayoutParams(avatarParams);
            targetNameView.setPadding(0, 0, 0, AppUtils.dpToPx(context, -1));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(MessageItem item) {
            super.bind(item);
            if (picAndText == null)
                return;
            picAndText.clearItems();

            // The row has already been cleared, so a gift with no sender shows an empty bubble
            // after the log line.
            if (item.sender == null) {
                Log.i("dev--","##################危险警报#####!!!!!!!!!!!!!!!!!!!!########################################################");
                return;
            }

            // In self mode, the current user's own gifts are right-aligned with the right avatar,
            // and everyone else's are left-aligned with the left avatar. Both branches set new
            // layout params and visibility, so a reused holder does not keep the other side's
            // layout.
            if (isSelfMode) {
                if (item.sender.uid == LiveSdkManager.getInstance().getUid()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    contentLayout.setLayoutParams(params);
                    rightAvatar.setVisibility(View.VISIBLE);
                    leftAvatar.setVisibility(View.GONE);
                    AppUtils.loadImage(context, rightAvatar, item.sender.headImgSmall);
                    rightAvatar.setTag(item.sender);
                    rightAvatar.setOnClickListener(this);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    contentLayout.setLayoutParams(params);
                    rightAvatar.setVisibility(View.GONE);
                    leftAvatar.setVisibility(View.VISIBLE);
                    AppUtils.loadImage(context, leftAvatar, item.sender.headImgSmall);
                    leftAvatar.setTag(item.sender);
                    leftAvatar.setOnClickListener(this);
                }
            }
            // Outside self mode, the layout params and avatar visibility set in the constructor
            // are never changed, so only the image and tag need updating.
            if (!isSelfMode) {
                AppUtils.loadImage(context, leftAvatar, item.sender.headImgSmall);
                leftAvatar.setTag(item.sender);
                leftAvatar.setOnClickListener(this);
            }

            picAndText.addViewItem(nicknameView);
            // The current user's name is replaced by the fixed self label, and no truncation is
            // applied.
            if (item.sender.uid == LiveSdkManager.getInstance().getUid()) {
                nicknameView.setText("我");
            } else {
                String nickname0 = null;
                if (item.sender.nickname.length() > 10) {
                    nickname0 = item.sender.nickname.substring(0, 9) + "...";
                } else {
                    nickname0 = item.sender.nickname;
                }
                nicknameView.setText(nickname0);
            }
            nicknameView.setTag(item.sender);
            nicknameView.setOnClickListener(this);
            // The item's content follows the sender's name with a single leading space.
            picAndText.addText(" " + item.content, nameTextPaint);

            picAndText.addViewItem(targetNameView);
            // A gift needs a non-null target; unlike the sender, it is not checked first.
            if (item.target.uid == LiveSdkManager.getInstance().getUid()) {
                targetNameView.setText("我");
            } else {
                String nickname1 = null;
                if (item.target.nickname.length() > 10) {
                    nickname1 = item.target.nickname.substring(0, 9) + "...";
                } else {
                    nickname1 = item.target.nickname;
                }
                // Other users' names get a leading space to separate them from the content run;
                // the self label does not.
                targetNameView.setText(" " + nickname1);
            }
            targetNameView.setTag(item.target);
            targetNameView.setOnClickListener(this);
            // A new image view is built on every bind, because clearItems drops the previous one
            // from the row.
            SimpleDraweeView giftView = new SimpleDraweeView(itemView.getContext());
            giftView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Icon size is 18dp square, converted through AppUtils.dpToPx. The margin on the next
            // line is used as-is, without dp conversion.
            PicAndTextView.ItemLayoutParams giftParams = new PicAndTextView.ItemLayoutParams(AppUtils.dpToPx(itemView.getContext(), 18), AppUtils.dpToPx(itemView.getContext(), 18), Gravity.CENTER_VERTICAL);
            giftParams.setMargins(10, 0, 0, 0);
            giftView.setLayoutParams(giftParams);
            picAndText.addViewItem(giftView);
            giftView.setImageURI(Uri.parse(item.imageUrl));
            // The quantity is drawn as "x" plus count, so a count of 3 shows "x3".
            picAndText.addText("x" + item.count, countPaint);
        }
    }

    /**
     * 广播消息 viewholder
     */
    class BroadcastViewHolder extends BaseViewHolder {
        /**
         * Paints for the " 说：" separator and the bracketed prefix; the body text uses per-bind
         * paints in emojiTextColor.
         */
        protected TextPaint nameTextPaint;
        protected SimpleDraweeView avatarView;
        protected TextPaint prefixPaint;
        protected TextView nicknameView;

        public BroadcastViewHolder(View itemView) {
            super(itemView);
            PicAndTextView.ItemLayoutParams avatarParams = new PicAndTextView.ItemLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            avatarView = new SimpleDraweeView(itemView.getContext());
            avatarView.setLayoutParams(avatarParams);
            nameTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            nameTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            nameTextPaint.setColor(nameColor);
            prefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            prefixPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            prefixPaint.setColor(strokeColor);
            nicknameView = new TextView(itemView.getContext());
            nicknameView.setMaxLines(1);
            nicknameView.setMaxEms(10);
            nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            nicknameView.setTextSize(textSize);
            nicknameView.setTextColor(nameColor);
            nicknameView.setLayoutParams(avatarParams);
            nicknameView.setPadding(0, 0, 0, AppUtils.dpToPx(context, -1));
        }

        public void bind(MessageItem item) {
            super.bind(item);
            if (picAndText == null)
                return;
            picAndText.clearItems();
            // The count field selects the prefix here: 1 gives one bracketed label, and any other
            // value gives the other.
            if (item.count == 1) {
                picAndText.addText("[房间广播] ", prefixPaint);
            } else {
                picAndText.addText("[贵族广播] ", prefixPaint);
            }
            picAndText.addViewItem(avatarView);
            picAndText.addViewItem(nicknameView);
            String nickname0 = null;
            // Same truncation as the other rows: more than 10 characters keeps 9 plus "...".
            if (item.sender.nickname.length() > 10) {
                nickname0 = item.sender.nickname.substring(0, 9) + "...";
            } else {
                nickname0 = item.sender.nickname;
            }
            nicknameView.setText(nickname0);
            nicknameView.setTag(item.sender);
            nicknameView.setOnClickListener(this);
            picAndText.addText(" 说：", nameTextPaint);
            //replace code and create images
            item.content = replaceEmojiCodes(item.content);
            if (item.content.contains("[emid:")) {
                // This local pattern hides the static field and matches tokens with exactly five
                // digits: "hi[emid:70014]!" yields the text "hi", one image, then the text "!".
                Pattern emojiPattern = Pattern.compile("\\[emid:(\\d{5})\\]");
                Matcher matcher = emojiPattern.matcher(item.content);
                int last = 0;
                while (matcher.find()) {
                    String code = matcher.group(1);
                    int start = matcher.start();
                    TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    textpaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
                    textpaint.setColor(emojiTextColor);
                    // Text before a token is added only if it is non-empty, so adjacent tokens
                    // produce back-to-back images with no empty runs.
                    if (start > last) {
                        picAndText.addText(item.content.substring(last, start), textpaint);
                    }
                    // Moves the cursor past the token so the next slice or the tail starts right
                    // after it.
                    last = matcher.end();
                    SimpleDraweeView view = new SimpleDraweeView(itemView.getContext());
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    PicAndTextView.ItemLayoutParams giftParams = new PicAndTextView.ItemLayoutParams(AppUtils.dpToPx(itemView.getContext(), 18), AppUtils.dpToPx(itemView.getContext(), 18), Gravity.CENTER_VERTICAL);
                    giftParams.setMargins(10, 0, 0, 0);
                    view.setLayoutParams(giftParams);
                    picAndText.addViewItem(view);
                    // Safe to parse, because the group is exactly five digits.
                    int c = Integer.valueOf(code);
                    if (c >= 23000) {
                        String url = "asset:///emoji/" + code + ".png";
                        view.setImageURI(Uri.parse(url));
                    } else {
                        view.setImageResource(FaceNames.faceImagesId[FaceNames.getFaceIndex(code)]);
                    }
                }
                // Adds any text after the last token; if the content ends with a token, nothing is
                // added.
                if (last < item.content.length()) {
                    TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    textpaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
                    textpaint.setColor(emojiTextColor);
                    picAndText.addText(item.content.substring(last, item.content.length()), textpaint);
                }
            } else {
                // Content without tokens is added as one run in emojiTextColor.
                TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                textpaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
                textpaint.setColor(emojiTextColor);
                picAndText.addText(item.content, textpaint);
            }
        }
    }

    /**
     * 聊天 viewholder
     */
    class ChatViewHolder extends BaseViewHolder {
        /**
         * messagePaint draws the "对 " connector; the name views are reused across binds.
         */
        protected TextPaint messagePaint;
        protected TextView nicknameView;
        protected TextView targetNameView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            PicAndTextView.ItemLayoutParams nicknameParams = new PicAndTextView.ItemLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            nicknameView = new TextView(itemView.getContext());
            nicknameView.setMaxLines(1);
            nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            nicknameView.setMaxEms(10);
            nicknameView.setTextSize(textSize);
            nicknameView.setTextColor(nameColor);
            nicknameView.setLayoutParams(nicknameParams);
            nicknameView.setPadding(0, 0, 0, AppUtils.dpToPx(context, -1));

            targetNameView = new TextView(itemView.getContext());
            targetNameView.setMaxLines(1);
            targetNameView.setMaxEms(10);
            targetNameView.setEllipsize(TextUtils.TruncateAt.END);
            targetNameView.setTextSize(textSize);
            targetNameView.setTextColor(nameColor);
            targetNameView.setLayoutParams(nicknameParams);
            targetNameView.setPadding(0, 0, 0, AppUtils.dpToPx(context, -1));
            leftAvatar.setVisibility(View.VISIBLE);
            messagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            messagePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            messagePaint.setColor(nameColor);
        }

        @SuppressLint("SetTextI18n")
        public void bind(MessageItem item) {
            super.bind(item);
            if (picAndText == null)
                return;
            picAndText.clearItems();
            // Same two-sided layout as gift rows: in self mode, the current user's messages sit on
            // the right with the right avatar, and others' sit on the left.
            if (isSelfMode) {
                if (item.sender.uid == LiveSdkManager.getInstance().getUid()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    contentLayout.setLayoutParams(params);
                    rightAvatar.setVisibility(View.VISIBLE);
                    leftAvatar.setVisibility(View.GONE);
                    AppUtils.loadImage(context, rightAvatar, item.sender.headImgSmall);
                    rightAvatar.setTag(item.sender);
                    rightAvatar.setOnClickListener(this);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    contentLayout.setLayoutParams(params);
                    rightAvatar.setVisibility(View.GONE);
                    leftAvatar.setVisibility(View.VISIBLE);
                    AppUtils.loadImage(context, leftAvatar, item.sender.headImgSmall);
                    leftAvatar.setTag(item.sender);
                    leftAvatar.setOnClickListener(this);
                }
            }
            if (!isSelfMode) {
                AppUtils.loadImage(context, leftAvatar, item.sender.headImgSmall);
                leftAvatar.setTag(item.sender);
                leftAvatar.setOnClickListener(this);
            }
            picAndText.addViewItem(nicknameView);
            // The name suffix depends on the mode. In self mode a space is added, because the
            // target name follows; otherwise ": " is added before the message text.
            if (item.sender.uid == LiveSdkManager.getInstance().getUid()) {
                if (isSelfMode) {
                    nicknameView.setText("我 ");
                } else {
                    nicknameView.setText("我: ");
                }
            } else {
                if (isSelfMode) {
                    // Long names lose the suffix entirely: "abcdefghijkl" shows "abcdefghi..."
                    // while "bob" shows "bob " in self mode or "bob: " otherwise.
                    nicknameView.setText(item.sender.nickname.length() > 10 ? (item.sender.nickname.substring(0, 9) + "...") : (item.sender.nickname + " "));
                } else {
                    nicknameView.setText(item.sender.nickname.length() > 10 ? (item.sender.nickname.substring(0, 9) + "...") : (item.sender.nickname + ": "));
                }
            }
            nicknameView.setTag(item.sender);
            nicknameView.setOnClickListener(this);
            // Only self mode shows a target, and so only self mode requires item.target to be
            // non-null.
            if (isSelfMode) {
                picAndText.addText("对 ", messagePaint);
                picAndText.addViewItem(targetNameView);
                if (item.target.uid == LiveSdkManager.getInstance().getUid()) {
                    // The current user as target gets the self label followed by ": ".
                    targetNameView.setText("我: ");
                } else {
                    targetNameView.setText(item.target.nickname.length() > 10 ? (item.target.nickname.substring(0, 9) + "...") : (item.target.nickname + ": "));
                }
                targetNameView.setTag(item.target);
                targetNameView.setOnClickListener(this);
            }

            //replace code and create images
            item.content = replaceEmojiCodes(item.content);
            if (item.content.contains("[emid:")) {
                Pattern emojiPattern = Pattern.compile("\\[emid:(\\d{5})\\]");
                Matcher matcher = emojiPattern.matcher(item.content);
                int last = 0;
                while (matcher.find()) {
                    String code = matcher.group(1);
                    int start = matcher.start();
                    TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    textpaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
                    textpaint.setColor(emojiTextColor);
                    if (start > last) {
                        picAndText.addText(item.content.substring(last, start), textpaint);
                    }
                    last = matcher.end();
                    SimpleDraweeView view = new SimpleDraweeView(itemView.getContext());
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    PicAndTextView.ItemLayoutParams giftParams = new PicAndTextView.ItemLayoutParams(AppUtils.dpToPx(itemView.getContext(), 18), AppUtils.dpToPx(itemView.getContext(), 18), Gravity.CENTER_VERTICAL);
                    giftParams.setMargins(10, 0, 0, 0);
                    view.setLayoutParams(giftParams);
                    picAndText.addViewItem(view);
                    int c = Integer.valueOf(code);
                    // Codes at or above 23000 use Fresco's asset URI scheme; lower codes index
                    // FaceNames' drawable table.
                    if (c >= 23000) {
                        //asset scheme
                        String url = "asset:///emoji/" + code + ".png";
                        view.setImageURI(Uri.parse(url));
                    } else {
                        view.setImageResource(FaceNames.faceImagesId[FaceNames.getFaceIndex(code)]);
                    }
                }
                // Emits whatever text follows the last matched token.
                if (last < item.content.length()) {
                    TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    textpaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
                    textpaint.setColor(emojiTextColor);
                    picAndText.addText(item.content.substring(last, item.content.length()), textpaint);
                }
            } else {
                TextPaint textpaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                textpaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
                textpaint.setColor(emojiTextColor);
                // Only the token-free branch appends two trailing spaces; text that contains emoji
                // tokens does not get them.
                picAndText.addText(item.content + "  ", textpaint);
            }
        }
    }

    /**
     * 系统消息 viewholder
     */
    class SystemViewHolder extends BaseViewHolder {
        protected TextPaint messagePaint;
        /**
         * The title paint is created at field initialization and sized in the constructor, which
         * runs after it.
         */
        protected TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        public SystemViewHolder(View itemView) {
            super(itemView);
            titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            titlePaint.setColor(strokeColor);
            messagePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            messagePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, Resources.getSystem().getDisplayMetrics()));
            messagePaint.setColor(strokeColor);
        }

        public void bind(MessageItem item) {
            super.bind(item);
            if (picAndText == null)
                return;
            picAndText.clearItems();
            // A fixed title run is followed by the content with one leading space, both in
            // strokeColor.
            picAndText.addText("系统消息", titlePaint);
            picAndText.addText(" " + item.content, messagePaint);
        }
    }


    public void setOnRoomUserClick(RoomUserClickListener clickListener) {


    }

    public void setOnSelectGiftClick(GiftSelectListener giftSelectListener) {


    }

    /**
     * Plain data holder for one feed row. type picks the holder; count is the gift quantity in
     * gift rows and selects the prefix in broadcast rows; imageUrl is the gift icon; isEnter
     * switches enter-room rows to the fixed phrase.
     */
    public static class MessageItem {
        public int type;
        public RoomUserInfo sender;
        public RoomUserInfo target;
        public String content;
        public int count;
        public String imageUrl;
        public boolean isEnter;

    }

    /**
     * Fills the shorthand map: keys start with '/', and values are five-digit codes in two ranges,
     * 20000–20079 and 70014–70033. A new value must have exactly five digits to match the
     * [emid:NNNNN] pattern used when binding.
     */
    private void initEmojiCodes() {
        emojiCodes.put("/:D", "20000");
        emojiCodes.put("/CY", "20001");
        emojiCodes.put("/:)", "20002");
        emojiCodes.put("/;I", "20003");
        emojiCodes.put("/:*", "20004");
        emojiCodes.put("/:8", "20005");
        emojiCodes.put("/LOVE", "20006");
        emojiCodes.put("/:$", "20007");
        emojiCodes.put("/;#", "20008");
        emojiCodes.put("/D~", "20009");
        emojiCodes.put("/;)", "20010");
        emojiCodes.put("/;P", "20011");
        emojiCodes.put("/$D", "20012");
        emojiCodes.put("/COOL", "20013");
        emojiCodes.put("/GB", "20014");
        emojiCodes.put("/ZC", "20015");
        emojiCodes.put("/:!", "20016");
        emojiCodes.put("/SK", "20017");
        emojiCodes.put("/-O", "20018");
        emojiCodes.put("/:Z", "20019");
        emojiCodes.put("/88", "20020");
        emojiCodes.put("/:0", "20021");
        emojiCodes.put("/YD", "20022");
        emojiCodes.put("/:S", "20023");
        emojiCodes.put("/:?", "20024");
        emojiCodes.put("/-(", "20025");
        emojiCodes.put("/SX", "20026");
        emojiCodes.put("/:\\", "20027");
        emojiCodes.put("/%S", "20028");
        emojiCodes.put("/ZK", "20029");
        emojiCodes.put("/LH", "20030");
        emojiCodes.put("/ZG", "20031");
        emojiCodes.put("/0(", "20032");
        emojiCodes.put("/FD", "20033");
        emojiCodes.put("/:(", "20034");
        emojiCodes.put("/TY", "20035");
        emojiCodes.put("/OT", "20036");
        emojiCodes.put("/NM", "20037");
        emojiCodes.put("/:X", "20038");
        emojiCodes.put("/DR", "20039");
        emojiCodes.put("/FN", "20040");
        emojiCodes.put("/:@", "20041");
        emojiCodes.put("/JC", "20042");
        emojiCodes.put("/ZD", "20043");
        emojiCodes.put("/BOY", "20044");
        emojiCodes.put("/GIRL", "20045");
        emojiCodes.put("/MAIL", "20046");
        emojiCodes.put("/ZB", "20047");
        emojiCodes.put("/BH", "20048");
        emojiCodes.put("/HL", "20049");
        emojiCodes.put("/XS", "20050");
        emojiCodes.put("/YH", "20051");
        emojiCodes.put("/KISS", "20052");
        emojiCodes.put("/DX", "20053");
        emojiCodes.put("/KF", "20054");
        emojiCodes.put("/LW", "20055");
        emojiCodes.put("/KL", "20056");
        emojiCodes.put("/PG", "20057");
        emojiCodes.put("/XG", "20058");
        emojiCodes.put("/CF", "20059");
        emojiCodes.put("/FF", "20060");
        emojiCodes.put("/@@", "20061");
        emojiCodes.put("/:{", "20062");
        emojiCodes.put("/MAO", "20063");
        emojiCodes.put("/GOU", "20064");
        emojiCodes.put("/%@", "20065");
        emojiCodes.put("/PIG", "20066");
        emojiCodes.put("/DB", "20067");
        emojiCodes.put("/SUN", "20068");
        emojiCodes.put("/MOON", "20069");
        emojiCodes.put("/**", "20070");
        emojiCodes.put("/XY", "20071");
        emojiCodes.put("/YS", "20072");
        emojiCodes.put("/TQ", "20073");
        emojiCodes.put("/DS", "20074");
        emojiCodes.put("/DH", "20075");
        emojiCodes.put("/DY", "20076");
        emojiCodes.put("/YY", "20077");
        emojiCodes.put("/SP", "20078");
        emojiCodes.put("/SZ", "20079");
        emojiCodes.put("/:nnh", "70014");
        emojiCodes.put("/:kkx", "70015");
        emojiCodes.put("/:zzyg", "70016");
        emojiCodes.put("/:xxa", "70017");
        emojiCodes.put("/:hhx", "70018");
        emojiCodes.put("/:ssq", "70019");
        emojiCodes.put("/:ddq", "70020");
        emojiCodes.put("/:nng", "70021");
        emojiCodes.put("/:ggg", "70022");
        emojiCodes.put("/:bbz", "70023");
        emojiCodes.put("/:kuu", "70025");
        emojiCodes.put("/:kku", "70024");
        emojiCodes.put("/:dding", "70026");
        emojiCodes.put("/:bbye", "70027");
        emojiCodes.put("/:ssh", "70028");
        emojiCodes.put("/:qlwg", "70029");
        emojiCodes.put("/:jiong", "70030");
        emojiCodes.put("/:ffn", "70031");
        emojiCodes.put("/:yyun", "70032");
        emojiCodes.put("/:jjy", "70033");
    }

    /**
     * replace text emojicode to [emid:code]
     *
     * @param s text to translate
     * @return translated text
     */
    private String replaceEmojiCodes(String s) {
        // The static pattern is normally already set by the constructor; this rebuilds it only if
        // it is missing.
        if (emojiPattern == null) {
            buildEmojiPattern();
        }
        StringBuilder out = new StringBuilder();
        // Example: "hi/:Dyo" matches "/:D" at index 2 (end 5), so "hi" is copied, "[emid:20000]"
        // is appended, and then the tail "yo" is copied.
        Matcher matcher = emojiPattern.matcher(s);
        int last = 0;
        while (matcher.find()) {
            int start = matcher.start();
            if (start > last) {
                out.append(s.substring(last, start));
            }
            last = matcher.end();
            // Each alternative is a literal key, so the matched text is exactly a map key and the
            // lookup finds its code.
            String value = matcher.group(0);
            String outStr = emojiCodes.get(value);
            out.append("[emid:");
            out.append(outStr);
            out.append("]");
        }
        // Copies any text after the last match; input with no matches is returned unchanged as a
        // new string.
        if (last < s.length()) {
            out.append(s.substring(last, s.length()));
        }
        return out.toString();
    }

    public interface RoomUserClickListener {

    }

    public interface GiftSelectListener {

    }
}
