/*
 * Renders a room's chat feed in a RecyclerView by turning each ChatMessage into one row. Each
 * row's content is assembled piece by piece from text runs and inline views such as name labels,
 * identity badges, emoticon images and gift images. getItemViewType maps a message's messageType
 * to a view type, onCreateViewHolder picks the matching holder subclass, and each holder's bind
 * clears the row and re-adds its pieces in display order. The constructor resolves the theme
 * colors once, fills the emoticon and car lookup tables, and compiles the shared emoticon pattern
 * that replaceEmojiCodes needs. Taps on user names, the gift tip and the invite buttons go to
 * optional listeners installed through the setters, and each listener is checked for null before
 * use.
 */
package com.eldanex.guagua.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.guagua.room.pack.STRUCT_CL_CAS_CHANNEL_MSGDATA_ID;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.widget.PicAndTextView;
import com.eldanex.guagua.widget.UserIdentityLayout;
import com.eldanex.live.sdk.bean.FaceNames;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.BaseViewHolder> {
	/**
	 * Font size in sp. Paints convert it with applyDimension against the system display metrics,
	 * while TextView.setTextSize reads the same number as sp by default, so text runs and label
	 * views render at the same scale.
	 */
	private int textSize = 15;
    /**
     * Held by reference and read directly for count, view type and binding, so whoever changes the
     * list must notify the adapter for rows to update.
     */
    protected List<ChatMessage> messages;
    private Context context;
    private int highlightColor;
    private int primaryColor;
    private int textColor;
    private int greyColor;
    private int accentColor;
    private int zuoJiaColor;
    private int giftNameColor;
    /**
     * Combined with isDarkTheme, this decides the row background in BaseViewHolder, whether name
     * taps are forwarded in onClick, and the button-area background of invite rows.
     */
    private boolean hasPanel;
    private boolean isDarkTheme;
    private OnRoomUserClickListener roomUserClickListener;
	private OnSelectGiftClickListener selectGiftClickListener;
	private OnTakeTaskClickListener takeTaskClickListener;
	private OnDisTakeTaskClickListener disTakeTaskClickListener;

    /**
     * Receives the user id stored as the tag on a tapped name label.
     */
    public interface OnRoomUserClickListener {
        void onRoomUserClick(long userId);
    }

    /**
     * Fired when the highlighted tip text in a messageType 0 row is tapped.
     */
    public interface OnSelectGiftClickListener {
    	void onSelectGift();
    }

	/**
	 * Called with the message of the invite row whose accept button was tapped.
	 */
	public interface OnTakeTaskClickListener {
		void onTakeTask(ChatMessage message);
	}

	/**
	 * Called with the message of the invite row whose reject button was tapped.
	 */
	public interface OnDisTakeTaskClickListener {
		void onDisTakeTask(ChatMessage message);
	}

    /**
     * Colors are resolved once here and then read by each holder in its own constructor. There is
     * no setter for the theme or panel flags, so rows always follow the values given at
     * construction.
     */
    public ChatMessageAdapter(Context context, List<ChatMessage> messages, boolean isDarkTheme, boolean hasPanel) {
        this.messages = messages;
        this.context = context;
        this.hasPanel = hasPanel;
        this.isDarkTheme = isDarkTheme;
        // The only color that does not depend on the theme; it paints the tip text of user chat
        // rows.
        highlightColor = context.getResources().getColor(R.color.video_message_rinming);
        if(isDarkTheme){
            primaryColor = context.getResources().getColor(R.color.video_message_blue);
            textColor = context.getResources().getColor(R.color.video_message_black);
            greyColor = context.getResources().getColor(R.color.video_message_grey);
            accentColor = context.getResources().getColor(R.color.video_message_rinming);
        }else{
            primaryColor = context.getResources().getColor(R.color.message_green);
            textColor = context.getResources().getColor(R.color.message_white);
            greyColor = context.getResources().getColor(R.color.message_grey);
            accentColor = context.getResources().getColor(R.color.message_yellow);
            // zuoJiaColor and giftNameColor are assigned only in the light theme, and every read
            // of them sits in a non-dark branch of a holder constructor.
            zuoJiaColor = context.getResources().getColor(R.color.zuo_jia);
            giftNameColor = context.getResources().getColor(R.color.gift_name);
        }
        // The order matters: the tables must be filled before buildEmojiPattern iterates the keys
        // of emojiNameMap, or the pattern would be compiled from an empty map.
        initEmojiAndCarMaps();
        buildEmojiPattern();
    }
    
    /**
     * Static, so one compiled pattern is shared by every adapter instance. Each constructor
     * recompiles it from its own emojiNameMap, which is filled from the same fixed table every
     * time.
     */
    static Pattern EMOJI_PATTERN;
    
    // Builds an alternation of all emoticon shortcuts, with regex metacharacters escaped.
    private void buildEmojiPattern() {
    	StringBuffer patternBuf = new StringBuffer();
    	int i=0;
    	for(String code : emojiNameMap.keySet()) {
    		// The separator goes before every key except the first, giving "k1|k2|k3".
    		if(i>0) {
    			patternBuf.append("|");
    		}
    		// Backslash must be escaped first so the backslashes inserted by the later
    		// replacements are not doubled again. For example, "/:)" becomes "/:\)", and the key
    		// holding "/:\" becomes "/:\\". The other characters in the table's shortcuts, such as
    		// ":", ";", "%", "@", "~", "-" and "#", have no special meaning in this position and
    		// pass through unchanged.
    		code = code.replace("\\", "\\\\");
    		code = code.replace("*", "\\*");
    		code = code.replace("(", "\\(");
    		code = code.replace(")", "\\)");
    		code = code.replace("$", "\\$");
    		code = code.replace("{", "\\{");
    		code = code.replace("}", "\\}");
    		code = code.replace("?", "\\?");
    		patternBuf.append(code);
    		i++;
    	}
    	String emojiRegEx = patternBuf.toString();
    	ChatMessageAdapter.EMOJI_PATTERN = Pattern.compile(emojiRegEx);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 to 10 all inflate the same chat row layout and differ only in how their
        // holder fills it. Type 11, the invite row, inflates a separate layout with a text view
        // and accept/reject buttons.
        if (viewType == 1) {
            UserChatViewHolder viewHolder =  new UserChatViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        } else if (viewType == 2) {
            ChatTextViewHolder viewHolder = new ChatTextViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        } else if (viewType == 3) {
            CarViewHolder viewHolder = new CarViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        } else if (viewType == 4) {
            GiftViewHolder viewHolder = new GiftViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        } else if (viewType == 5) {
            WhisperViewHolder viewHolder = new WhisperViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        } else if (viewType == 6) {
            AdminViewHolder viewHolder = new AdminViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        } else if (viewType == 7) {
            EnterRoomViewHolder viewHolder = new EnterRoomViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        } else if (viewType == 8) {
            RoomBroadcastViewHolder viewHolder = new RoomBroadcastViewHolder(
                    View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
            return viewHolder;
        }else if (viewType == 9) {
        LuckyViewHolder viewHolder = new LuckyViewHolder(
                View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
        return viewHolder;
    }else if (viewType == 10) {
		NoticeViewHolder viewHolder = new NoticeViewHolder(
				View.inflate(parent.getContext(), R.layout.guagua_room_message_chat, null));
		return viewHolder;
	}else if (viewType == 11) {
		InviteViewHolder viewHolder = new InviteViewHolder(
				View.inflate(parent.getContext(), R.layout.guagua_room_paly_chat, null));
		return viewHolder;
	}
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder's bind rebuilds its whole row for the given message, which is what lets
        // recycled holders be reused for any position of the same type.
        ChatMessage message = messages.get(position);
        if (holder != null && message != null) {
            holder.bind(message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each messageType n from 0 to 10 becomes view type n + 1; for example, 3 becomes 4 and is
        // shown by GiftViewHolder. Any other value falls back to 1, the user chat row.
        ChatMessage message = messages.get(position);
        if (message.messageType == 0) {
            return 1;
        } else if (message.messageType == 1) {
            return 2;
        }  else if (message.messageType == 2) {
            return 3;
        }  else if (message.messageType == 3) {
            return 4;
        } else if (message.messageType == 4) {
            return 5;
        }else if (message.messageType == 5) {
            return 6;
        }  else if (message.messageType == 6) {
            return 7;
        } else if (message.messageType == 7) {
            return 8;
        }else if (message.messageType == 8) {
            return 9;
        }else if (message.messageType == 9) {
			return 10;
		}else if (message.messageType == 10) {
			return 11;
		}
        return 1;
    }

    /**
     * Base of every row holder. It finds the PicAndTextView that subclasses fill, applies the
     * light no-panel background, and acts as the click listener for name labels whose tag holds a
     * user id.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        protected PicAndTextView contentView;

        public BaseViewHolder(View view) {
            super(view);
            contentView = (PicAndTextView)view.findViewById(R.id.pic_text);

            // Only the light theme without a panel gets the bubble background and 6dp padding on
            // all four sides; the other three flag combinations keep the layout's own look.
            if (!hasPanel && !isDarkTheme) {
                contentView.setBackground(context.getResources().getDrawable(
                        R.drawable.bg_dialog_message_panl));

                int padding = DensityUtil.dip2px(context, 6);
                contentView.setPadding(padding, padding, padding, padding);

            }
        }

        public void bind(ChatMessage message) {
            // The content view carries its current message as a tag, while the name labels carry
            // plain user ids, which is what onClick reads.
            contentView.setTag(message);
        }

        @Override
        public void onClick(View v) {
            // The tag is the boxed long that a subclass bind stored on nameView or targetNameView.
            // The cast unboxes it, so this listener works only on views tagged with a user id.
            long id = (long)v.getTag();
            // A zero id is ignored, so a name with id 0 does nothing when tapped.
            if (id == 0)
                return;

            if (roomUserClickListener == null)
                return;

            // In the light theme with a panel, name taps are swallowed even when a listener is
            // set.
            if (!isDarkTheme && hasPanel)
                return;

            roomUserClickListener.onRoomUserClick(id);
        }
    }

    /**
     * Row for messageType 1: the user name and then the content, as two grey text runs.
     */
    class ChatTextViewHolder extends BaseViewHolder {
        protected TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        protected TextPaint contentPaint;

        public ChatTextViewHolder(View view) {
            super(view);

            this.namePaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            namePaint.setColor(greyColor);

            contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            contentPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            contentPaint.setColor(greyColor);
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                // The "" + prefix turns a null userName into the text "null" instead of passing
                // null to addText.
                contentView.addText("" + message.userName, namePaint);
                contentView.addText(" " + message.content, contentPaint);
            }
        }
    }

    /**
     * Row for messageType 9, built like ChatTextViewHolder except that it has no background.
     */
    class NoticeViewHolder extends BaseViewHolder {
		protected TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		protected TextPaint contentPaint;

		public NoticeViewHolder(View view) {
			super(view);

			this.namePaint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, textSize,
					Resources.getSystem().getDisplayMetrics()));
			namePaint.setColor(greyColor);

			contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
			contentPaint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, textSize,
					Resources.getSystem().getDisplayMetrics()));
			contentPaint.setColor(greyColor);
            // This runs after the base constructor, so it removes the panel background set there
            // in the light no-panel case. The 6dp padding set alongside the background stays.
            contentView.setBackground(null);
		}

		public void bind(ChatMessage message) {
			super.bind(message);
			if (contentView != null) {
				contentView.clearViews();
				contentView.addText("" + message.userName, namePaint);
				contentView.addText(" " + message.content, contentPaint);
			}
		}
	}

    /**
     * Row for messageType 0: the user name, then a tappable tip text in the highlight color, then
     * the content.
     */
    class UserChatViewHolder extends BaseViewHolder  {
        protected TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        protected TextView tipView;
        protected TextPaint contentPaint;

        public UserChatViewHolder(View view) {
            super(view);
            this.namePaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            namePaint.setColor(greyColor);

            // The tip is a real TextView rather than a text run so it can have its own click
            // listener. It is created once per holder and added again on every bind after
            // clearViews.
            tipView = new TextView(view.getContext());
            tipView.setTextSize(textSize);
            tipView.setTextColor(highlightColor);

            PicAndTextView.GravityLayoutParams layoutParams = new PicAndTextView.GravityLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL);
            tipView.setLayoutParams(layoutParams);

            contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            contentPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            contentPaint.setColor(greyColor);
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                contentView.addText("" + message.userName, namePaint);
                tipView.setText(" " + message.tipText);
                // A new listener is attached on each bind. It reads selectGiftClickListener at tap
                // time, so a listener set after binding still takes effect.
                tipView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(selectGiftClickListener != null) {
							selectGiftClickListener.onSelectGift();
						}
					}
				});
                // The order of the add calls fixes the order on screen: name, tip, content.
                contentView.addContentView(tipView);
                contentView.addText(" " + message.content, contentPaint);
            }
        }
    }

    /**
     * Row for messageType 7: a bracketed broadcast label, the sender's badges and tappable name, a
     * "says" run, and then the content with emoticons shown as inline images.
     */
    class RoomBroadcastViewHolder extends BaseViewHolder  {
        protected TextPaint textPaint;
        protected TextPaint prefixPaint;
        protected TextView nameView;
        protected UserIdentityLayout identityLayout;

        public RoomBroadcastViewHolder(View view) {
            super(view);
            PicAndTextView.GravityLayoutParams gravityParams = new PicAndTextView.GravityLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL);
            identityLayout = new UserIdentityLayout(view.getContext());
            identityLayout.setLayoutParams(gravityParams);

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            textPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                textPaint.setColor(greyColor);
            }else{
                textPaint.setColor(primaryColor);
            }

            prefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            prefixPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            prefixPaint.setColor(greyColor);

            nameView = new TextView(view.getContext());
            nameView.setTextSize(textSize);
            nameView.setTextColor(primaryColor);
            nameView.setLayoutParams(gravityParams);
            nameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                // broadcastType 1 selects the room broadcast label; every other value selects the
                // other label.
                if(message.broadcastType == 1) {
                    contentView.addText("[房间广播] ", prefixPaint);
                }else {
                    contentView.addText("[贵族广播] ", prefixPaint);
                }

                contentView.addContentView(identityLayout);
                identityLayout.showIdentities(message.wealthLevel, message.starLevel);

                contentView.addContentView(nameView);
                nameView.setText(message.userName);
                nameView.setTag(message.userId);
                nameView.setOnClickListener(this);

                contentView.addText( " 说：", textPaint);
                // The converted text is written back into the message, so later binds of the same
                // message already see markers. A second pass leaves the text unchanged, because
                // markers contain no "/" and every shortcut starts with one. For example, "hi /:D"
                // becomes "hi [emid:20000]" and stays that way.
                message.content = replaceEmojiCodes(message.content);
                if(message.content.contains("[emid:")){
                	// Only markers with exactly five digits are split out. Any other text
                	// containing "[emid:" is drawn as ordinary text between the matches.
                	Matcher matcher = Pattern.compile("\\[emid:(\\d{5})\\]").matcher(message.content);
                	// lastEnd marks the end of the previous marker, so the text before the first
                	// marker and between markers is emitted as separate runs. For example,
                	// "ab[emid:20000]cd" gives the run "ab", one image, and then "cd" from the
                	// tail check after the loop.
                	int lastEnd = 0;
        			while (matcher.find()) {
        				String str = matcher.group(1);
        				int start = matcher.start();
        				TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    					paint.setTextSize(TypedValue.applyDimension(
    	                        TypedValue.COMPLEX_UNIT_SP, textSize,
    	                        Resources.getSystem().getDisplayMetrics()));
    					paint.setColor(textColor);
    					if(start > lastEnd) {
    						contentView.addText(message.content.substring(lastEnd, start), paint);
    					}
        				lastEnd = matcher.end();
        				// A new 18dp square image view is made for each marker, since a message
        				// may hold any number of them.
        				SimpleDraweeView imageView = new SimpleDraweeView(itemView.getContext());
        				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        				PicAndTextView.GravityLayoutParams layoutParams = new PicAndTextView.GravityLayoutParams(
        						DensityUtil.dip2px(itemView.getContext(), 18),
        						DensityUtil.dip2px(itemView.getContext(), 18),
        						Gravity.CENTER_VERTICAL);
        				// setMargins takes raw pixels, so this is a 10px left gap, not 10dp.
        				layoutParams.setMargins(10, 0, 0, 0);
        				imageView.setLayoutParams(layoutParams);
        				contentView.addContentView(imageView);
        				if(Integer.valueOf(str) >= 23000){
        					imageView.setImageURI(Uri.parse("asset:///emoji/" + str + ".png"));
        				}else{
        					imageView.setImageResource(FaceNames.faceImagesId[FaceNames.getFaceIndex(str)]);
        				}
        			}
        			// Emits the text after the last marker; this is skipped when the content ends
        			// with a marker.
        			if(lastEnd < message.content.length()) {
        				TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        				paint.setTextSize(TypedValue.applyDimension(
        						TypedValue.COMPLEX_UNIT_SP, textSize,
        						Resources.getSystem().getDisplayMetrics()));
        				paint.setColor(textColor);
        				contentView.addText(message.content.substring(lastEnd, message.content.length()), paint);
        			}
                } else {
                    // Content with no marker is drawn as a single run.
                    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    paint.setTextSize(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, textSize,
                            Resources.getSystem().getDisplayMetrics()));
                    paint.setColor(textColor);
                    contentView.addText(message.content, paint);
                }
            }
        }
    }

    /**
     * Row for messageType 8: a fixed announcement prefix followed by spannableContent, rather than
     * content.
     */
    class LuckyViewHolder extends BaseViewHolder {
        protected TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        protected TextPaint contentPaint;

        public LuckyViewHolder(View view) {
            super(view);
            this.namePaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            namePaint.setColor(greyColor);

            contentPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            contentPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            contentPaint.setColor(greyColor);
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                contentView.addText("" + "[幸运大使]" + " 恭喜您！", namePaint);
                contentView.addText(message.spannableContent, contentPaint);
            }
        }
    }

    /**
     * Row for messageType 6, an entry announcement. broadcastType 3 shows the badges, the name,
     * the car's name and a car image. Any other value shows a welcome line built around the badges
     * and the name.
     */
    class EnterRoomViewHolder extends BaseViewHolder  {
        protected TextPaint textPaint;
        protected TextPaint prefixPaint;
        protected TextView nameView;
        protected UserIdentityLayout identityLayout;
        SimpleDraweeView imageView;

        public EnterRoomViewHolder(View view) {
            super(view);
            // Unlike the other holders, which center vertically, this holder aligns its badges and
            // name to the bottom of the line.
            PicAndTextView.GravityLayoutParams gravityParams = new PicAndTextView.GravityLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            identityLayout = new UserIdentityLayout(view.getContext());
            identityLayout.setLayoutParams(gravityParams);

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            textPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                textPaint.setColor(greyColor);
            }else{
                textPaint.setColor(zuoJiaColor);
            }

            prefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            prefixPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                prefixPaint.setColor(greyColor);
            }else{
                prefixPaint.setColor(zuoJiaColor);
            }

            nameView = new TextView(view.getContext());
            nameView.setTextSize(textSize);
            if(isDarkTheme){
                nameView.setTextColor(primaryColor);
            }else{
                nameView.setTextColor(zuoJiaColor);
            }
            nameView.setLayoutParams(gravityParams);
            nameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));

            // The car image view is created once per holder and reused across binds; only its URI
            // changes.
            imageView = new SimpleDraweeView(view.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			PicAndTextView.GravityLayoutParams layoutParams = new PicAndTextView.GravityLayoutParams(
					DensityUtil.dip2px(view.getContext(), 68),
					DensityUtil.dip2px(view.getContext(), 48),
					Gravity.CENTER_VERTICAL);
			layoutParams.setMargins(10, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                // type 3: the user enters with a car
                if(message.broadcastType == 3) {
                    contentView.addContentView(identityLayout);
                    identityLayout.showIdentities(message.wealthLevel, message.starLevel);
                    contentView.addContentView(nameView);
                    nameView.setText(message.userName);
                    nameView.setTag(message.userId);
                    nameView.setOnClickListener(this);

					// carNameMap is keyed by strings, so the int carId is turned into text for the
					// lookup. An id missing from the table falls back to a sentence without a car
					// name: for example, 13135 finds its name, while 99999 gives the generic text.
					if (carNameMap.get("" + message.carId) != null) {
						contentView.addText(" 开着 "
								+ carNameMap.get("" + message.carId) + " 闪亮登场。 ", textPaint);
					} else {
						contentView.addText(" 开着车闪亮登场。 ", textPaint);
					}
                    contentView.addContentView(imageView);
                    imageView.setImageURI(Uri.parse(message.imageUrl));
                }else {
                    contentView.addText("欢迎 ", textPaint);

                    contentView.addContentView(identityLayout);
                    identityLayout.showIdentities(message.wealthLevel, message.starLevel);
                    contentView.addContentView(nameView);
                    nameView.setText(message.userName);
                    nameView.setTag(message.userId);
                    nameView.setOnClickListener(this);
                    contentView.addText(" 进入房间！", prefixPaint);
                }
            }
        }
    }

    /**
     * Row for messageType 5: the system administrator appointing or removing a temporary admin,
     * naming both users with their badges. broadcastType 1 means appointment, and any other value
     * means removal.
     */
    class AdminViewHolder extends BaseViewHolder  {
        protected TextPaint prefixPaint;
        protected TextPaint actionPaint;
        protected TextPaint tempPaint;
        protected TextView nameView;
        protected TextView targetNameView;
        protected UserIdentityLayout identityLayout;
        protected UserIdentityLayout targetIdentityLayout;

        public AdminViewHolder(View view) {
            super(view);
            PicAndTextView.GravityLayoutParams gravityParams = new PicAndTextView.GravityLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL);
            identityLayout = new UserIdentityLayout(view.getContext());
            identityLayout.setLayoutParams(gravityParams);

            targetIdentityLayout = new UserIdentityLayout(view.getContext());
            targetIdentityLayout.setLayoutParams(gravityParams);

			prefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
			prefixPaint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, textSize, Resources
							.getSystem().getDisplayMetrics()));
			if (isDarkTheme) {
				prefixPaint.setColor(greyColor);
			} else {
				prefixPaint.setColor(accentColor);
			}

            actionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            actionPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            actionPaint.setColor(greyColor);
			if (isDarkTheme) {
				actionPaint.setColor(greyColor);
			}else {
				actionPaint.setColor(accentColor);
			}

            tempPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            tempPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            tempPaint.setColor(accentColor);

            nameView = new TextView(view.getContext());
            nameView.setTextSize(textSize);
			if (isDarkTheme) {
				nameView.setTextColor(primaryColor);
			}else {
				nameView.setTextColor(accentColor);
			}
			nameView.setLayoutParams(gravityParams);
            nameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));

            targetNameView = new TextView(view.getContext());
            targetNameView.setTextSize(textSize);
			if (isDarkTheme) {
				targetNameView.setTextColor(primaryColor);
			}else {
				targetNameView.setTextColor(accentColor);
			}
			targetNameView.setLayoutParams(gravityParams);
            targetNameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                contentView.addText("系统管理员 ", prefixPaint);

                contentView.addContentView(identityLayout);
                identityLayout.showIdentities(message.wealthLevel, message.starLevel);
                contentView.addContentView(nameView);
                nameView.setText(message.userName);
                nameView.setTag(message.userId);
                nameView.setOnClickListener(this);

                // The same broadcastType test is made twice, because the action word goes before
                // the target's name and the role text goes after it.
                if (message.broadcastType == 1) {
                    contentView.addText(" 任命 ", actionPaint);
                } else {
                    contentView.addText(" 取消 ", actionPaint);
                }

                contentView.addContentView(targetIdentityLayout);
                targetIdentityLayout.showIdentities(message.targetWealthLevel, message.targetStarLevel);
                contentView.addContentView(targetNameView);
                targetNameView.setText(message.targetName);
                targetNameView.setTag(message.targetId);
                targetNameView.setOnClickListener(this);

                // Only an appointment adds the linking word before the role; a removal appends the
                // role text directly.
                if (message.broadcastType == 1) {
                    contentView.addText(" 为", actionPaint);
                    contentView.addText("临时管理员", tempPaint);
                } else {
                    contentView.addText("临时管理员", tempPaint);
                }
            }
        }
    }

    /**
     * Row for messageType 4: a whisper label when isWhisper is set, then the speaker, the word
     * "to", the target and "said", and finally the content with emoticon images.
     */
    class WhisperViewHolder extends BaseViewHolder  {
        protected TextPaint prefixPaint;
        protected TextPaint sayPaint;
        protected TextPaint whisperPaint;
        protected TextView nameView;
        protected TextView targetNameView;
        protected UserIdentityLayout identityLayout;
        protected UserIdentityLayout targetIdentityLayout;

        public WhisperViewHolder(View view) {
            super(view);
            PicAndTextView.GravityLayoutParams gravityParams = new PicAndTextView.GravityLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL);
            identityLayout = new UserIdentityLayout(view.getContext());
            identityLayout.setLayoutParams(gravityParams);

            targetIdentityLayout = new UserIdentityLayout(view.getContext());
            targetIdentityLayout.setLayoutParams(gravityParams);

            prefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            prefixPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                prefixPaint.setColor(greyColor);
            }else{
                prefixPaint.setColor(primaryColor);
            }

            sayPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            sayPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                sayPaint.setColor(greyColor);
            }else{
                sayPaint.setColor(primaryColor);
            }
            
            whisperPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            whisperPaint.setTextSize(TypedValue.applyDimension(
            		TypedValue.COMPLEX_UNIT_SP, textSize,
            		Resources.getSystem().getDisplayMetrics()));
            whisperPaint.setColor(greyColor);
            
            nameView = new TextView(view.getContext());
            nameView.setTextSize(textSize);
            nameView.setTextColor(primaryColor);
            nameView.setLayoutParams(gravityParams);
            nameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));

            targetNameView = new TextView(view.getContext());
            targetNameView.setTextSize(textSize);
            targetNameView.setTextColor(primaryColor);
            targetNameView.setLayoutParams(gravityParams);
            targetNameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                
                if(message.isWhisper) {
                	contentView.addText("[悄悄话]", whisperPaint);
                }

                contentView.addContentView(identityLayout);
                identityLayout.showIdentities(message.wealthLevel, message.starLevel);

                contentView.addContentView(nameView);
                nameView.setText(message.userName);
                nameView.setTag(message.userId);
                nameView.setOnClickListener(this);

                contentView.addText(" 对 ", prefixPaint);

                contentView.addContentView(targetIdentityLayout);
                targetIdentityLayout.showIdentities(message.targetWealthLevel, message.targetStarLevel);
                contentView.addContentView(targetNameView);
                targetNameView.setText(message.targetName);
                targetNameView.setTag(message.targetId);
                targetNameView.setOnClickListener(this);
                contentView.addText(" 说:", sayPaint);
                
                // As in the broadcast row, the emoticon-converted content is stored back into the
                // message, and the marker split below works the same way.
                message.content = replaceEmojiCodes(message.content);
                if(message.content.contains("[emid:")){
                	Matcher matcher = Pattern.compile("\\[emid:(\\d{5})\\]").matcher(message.content);
                	int lastEnd = 0;
        			while (matcher.find()) {
        				String str = matcher.group(1);
        				int start = matcher.start();
        				TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    					paint.setTextSize(TypedValue.applyDimension(
    	                        TypedValue.COMPLEX_UNIT_SP, textSize,
    	                        Resources.getSystem().getDisplayMetrics()));
    					paint.setColor(textColor);
    					if(start > lastEnd) {
    						contentView.addText(message.content.substring(lastEnd, start), paint);
    					}
        				lastEnd = matcher.end();
        				SimpleDraweeView imageView = new SimpleDraweeView(itemView.getContext());
        				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        				PicAndTextView.GravityLayoutParams layoutParams = new PicAndTextView.GravityLayoutParams(
        						DensityUtil.dip2px(itemView.getContext(), 18),
        						DensityUtil.dip2px(itemView.getContext(), 18),
        						Gravity.CENTER_VERTICAL);
        				layoutParams.setMargins(10, 0, 0, 0);
        				imageView.setLayoutParams(layoutParams);
        				contentView.addContentView(imageView);
        				if(Integer.valueOf(str) >= 23000){
        					int sdkInt = Build.VERSION.SDK_INT;
        					imageView.setImageURI(Uri.parse("asset:///emoji/" + str + ".png"));
        				}else{
        					imageView.setImageResource(FaceNames.faceImagesId[FaceNames.getFaceIndex(str)]);
        				}
        			}
        			if(lastEnd < message.content.length()) {
        				TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        				paint.setTextSize(TypedValue.applyDimension(
        						TypedValue.COMPLEX_UNIT_SP, textSize,
        						Resources.getSystem().getDisplayMetrics()));
        				paint.setColor(textColor);
        				contentView.addText(message.content.substring(lastEnd, message.content.length()), paint);
        			}
                } else {
                    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    paint.setTextSize(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, textSize,
                            Resources.getSystem().getDisplayMetrics()));
                    paint.setColor(textColor);
                    // Two trailing spaces are added only in the no-marker branch.
                    contentView.addText(message.content + "  ", paint);
                }
            }
        }
    }

    /**
     * Row for messageType 10, with its own layout. It overrides the base onClick, so taps are
     * routed by view id rather than by a user-id tag.
     */
    class InviteViewHolder extends BaseViewHolder implements View.OnClickListener {

		protected TextView contentText;
		protected TextView rejectText;
		protected TextView acceptText;
		/**
		 * Holds the bound message so the button listeners, attached once in the constructor,
		 * report whichever message the row shows at tap time.
		 */
		private ChatMessage message;
		private RelativeLayout buttonLayout;

		public InviteViewHolder(View itemView) {
			super(itemView);
			contentText = (TextView) itemView.findViewById(R.id.content_tv);
			rejectText = (TextView)itemView.findViewById(R.id.reject_tv);
			acceptText = (TextView)itemView.findViewById(R.id.accept_tv);
			buttonLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout1);
			rejectText.setOnClickListener(this);
			acceptText.setOnClickListener(this);
		}

		/**
		 * This does not call super.bind, so the content view's tag is not set for invite rows.
		 */
		public void bind(ChatMessage message) {
			this.message = message;
			String name = message.structMsg.stru_cl_ras_action_msg_notify.funplay_username;
			// Names longer than ten characters are cut to ten plus "...": a 12-character name
			// keeps its first 10 characters followed by "...".
			if (name.length()>10) {
				name = name.substring(0,10)+"...";
			}
			contentText.setText("新用户，"+name+"进入本房间，是否带Ta进行畅玩呱呱教学，完成任务将会获得丰厚回报。");

			// Both flags are read on every bind, so after either one changes, the buttons
			// disappear only once the row is bound again.
			if (message.isExpired || message.isProcessed) {
				acceptText.setVisibility(View.GONE);
				rejectText.setVisibility(View.GONE);
			} else {
				acceptText.setVisibility(View.VISIBLE);
				rejectText.setVisibility(View.VISIBLE);
			}

			// Without a panel the button area keeps the layout's own background.
			if(hasPanel) {
				if(isDarkTheme) {
					buttonLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_dialog_message_panl2));
				}else {
					buttonLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_dialog_message_panl));
				}
			}
		}

		@Override
		public void onClick(View view) {
			// The view id decides which listener receives the message; any other id does nothing.
			switch (view.getId()) {
				case R.id.reject_tv:
					if (disTakeTaskClickListener != null) {
						disTakeTaskClickListener.onDisTakeTask(message);
					}
					break;
				case R.id.accept_tv:
					if (takeTaskClickListener != null) {
						takeTaskClickListener.onTakeTask(message);
					}
					break;
			}
		}
	}

    /**
     * Row for messageType 3, a gift. isSealed switches the whole layout: a sealed gift shows a
     * fixed action text, a stamp sentence and a 42x24dp image from imageUrl. Otherwise the row
     * shows content as the action, an 18dp gift image from giftUrl, and a count.
     */
    class GiftViewHolder extends BaseViewHolder  {
        protected TextPaint prefixPaint;
        protected TextPaint actionPaint;
        protected TextPaint sealPaint;
        protected TextView nameView;
        protected TextView targetNameView;
        protected UserIdentityLayout identityLayout;
        protected UserIdentityLayout targetIdentityLayout;

        public GiftViewHolder(View view) {
            super(view);
            PicAndTextView.GravityLayoutParams gravityParams = new PicAndTextView.GravityLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL);
            identityLayout = new UserIdentityLayout(view.getContext());
            identityLayout.setLayoutParams(gravityParams);

            targetIdentityLayout = new UserIdentityLayout(view.getContext());
            targetIdentityLayout.setLayoutParams(gravityParams);

            prefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            prefixPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                prefixPaint.setColor(greyColor);
            }else{
                prefixPaint.setColor(primaryColor);
            }

            actionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            actionPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                actionPaint.setColor(accentColor);
            }else{
                actionPaint.setColor(giftNameColor);
            }

            sealPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            sealPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            sealPaint.setColor(greyColor);

            nameView = new TextView(view.getContext());
            nameView.setTextSize(textSize);
            nameView.setTextColor(primaryColor);
            nameView.setLayoutParams(gravityParams);
            nameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));

            targetNameView = new TextView(view.getContext());
            targetNameView.setTextSize(textSize);
            targetNameView.setTextColor(primaryColor);
            targetNameView.setLayoutParams(gravityParams);
            targetNameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                contentView.addContentView(identityLayout);
                identityLayout.showIdentities(message.wealthLevel, message.starLevel);

                contentView.addContentView(nameView);
                nameView.setText(message.userName);
                nameView.setTag(message.userId);
                nameView.setOnClickListener(this);
                if (message.isSealed) {
                    contentView.addText(" 手起掌落", prefixPaint);
                } else {
                    contentView.addText(" " + message.content, prefixPaint);
                }

                contentView.addContentView(targetIdentityLayout);
                targetIdentityLayout.showIdentities(message.targetWealthLevel, message.targetStarLevel);
                contentView.addContentView(targetNameView);
                // The spaces added around the target name separate it from the text and image on
                // either side.
                targetNameView.setText(" " + message.targetName+" ");
                targetNameView.setTag(message.targetId);
                targetNameView.setOnClickListener(this);

				// The image view is created on each bind because its size depends on isSealed.
				SimpleDraweeView imageView = new SimpleDraweeView(
						itemView.getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				PicAndTextView.GravityLayoutParams layoutParams;
				if(message.isSealed) {
					contentView.addText(" 身上出现了一个大大的印章", sealPaint);
					layoutParams = new PicAndTextView.GravityLayoutParams(
							DensityUtil.dip2px(itemView.getContext(), 42),
							DensityUtil.dip2px(itemView.getContext(), 24),
							Gravity.CENTER_VERTICAL);
				}else {
					layoutParams = new PicAndTextView.GravityLayoutParams(
							DensityUtil.dip2px(itemView.getContext(), 18),
							DensityUtil.dip2px(itemView.getContext(), 18),
							Gravity.CENTER_VERTICAL);
				}
				layoutParams.setMargins(10, 0, 0, 0);
				imageView.setLayoutParams(layoutParams);
				contentView.addContentView(imageView);
				int sdkInt = Build.VERSION.SDK_INT;
               	if(message.isSealed) {
               		// This branch uses the String overload of setImageURI, while the non-sealed
               		// branch parses giftUrl into a Uri first.
               		imageView.setImageURI(message.imageUrl);

					Log.i("gift_isSeal","gift_isSeal111"+message.imageUrl);
               	}else {
               		imageView.setImageURI(Uri.parse(message.giftUrl));
					Log.i("gift_isSeal","gift_isSeal2222"+message.giftUrl);

				}

                if (!message.isSealed) {
                	// In gift rows broadcastType holds the count shown after "x"; for example, 5
                	// gives "x5".
                	contentView.addText("x" + message.broadcastType, actionPaint);
                }
            }
        }
    }

    class CarViewHolder extends BaseViewHolder  {
        protected TextPaint prefixPaint;
        protected TextPaint actionPaint;
        protected TextView nameView;
        protected TextView targetNameView;
        protected UserIdentityLayout identityLayout;
        protected UserIdentityLayout targetIdentityLayout;
        SimpleDraweeView carImage;

        public CarViewHolder(View view) {
            super(view);
            PicAndTextView.GravityLayoutParams gravityParams = new PicAndTextView.GravityLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL);
            identityLayout = new UserIdentityLayout(view.getContext());
            identityLayout.setLayoutParams(gravityParams);

            targetIdentityLayout = new UserIdentityLayout(view.getContext());
            targetIdentityLayout.setLayoutParams(gravityParams);

            prefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            prefixPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                prefixPaint.setColor(greyColor);
            }else{
                prefixPaint.setColor(primaryColor);
            }

            actionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            actionPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, textSize,
                    Resources.getSystem().getDisplayMetrics()));
            if(isDarkTheme){
                actionPaint.setColor(accentColor);
            }else{
                actionPaint.setColor(giftNameColor);
            }

            nameView = new TextView(view.getContext());
            nameView.setTextSize(textSize);
            nameView.setTextColor(primaryColor);
            nameView.setLayoutParams(gravityParams);
            nameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));

            targetNameView = new TextView(view.getContext());
            targetNameView.setTextSize(textSize);
            targetNameView.setTextColor(primaryColor);
            targetNameView.setLayoutParams(gravityParams);
            targetNameView.setPadding(0, 0, 0, DensityUtil.dip2px(context, -1));

            carImage = new SimpleDraweeView(view.getContext());
            carImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			PicAndTextView.GravityLayoutParams layoutParams = new PicAndTextView.GravityLayoutParams(
					DensityUtil.dip2px(view.getContext(), 18),
					DensityUtil.dip2px(view.getContext(), 18),
					Gravity.CENTER_VERTICAL);
			layoutParams.setMargins(10, 0, 0, 0);
			carImage.setLayoutParams(layoutParams);
        }

        public void bind(ChatMessage message) {
            super.bind(message);
            if (contentView != null) {
                contentView.clearViews();
                contentView.addContentView(identityLayout);
                identityLayout.showIdentities(message.wealthLevel, message.starLevel);

                contentView.addContentView(nameView);
                nameView.setText(message.userName);
                nameView.setTag(message.userId);
                nameView.setOnClickListener(this);
                // content is drawn between the sender's and the target's names, so it serves as
                // the linking phrase.
                contentView.addText(""+message.content, prefixPaint);

                contentView.addContentView(targetIdentityLayout);
                targetIdentityLayout.showIdentities(message.targetWealthLevel, message.targetStarLevel);
                contentView.addContentView(targetNameView);
                targetNameView.setText(message.targetName);
                targetNameView.setTag(message.targetId);
                targetNameView.setOnClickListener(this);

                contentView.addText(""+message.flowerText, actionPaint);
                contentView.addContentView(carImage);
                // Unlike the other image rows, the URI here is a fixed asset and does not come
                // from the message.
                carImage.setImageURI(Uri.parse("asset:///chat/hua.png"));
            }
        }
    }

    /**
     * Flat record shared by all row kinds; each holder reads only the fields its row needs, and
     * messageType picks the holder.
     */
    public static class ChatMessage {
        public int messageType;
        /**
         * Read only by the whisper row, to add the whisper label.
         */
        public boolean isWhisper;
        /**
         * Read only by the gift row, where it switches between the stamp layout and the
         * gift-with-count layout.
         */
        public boolean isSealed;
        public int extraCountA = 0;
        public int extraCountB = 0;
        public long targetId;
        public String userName;
        public String content;
        /**
         * Used by the lucky row in place of content.
         */
        public SpannableStringBuilder spannableContent;
        public String flowerText;
        public String targetName;
        public long userId;
        public int carId;
        /**
         * imageUrl feeds the car image in entry rows with broadcastType 3 and the stamp image in
         * sealed gift rows; giftUrl feeds the image in non-sealed gift rows.
         */
        public String imageUrl;
        public String giftUrl;
        public long wealthLevel;
        public long starLevel;
        public long targetWealthLevel;
        public long targetStarLevel;
        public String tipText;
        /**
         * Its meaning depends on the row: broadcast label choice for type 7, car entry when equal
         * to 3 for type 6, appoint (1) or remove for type 5, and the count shown for type 3.
         */
        public int broadcastType;
		/**
		 * isExpired and isProcessed are read only by the invite row, where either one hides both
		 * buttons.
		 */
		public boolean isExpired;
		public boolean isProcessed;
	/**
	 * Read only by the invite row, which takes the new user's name from it, so it must be filled
	 * for messageType 10.
	 */
	public STRUCT_CL_CAS_CHANNEL_MSGDATA_ID structMsg;
    }

    public void setJson(JSONObject json) {
    	this.json = json;
    }
    
    private JSONObject json;

    /**
     * Each setter replaces any earlier listener. The listeners are read when a tap happens, not
     * when a row binds, and passing null makes the matching taps do nothing.
     */
    public void setOnRoomUserClick(OnRoomUserClickListener listener) {
        this.roomUserClickListener = listener;
    }

    public void setOnSelectGiftClick(OnSelectGiftClickListener listener) {
        this.selectGiftClickListener = listener;
    }

	public void setOnTakeTaskClick(OnTakeTaskClickListener listener) {
		this.takeTaskClickListener = listener;
	}

	public void setOnDisTakeTaskClick (OnDisTakeTaskClickListener listener) {
		this.disTakeTaskClickListener = listener;
	}
	
	/**
	 * Maps shortcut text to a five-digit id. The keys make up EMOJI_PATTERN, and the values are
	 * written into [emid:…] markers, which the row parsers accept only with exactly five digits.
	 */
	Map<String, String> emojiNameMap = new HashMap<String, String>();
	/**
	 * Maps a car id, as a decimal string, to its display name; read by the entry row.
	 */
	Map<String, String> carNameMap = new HashMap<String, String>();
	
	/**
	 * Fills both tables. It runs once from the constructor, before the pattern is compiled.
	 */
	private void initEmojiAndCarMaps() {
		emojiNameMap.put("/:D", "20000");
		emojiNameMap.put("/CY", "20001");
		emojiNameMap.put("/:)", "20002");
		emojiNameMap.put("/;I", "20003");
		emojiNameMap.put("/:*", "20004");
		emojiNameMap.put("/:8", "20005");
		emojiNameMap.put("/LOVE", "20006");
		emojiNameMap.put("/:$", "20007");
		emojiNameMap.put("/;#", "20008");
		emojiNameMap.put("/D~", "20009");
		emojiNameMap.put("/;)", "20010");
		emojiNameMap.put("/;P", "20011");
		emojiNameMap.put("/$D", "20012");
		emojiNameMap.put("/COOL", "20013");
		emojiNameMap.put("/GB", "20014");
		emojiNameMap.put("/ZC", "20015");
		emojiNameMap.put("/:!", "20016");
		emojiNameMap.put("/SK", "20017");
		emojiNameMap.put("/-O", "20018");
		emojiNameMap.put("/:Z", "20019");
		emojiNameMap.put("/88", "20020");
		emojiNameMap.put("/:0", "20021");
		emojiNameMap.put("/YD", "20022");
		emojiNameMap.put("/:S", "20023");
		emojiNameMap.put("/:?", "20024");
		emojiNameMap.put("/-(", "20025");
		emojiNameMap.put("/SX", "20026");
		emojiNameMap.put("/:\\", "20027");
		emojiNameMap.put("/%S", "20028");
		emojiNameMap.put("/ZK", "20029");
		emojiNameMap.put("/LH", "20030");
		emojiNameMap.put("/ZG", "20031");
		emojiNameMap.put("/0(", "20032");
		emojiNameMap.put("/FD", "20033");
		emojiNameMap.put("/:(", "20034");
		emojiNameMap.put("/TY", "20035");
		emojiNameMap.put("/OT", "20036");
		emojiNameMap.put("/NM", "20037");
		emojiNameMap.put("/:X", "20038");
		emojiNameMap.put("/DR", "20039");
		emojiNameMap.put("/FN", "20040");
		emojiNameMap.put("/:@", "20041");
		emojiNameMap.put("/JC", "20042");
		emojiNameMap.put("/ZD", "20043");
		emojiNameMap.put("/BOY", "20044");
		emojiNameMap.put("/GIRL", "20045");
		emojiNameMap.put("/MAIL", "20046");
		emojiNameMap.put("/ZB", "20047");
		emojiNameMap.put("/BH", "20048");
		emojiNameMap.put("/HL", "20049");
		emojiNameMap.put("/XS", "20050");
		emojiNameMap.put("/YH", "20051");
		emojiNameMap.put("/KISS", "20052");
		emojiNameMap.put("/DX", "20053");
		emojiNameMap.put("/KF", "20054");
		emojiNameMap.put("/LW", "20055");
		emojiNameMap.put("/KL", "20056");
		emojiNameMap.put("/PG", "20057");
		emojiNameMap.put("/XG", "20058");
		emojiNameMap.put("/CF", "20059");
		emojiNameMap.put("/FF", "20060");
		emojiNameMap.put("/@@", "20061");
		emojiNameMap.put("/:{", "20062");
		emojiNameMap.put("/MAO", "20063");
		emojiNameMap.put("/GOU", "20064");
		emojiNameMap.put("/%@", "20065");
		emojiNameMap.put("/PIG", "20066");
		emojiNameMap.put("/DB", "20067");
		emojiNameMap.put("/SUN", "20068");
		emojiNameMap.put("/MOON", "20069");
		emojiNameMap.put("/**", "20070");
		emojiNameMap.put("/XY", "20071");
		emojiNameMap.put("/YS", "20072");
		emojiNameMap.put("/TQ", "20073");
		emojiNameMap.put("/DS", "20074");
		emojiNameMap.put("/DH", "20075");
		emojiNameMap.put("/DY", "20076");
		emojiNameMap.put("/YY", "20077");
		emojiNameMap.put("/SP", "20078");
		emojiNameMap.put("/SZ", "20079");
		emojiNameMap.put("/:nnh", "70014");
		emojiNameMap.put("/:kkx", "70015");
		emojiNameMap.put("/:zzyg", "70016");
		emojiNameMap.put("/:xxa", "70017");
		emojiNameMap.put("/:hhx", "70018");
		emojiNameMap.put("/:ssq", "70019");
		emojiNameMap.put("/:ddq", "70020");
		emojiNameMap.put("/:nng", "70021");
		emojiNameMap.put("/:ggg", "70022");
		emojiNameMap.put("/:bbz", "70023");
		emojiNameMap.put("/:kuu", "70025");
		emojiNameMap.put("/:kku", "70024");
		emojiNameMap.put("/:dding", "70026");
		emojiNameMap.put("/:bbye", "70027");
		emojiNameMap.put("/:ssh", "70028");
		emojiNameMap.put("/:qlwg", "70029");
		emojiNameMap.put("/:jiong", "70030");
		emojiNameMap.put("/:ffn", "70031");
		emojiNameMap.put("/:yyun", "70032");
		emojiNameMap.put("/:jjy", "70033");
		carNameMap.put("0", "车");
		carNameMap.put("13135", "自行车");
		carNameMap.put("13089", "奥迪A8");
		carNameMap.put("13049", "大众CC");
		carNameMap.put("13100", "路虎极光");
		carNameMap.put("13082", "宝马3系");
		carNameMap.put("13083", "别克昂科雷");
		carNameMap.put("13084", "奔弛C系");
		carNameMap.put("13085", "黄金跑车");
		carNameMap.put("13086", "布加迪威航");
		carNameMap.put("13087", "兰博基尼");
		carNameMap.put("13088", "保时捷918");
		carNameMap.put("13090", "阿斯顿马丁V12");
		carNameMap.put("13091", "战斗机");
		carNameMap.put("13092", "宇宙飞船");
		carNameMap.put("13093", "天马");
		carNameMap.put("13095", "神兽凤凰");
		carNameMap.put("13096", "仙剑");
		carNameMap.put("13097", "战狼");
		carNameMap.put("13600", "呱呱元年方舟");
		carNameMap.put("13003", "呱呱吉祥车");
		carNameMap.put("13004", "倾世皇妃专属豪车（男款）");
		carNameMap.put("13005", "倾世皇妃专属豪车（女款）");
		carNameMap.put("13008", "高富帅专属座驾");
		carNameMap.put("13012", "土豪金座驾");
		carNameMap.put("13024", "情侣座驾（男）");
		carNameMap.put("13025", "情侣座驾（女）");
		carNameMap.put("13026", "一代名伶豪车");
		carNameMap.put("13027", "天使榜大富豪专属豪车");
		carNameMap.put("13028", "战神之车");
		carNameMap.put("13029", "牛牛战车");
		carNameMap.put("13030", "天使榜金牌主播专属座驾");
		carNameMap.put("13069", "紫金跑车");	
		carNameMap.put("13070", "大众-途锐V6");
		carNameMap.put("13078", "巅峰跑车");
		carNameMap.put("13080", "荣耀跑车");
		carNameMap.put("13502", "奥迪A4L");
		carNameMap.put("13503", "红旗-盛世");
		carNameMap.put("13006", "永久牌自行车");
		carNameMap.put("13014", "奔驰Smart");
		carNameMap.put("13013", "2014世界杯激情车辆");
		carNameMap.put("13015", "幽灵战警车");
		carNameMap.put("13016", "点歌台专属豪车");
		carNameMap.put("13009", "我要点歌专属座驾");
		carNameMap.put("13068", "别克-凯越");
		carNameMap.put("13071", "大众-帕萨特");
		carNameMap.put("13031", "赤色魅影");
		carNameMap.put("13032", "霸者之风");
		carNameMap.put("13018", "特斯拉豪车");
		carNameMap.put("13509", "奔驰C200");
		carNameMap.put("13072", "法拉利F12");
		carNameMap.put("13500", "保时捷918");
		carNameMap.put("13019", "蓝色幽灵.改");
		carNameMap.put("13020", "青之焰.改");
		carNameMap.put("13022", "暗夜骑士.改");
		carNameMap.put("13033", "爱疯专车");
		carNameMap.put("13034", "爆裂天使");
		carNameMap.put("13035", "王道霸主");
		carNameMap.put("13041", "神秘飞碟");
		carNameMap.put("13040", "驴头扫把");
		carNameMap.put("13042", "探险火箭");
		carNameMap.put("13039", "儿童三轮车");
		carNameMap.put("13038", "大斗挖掘机");
		carNameMap.put("13036", "Spyker豪车漂移专属");
		carNameMap.put("13044", "攻城战车");
		carNameMap.put("13099", "爱心跑车");
		carNameMap.put("13045", "至尊爵位专属豪车");
		carNameMap.put("13079", "守护之车");
		carNameMap.put("13043", "迷你飞船");
		carNameMap.put("13047", "游戏战机");
		carNameMap.put("13048", "战斗轰炸机");
		carNameMap.put("13017", "战斗坦克");
		carNameMap.put("13007", "大黄蜂座驾");
		carNameMap.put("13046", "大黄蜂");
		carNameMap.put("13037", "大黄蜂座驾");
		carNameMap.put("13052", "仙女下凡");
		carNameMap.put("13055", "兰博基尼egoista");
		carNameMap.put("13056", "嫦娥女神");
		carNameMap.put("13058", "玉兔座驾");
		carNameMap.put("13057", "猪八戒抢媳妇");
		carNameMap.put("13059", "钻石座驾");
		carNameMap.put("13061", "百花仙子");
		carNameMap.put("13060", "护花使者");
		carNameMap.put("13062", "暴雨梨花皂");
		carNameMap.put("13063", "万皂归宗");
		carNameMap.put("13073", "火焰之星座驾");
		carNameMap.put("13065", "大师赛烈焰战车");
		carNameMap.put("13067", "大师赛霹雳战车");
		carNameMap.put("13066", "大师赛寒冰战车");
		carNameMap.put("13074", "我是万人迷");
		carNameMap.put("13076", "财神爷");
		carNameMap.put("13077", "小狐仙座驾");
		carNameMap.put("13081", "阿拉丁");
		carNameMap.put("13053", "卖火柴的小姑娘");
		carNameMap.put("13506", "奔驰S600L");
		carNameMap.put("13504", "宾利-慕尚");
		carNameMap.put("13501", "奇瑞QQme");
		carNameMap.put("13507", "宝马535i");
		carNameMap.put("13002", "奇瑞QQme");
		carNameMap.put("13001", "风云榜超级风云车");
		carNameMap.put("13023", "唯舞独尊晚会专属豪车");
		carNameMap.put("13021", "速度之星");
	}
	
	// Replaces each emoticon shortcut in the text with an [emid:<id>] marker.
	private String replaceEmojiCodes(String source) {
		// The constructor normally sets the static pattern; this check compiles it if it is still
		// null.
		if(EMOJI_PATTERN == null) {
			buildEmojiPattern();
		}
		StringBuilder result = new StringBuilder();
		// Because each key is escaped to match itself literally, the matched text always equals a
		// map key, so the lookup below finds its id.
		Matcher matcher = EMOJI_PATTERN.matcher(source);
		int lastEnd = 0;
		while(matcher.find()) {
			int start = matcher.start();
			// Copies the plain text between shortcuts unchanged. For example, "ok/:Dgo" becomes
			// "ok" + "[emid:20000]" + "go".
			if(start > lastEnd) {
				result.append(source.substring(lastEnd, start));
			}
			lastEnd = matcher.end();
			String code = matcher.group(0);
			String name = this.emojiNameMap.get(code);
			result.append("[emid:");
			result.append(name);
			result.append("]");
		}
		// Text with no shortcut comes back equal to the input, and an empty source returns an
		// empty string.
		if(lastEnd < source.length()) {
			result.append(source.substring(lastEnd, source.length()));
		}
		return result.toString();
	}
}
