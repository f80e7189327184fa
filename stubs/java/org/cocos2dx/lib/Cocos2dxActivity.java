// Stand-in for the cocos2dx engine's base activity as this app modified it (org.cocos2dx.lib.Cocos2dxActivity, not
// served): it supplies the video-live room's content view (li_activity_video_room: the room activities never set one),
// the layer the engine draws its gift animations in (mCCAnimLayout) and the avatar surface over it (mTopSurfaceView).
// No engine: an animation it is asked to play draws nothing and ends at once, reported through onNativeGiftCallback
// with the engine's event codes (0 super gift end, 1 entrance end, 2 level-up end, 6 boat floating).
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.community.R;
import com.eldanex.live.lib.widget.app.ActivityStack;

public class Cocos2dxActivity extends FragmentActivity {

    protected FrameLayout mCCAnimLayout;
    protected TopSurfaceView mTopSurfaceView;
    private final Handler engine = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_video_room);
        mCCAnimLayout = (FrameLayout) findViewById(R.id.li_room_cc_anim_layout);
        mTopSurfaceView = new TopSurfaceView(this);
        mCCAnimLayout.addView(mTopSurfaceView);
        ActivityStack.addActivity(this);                // as the app's other bases: its toasts show while it is on top
    }

    @Override
    protected void onDestroy() {
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    protected boolean hasCustomTitle() {
        return true;
    }

    public void onLeftBtnClick(View v) {
        finish();
    }

    public void runEUAnim() {
    }

    public void onNativeGiftCallback(String json) {
    }

    private void ended(final int eventType) {
        engine.post(new Runnable() {
            @Override
            public void run() {
                onNativeGiftCallback("{\"Int32_EventType\":" + eventType + "}");
            }
        });
    }

    public void playSuperGift(String giftRes) {
        ended(0);
    }

    public void PlaySuperGiftAnim(String giftRes) {
        ended(0);
    }

    public void playShipAnim() {
        ended(6);
        ended(0);
    }

    public void playEnterRoomAnim(int kind, int level, String name, int userType, float y) {
        ended(kind == 0 ? 1 : 2);
    }

    public void clearAllAnim() {
        engine.removeCallbacksAndMessages(null);
        mTopSurfaceView.reset();
    }

    /** The engine's avatar layer: shown while a super gift names its sender and the anchor. */
    public static class TopSurfaceView extends View {
        public TopSurfaceView(Context context) {
            super(context);
            setVisibility(GONE);
        }

        public void show(String senderHead, String anchorHead, String name) {
            setVisibility(VISIBLE);
        }

        public void setAvatarEffect(int avatarType, float y) {
            setVisibility(VISIBLE);
        }

        public void reset() {
            setVisibility(GONE);
        }

        public void stop() {
            reset();
        }

        public void clearAnim() {
            reset();
        }
    }
}
