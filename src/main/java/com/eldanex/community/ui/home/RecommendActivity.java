/*
 * Shows a batch of up to six recommended anchors, lets the user toggle which ones to follow, then
 * submits the follow request and animates in the next batch. AnchorHttpClient fetches the list,
 * and the result comes back as a RecommentList event on the main thread. showAnchors fills the six
 * slots and plays an enter animation whose end sends message 101, which enables the add and next
 * buttons. The add button runs the selected animation and the follow request, then messages 102
 * and 103 show a "+count" badge and load the next batch. The next button runs the exit animation,
 * and message 104 loads the next batch.
 */
package com.eldanex.community.ui.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.R;
import com.eldanex.community.bean.RecommentAnchor;
import com.eldanex.community.bean.RecommentList;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.community.utils.EventReporter;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.HttpConfig;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.lib.widget.app.BaseFragmentActivity;
import com.eldanex.live.sdk.api.GiftApi;
import com.eldanex.live.sdk.bean.Follows;
import com.eldanex.live.sdk.ui.LevelLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Handler.Callback so that messages 101 to 104 from its own handler come back to
 * handleMessage, which chains the animation steps one after another on the main thread.
 */
public class RecommendActivity  extends BaseFragmentActivity implements Handler.Callback

{
    /**
     * Counts the slots that are currently marked. initViews sets it to 6 to match the six marks it
     * shows, and onClick adds or subtracts 1 per toggle. It is not tied to the list size. After
     * adding, it is shown as "+N"; for example, clearing two marks gives "+4".
     */
    private int attentionCount;//关注数量
    /**
     * onEventRecommentList sets this to false just before showing a list. initViews, which
     * showAnchors calls, sets it back to true, and messages 103 and 104 also set it to true before
     * loading the next batch.
     */
    private boolean isFirstLoad; //在此界面是否是第一次加载 true:为第一次加载 false:不是第一次加载
    /**
     * Built during field initialisation on the thread that constructs the activity, so its
     * messages and posted runnables run on the main looper and reach handleMessage there.
     */
    private Handler handler = new Handler( this );
    private TextView attentionCountText;//关注数量显示
    /**
     * Gate for the add button. It becomes true only when the enter animation ends (message 101).
     * Pressing add or next clears it, and so does initViews, so taps while an animation sequence
     * is running do nothing.
     */
    private boolean canAddAnchor;//是否可点击加号按钮
    private ImageView closeIcon;//关闭按钮
    private Button nextButton;//下一组按钮
    /**
     * Gate for the next button. It is set and cleared at the same points as canAddAnchor.
     */
    private boolean canChangeAnchors;//是否可点击更换主播按钮
    private AnchorHttpClient anchorHttpClient;//网络请求
    /**
     * Batch held for the next round. Messages 103 and 104 show it when it is non-empty and
     * otherwise request a new list. It is filled only in onEventRecommentList when isFirstLoad is
     * false, and it is replaced there rather than emptied after being shown.
     */
    private List<RecommentAnchor> recommendList = new ArrayList<RecommentAnchor>();//推荐列表集合
    private GiftApi giftApi;
    /**
     * Taken once in onCreate and reused for every recommend-list request.
     */
    private String requestUrl;
    //选中标记
    private ImageView selectedMark1;
    /**
     * Like selectedMark1, each mark's visibility is its slot's selection state: only VISIBLE
     * counts as chosen. onClick toggles it, and playSelectedAnimation and resetAnimation read it.
     */
    private ImageView selectedMark2;
    private ImageView selectedMark3;
    private ImageView selectedMark4;
    private ImageView selectedMark5;
    private ImageView selectedMark6;
    //用户待关注主播uid
    private List<String> selectedUids = new ArrayList<String>();
    /**
     * The batch currently on screen. Index i matches slot i+1, which playSelectedAnimation relies
     * on when it maps a visible mark to a uid.
     */
    private List<RecommentAnchor> anchors = new ArrayList<RecommentAnchor>();
    protected EventReporter eventReporter = new EventReporter();
    /**
     * View.animate() returns the same animator object for a view each time. The translation values
     * passed to it are absolute, so each animation starts from wherever the previous one left the
     * slot.
     */
    private ViewPropertyAnimator personAnimator1;
    //主播图片控件
    private RelativeLayout personLayout1;
    private ViewPropertyAnimator personAnimator2;
    private RelativeLayout personLayout2;
    private ViewPropertyAnimator personAnimator3;
    private RelativeLayout personLayout3;
    private ViewPropertyAnimator personAnimator4;
    private RelativeLayout personLayout4;
    private ViewPropertyAnimator personAnimator5;
    private RelativeLayout personLayout5;
    private ViewPropertyAnimator personAnimator6;
    private RelativeLayout personLayout6;
    //add
    private RelativeLayout addLayout;
    //主播头像
    private SimpleDraweeView avatar1;
    private SimpleDraweeView avatar2;
    private SimpleDraweeView avatar3;
    private SimpleDraweeView avatar4;
    private SimpleDraweeView avatar5;
    private SimpleDraweeView avatar6;
    //用户昵称
    private TextView nickname1;
    private TextView nickname2;
    private TextView nickname3;
    private TextView nickname4;
    private TextView nickname5;
    private TextView nickname6;
    //主播等级
    private LevelLayout level1;
    private LevelLayout level2;
    private LevelLayout level3;
    private LevelLayout level4;
    private LevelLayout level5;
    private LevelLayout level6;
    //名字布局
    private LinearLayout nameLayout1;
    private LinearLayout nameLayout2;
    private LinearLayout nameLayout3;
    private LinearLayout nameLayout4;
    private LinearLayout nameLayout5;
    private LinearLayout nameLayout6;

    /**
     * Base-class right-button hook. It leaves the same way as the close icon and the back key: it
     * opens MainKTVActivity carrying this activity's extras and then finishes.
     */
    @Override
    public void onRightBtnClick( View tv )
    {
        Intent intent = new Intent( this, MainKTVActivity.class );
        intent.putExtras( getIntent() );
        startActivity( intent );
        finish();
    }

    @Override
    protected boolean isTitleBarEnabled()
    {
        return false;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The layout must be set before initViews, because initViews looks up every view by id and
        // immediately calls methods on them.
        setContentView( R.layout.li_activity_recommend );
        initViews();
        anchorHttpClient = new AnchorHttpClient();
        giftApi = new GiftApi();
        // Registered before the request goes out, so the RecommentList event carrying the result
        // can reach onEventRecommentList. It is unregistered in onDestroy.
        EventBusManager.getInstance().register( this );
        requestUrl = HttpConfig.getRequestUrl();
        // With no network, only a toast is shown. No request is sent and nothing here schedules a
        // retry, so the slots stay unfilled and both buttons stay disabled.
        if ( !AppUtils.isNetworkAvailable( this ) )
        {
            ToastUtils.showToastById( this, R.string.net_cut_error, true );
        }
        else
        {
            anchorHttpClient.requestRecommendList( requestUrl );
        }
    }

    /**
     * Looks up every slot view and puts all state back to its start: names hidden, all six marks
     * visible, attentionCount 6, both buttons disabled and isFirstLoad true. showAnchors calls it
     * again for each batch, so each batch starts with every anchor selected, and the close
     * listener is set again each time.
     */
    private void initViews()
    {
        Logger.log( "RecommendActivity", "init()" );
        closeIcon = (ImageView) findViewById( R.id.close );
        personLayout1 = (RelativeLayout) findViewById( R.id.layout_recommend_person1 );
        personLayout2 = (RelativeLayout) findViewById( R.id.layout_recommend_person2 );
        personLayout3 = (RelativeLayout) findViewById( R.id.layout_recommend_person3 );
        personLayout4 = (RelativeLayout) findViewById( R.id.layout_recommend_person4 );
        personLayout5 = (RelativeLayout) findViewById( R.id.layout_recommend_person5 );
        personLayout6 = (RelativeLayout) findViewById( R.id.layout_recommend_person6 );
        avatar1 = (SimpleDraweeView) findViewById( R.id.sdv_recommend_person1 );
        avatar2 = (SimpleDraweeView) findViewById( R.id.sdv_recommend_person2 );
        avatar3 = (SimpleDraweeView) findViewById( R.id.sdv_recommend_person3 );
        avatar4 = (SimpleDraweeView) findViewById( R.id.sdv_recommend_person4 );
        avatar5 = (SimpleDraweeView) findViewById( R.id.sdv_recommend_person5 );
        avatar6 = (SimpleDraweeView) findViewById( R.id.sdv_recommend_person6 );
        nickname1 = (TextView) findViewById( R.id.tv_recommend_nickname1 );
        nickname2 = (TextView) findViewById( R.id.tv_recommend_nickname2 );
        nickname3 = (TextView) findViewById( R.id.tv_recommend_nickname3 );
        nickname4 = (TextView) findViewById( R.id.tv_recommend_nickname4 );
        nickname5 = (TextView) findViewById( R.id.tv_recommend_nickname5 );
        nickname6 = (TextView) findViewById( R.id.tv_recommend_nickname6 );

        level1 = (LevelLayout) findViewById( R.id.ll_recommend_level1 );
        level2 = (LevelLayout) findViewById( R.id.ll_recommend_level2 );
        level3 = (LevelLayout) findViewById( R.id.ll_recommend_level3 );
        level4 = (LevelLayout) findViewById( R.id.ll_recommend_level4 );
        level5 = (LevelLayout) findViewById( R.id.ll_recommend_level5 );
        level6 = (LevelLayout) findViewById( R.id.ll_recommend_level6 );
        nameLayout1 = (LinearLayout) findViewById( R.id.layout_recommend_name_person1 );
        // Names stay hidden until message 101, when showNameLayouts slides them in after the slots
        // have arrived.
        nameLayout1.setVisibility( View.INVISIBLE );
        nameLayout2 = (LinearLayout) findViewById( R.id.layout_recommend_name_person2 );
        nameLayout2.setVisibility( View.INVISIBLE );
        nameLayout3 = (LinearLayout) findViewById( R.id.layout_recommend_name_person3 );
        nameLayout3.setVisibility( View.INVISIBLE );
        nameLayout4 = (LinearLayout) findViewById( R.id.layout_recommend_name_person4 );
        nameLayout4.setVisibility( View.INVISIBLE );
        nameLayout5 = (LinearLayout) findViewById( R.id.layout_recommend_name_person5 );
        nameLayout5.setVisibility( View.INVISIBLE );
        nameLayout6 = (LinearLayout) findViewById( R.id.layout_recommend_name_person6 );
        nameLayout6.setVisibility( View.INVISIBLE );

        selectedMark1 = (ImageView) findViewById( R.id.iv_recommend_personal_selected1 );
        selectedMark2 = (ImageView) findViewById( R.id.iv_recommend_personal_selected2 );
        selectedMark3 = (ImageView) findViewById( R.id.iv_recommend_personal_selected3 );
        selectedMark4 = (ImageView) findViewById( R.id.iv_recommend_personal_selected4 );
        selectedMark5 = (ImageView) findViewById( R.id.iv_recommend_personal_selected5 );
        selectedMark6 = (ImageView) findViewById( R.id.iv_recommend_personal_selected6 );
        // All marks start visible, so by default every shown anchor is selected for following,
        // which is why attentionCount starts at 6.
        selectedMark1.setVisibility( View.VISIBLE );
        selectedMark2.setVisibility( View.VISIBLE );
        selectedMark3.setVisibility( View.VISIBLE );
        selectedMark4.setVisibility( View.VISIBLE );
        selectedMark5.setVisibility( View.VISIBLE );
        selectedMark6.setVisibility( View.VISIBLE );
        addLayout = (RelativeLayout) findViewById( R.id.layout_recommend_add );
        canAddAnchor = false;
        nextButton = (Button) findViewById( R.id.btn_recommend_next );
        canChangeAnchors = false;
        attentionCountText = (TextView) findViewById( R.id.tv_recommend_attention_count );
        attentionCount = 6;
        isFirstLoad = true;
        // Leaves for MainKTVActivity with the incoming extras instead of only finishing, the same
        // as the back key and the right button.
        closeIcon.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Intent intent = new Intent( RecommendActivity.this, MainKTVActivity.class );
                intent.putExtras( getIntent() );
                startActivity( intent );
                finish();
            }
        } );
    }

    /**
     * Back does not just close this screen. Like the close icon, it first opens MainKTVActivity
     * with the incoming extras.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent( RecommendActivity.this, MainKTVActivity.class );
        intent.putExtras( getIntent() );
        startActivity( intent );
        finish();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can update views directly. A
     * successful non-empty list is shown at once when isFirstLoad is true, and otherwise it is
     * stored in recommendList for the next round.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventRecommentList( RecommentList event )
    {
        Logger.log( "RecommendActivity", "onEventRecommentList()" );
        if ( event.isSuccess() )
        {
            Logger.log( "RecommendActivity", "onEventRecommentList(),SUCCESS,list.size():" + event.list.size() );
            if ( event.list.size() > 0 )
            {
                if ( isFirstLoad )
                {
                    isFirstLoad = false;
                    showAnchors( event.list );
                }
                else
                {
                    recommendList.clear();
                    recommendList.addAll( event.list );
                }
            }
            else
            {
                // An empty list ends the flow. After the toast, a runnable delayed by one second
                // opens MainKTVActivity. onDestroy removes it if the activity is destroyed first.
                ToastUtils.showToast( this, "没有更多推荐咯～", true );
                handler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent( RecommendActivity.this, MainKTVActivity.class );
                        intent.putExtras( getIntent() );
                        startActivity( intent );
                        finish();
                    }
                }, 1000 );
            }
        }
        else
        {
            // On failure only the server message is shown, and no retry is scheduled.
            ToastUtils.showToast( this, event.getMessage(), true );
        }
    }

    /**
     * Receives the result of the followAnchors call made in submitAttention. Success is silent,
     * and only failures show their message.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventFollows( Follows event )
    {
        if ( !event.isSuccess() )
        {
            ToastUtils.showToast( this, event.getMessage(), true );
        }
    }

    /**
     * Fills the slots from the list in order; for example, a 3-item list fills slots 1 to 3. Slots
     * 4 to 6 are still made visible and keep whatever they showed before. Items past the sixth are
     * kept in anchors but get no slot.
     */
    private void showAnchors( List<RecommentAnchor> recommentData )
    {
        Logger.log( "RecommendActivity", "initAnchorInfo()" );
        // Resets the marks, flags and attentionCount for the new batch before any slot is filled.
        initViews();
        // Cleared here so that uids from the previous batch are not followed again on the next
        // add.
        selectedUids.clear();
        //获取所有待关注主播
        anchors.clear();
        anchors.addAll( recommentData );
        // Needed because resetAnchorAnimation hides the slots while moving them back into place.
        personLayout1.setVisibility( View.VISIBLE );
        personLayout2.setVisibility( View.VISIBLE );
        personLayout3.setVisibility( View.VISIBLE );
        personLayout4.setVisibility( View.VISIBLE );
        personLayout5.setVisibility( View.VISIBLE );
        personLayout6.setVisibility( View.VISIBLE );

        for ( int i = 0; i < recommentData.size(); i++ )
        {
            RecommentAnchor mAnchor = recommentData.get( i );
            switch ( i )
            {
                case 0:
                    avatar1.setImageURI( Uri.parse( mAnchor.img ) );
                    nickname1.setText( mAnchor.nickname );
                    level1.setLevel( mAnchor.level );
                    break;
                case 1:
                    avatar2.setImageURI( Uri.parse( mAnchor.img ) );
                    nickname2.setText( mAnchor.nickname );
                    level2.setLevel( mAnchor.level );
                    break;
                case 2:
                    avatar3.setImageURI( Uri.parse( mAnchor.img ) );
                    nickname3.setText( mAnchor.nickname );
                    level3.setLevel( mAnchor.level );
                    break;
                case 3:
                    avatar4.setImageURI( Uri.parse( mAnchor.img ) );
                    nickname4.setText( mAnchor.nickname );
                    level4.setLevel( mAnchor.level );
                    break;
                case 4:
                    avatar5.setImageURI( Uri.parse( mAnchor.img ) );
                    nickname5.setText( mAnchor.nickname );
                    level5.setLevel( mAnchor.level );
                    break;
                case 5:
                    avatar6.setImageURI( Uri.parse( mAnchor.img ) );
                    nickname6.setText( mAnchor.nickname );
                    level6.setLevel( mAnchor.level );
                    break;
            }
        }
        // Runs last, so the slots already hold the new images and names when they fade in.
        playEnterAnimation();
    }

    /**
     * Hides the names, then moves each slot to its own target translation while fading it from 0.4
     * to 1 over 1000 ms. Only slot 1 carries a listener. Since all six runs share the same
     * duration, slot 1's end stands for the whole group and sends message 101.
     */
    private void playEnterAnimation()
    {
        nameLayout1.setVisibility( View.INVISIBLE );
        nameLayout2.setVisibility( View.INVISIBLE );
        nameLayout3.setVisibility( View.INVISIBLE );
        nameLayout4.setVisibility( View.INVISIBLE );
        nameLayout5.setVisibility( View.INVISIBLE );
        nameLayout6.setVisibility( View.INVISIBLE );
        Logger.log( "RecommendActivity", "playContentAnimEnter()" );
        personAnimator1 = personLayout1.animate();
        personLayout1.setAlpha( 0.4f );
        // The offsets are in dp and converted to pixels. At density 2, 55 dp becomes (int)(110 +
        // 0.5) = 110 px and 45 dp becomes 90 px.
        personAnimator1.translationX( dpToPx( RecommendActivity.this, 55 ) ).translationY( dpToPx( RecommendActivity.this, 45 ) ).alpha( 1.0f ).setDuration( 1000 ).start();
        // Set after start(), but it is still the animator's listener when this run ends, so
        // message 101 is sent about 1000 ms later.
        personAnimator1.setListener( new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart( Animator animation )
            {
            }

            @Override
            public void onAnimationEnd( Animator animation )
            {
                handler.sendEmptyMessage( 101 );
            }

            @Override
            public void onAnimationCancel( Animator animation )
            {
            }

            @Override
            public void onAnimationRepeat( Animator animation )
            {
            }
        } );
        personAnimator2 = personLayout2.animate();
        personLayout2.setAlpha( 0.4f );
        personAnimator2.translationX( dpToPx( RecommendActivity.this, -20 ) ).translationY( dpToPx( RecommendActivity.this, 58 ) ).alpha( 1.0f ).setDuration( 1000 ).start();
        personAnimator3 = personLayout3.animate();
        personLayout3.setAlpha( 0.4f );
        personAnimator3.translationX( dpToPx( RecommendActivity.this, -24 ) ).translationY( dpToPx( RecommendActivity.this, 7 ) ).alpha( 1.0f ).setDuration( 1000 ).start();
        personAnimator4 = personLayout4.animate();
        personLayout4.setAlpha( 0.4f );
        personAnimator4.translationX( dpToPx( RecommendActivity.this, -60 ) ).translationY( dpToPx( RecommendActivity.this, -47 ) ).alpha( 1.0f ).setDuration( 1000 ).start();
        personAnimator5 = personLayout5.animate();
        personLayout5.setAlpha( 0.4f );
        personAnimator5.translationX( dpToPx( RecommendActivity.this, 24 ) ).translationY( dpToPx( RecommendActivity.this, -50 ) ).alpha( 1.0f ).setDuration( 1000 ).start();
        personAnimator6 = personLayout6.animate();
        personLayout6.setAlpha( 0.4f );
        personAnimator6.translationX( dpToPx( RecommendActivity.this, 24 ) ).translationY( dpToPx( RecommendActivity.this, -7 ) ).alpha( 1.0f ).setDuration( 1000 ).start();
    }

    /**
     * Fades every slot from 1 to 0 while moving it to its exit translation over 1000 ms. Message
     * 104 is queued for the same moment, so the next batch is shown once the slots have faded out.
     */
    private void playExitAnimation()
    {
        handler.sendEmptyMessageDelayed( 104, 1000 );
        personAnimator1 = personLayout1.animate();
        personLayout1.setAlpha( 1.0f );
        personAnimator1.translationX( dpToPx( RecommendActivity.this, -16 ) ).translationY( dpToPx( RecommendActivity.this, -18 ) ).alpha( 0.0f ).setDuration( 1000 ).start();
        // Clears the listener that the enter animation left on slot 1's shared animator, so the
        // end of this run does not send 101 and re-enable the buttons early.
        personAnimator1.setListener( null );
        personAnimator2 = personLayout2.animate();
        personLayout2.setAlpha( 1.0f );
        personAnimator2.translationX( dpToPx( RecommendActivity.this, -6.5f ) ).translationY( dpToPx( RecommendActivity.this, -24 ) ).alpha( 0.0f ).setDuration( 1000 ).start();
        personAnimator3 = personLayout3.animate();
        personLayout3.setAlpha( 1.0f );
        personAnimator3.translationX( dpToPx( RecommendActivity.this, 24 ) ).translationY( dpToPx( RecommendActivity.this, -7 ) ).alpha( 0.0f ).setDuration( 1000 ).start();
        personAnimator4 = personLayout4.animate();
        personLayout4.setAlpha( 1.0f );
        personAnimator4.translationX( dpToPx( RecommendActivity.this, 18 ) ).translationY( dpToPx( RecommendActivity.this, 12 ) ).alpha( 0.0f ).setDuration( 1000 ).start();
        personAnimator5 = personLayout5.animate();
        personLayout5.setAlpha( 1.0f );
        personAnimator5.translationX( dpToPx( RecommendActivity.this, 6.5f ) ).translationY( dpToPx( RecommendActivity.this, 20 ) ).alpha( 0.0f ).setDuration( 1000 ).start();
        personAnimator6 = personLayout6.animate();
        personLayout6.setAlpha( 1.0f );
        personAnimator6.translationX( dpToPx( RecommendActivity.this, -24 ) ).translationY( dpToPx( RecommendActivity.this, 7 ) ).alpha( 0.0f ).setDuration( 1000 ).start();
    }

    /**
     * For each slot, a visible mark means the anchor is selected. A selected slot shrinks to 0.3
     * scale and moves by its offset while its alpha goes from 0.4 to 1, and its anchor's uid is
     * added to selectedUids. An unselected slot simply fades to 0. Message 102 is queued for when
     * the 1000 ms runs finish.
     */
    private void playSelectedAnimation()
    {
        personAnimator1 = personLayout1.animate();
        if ( selectedMark1.getVisibility() == View.VISIBLE )
        {
            personLayout1.setAlpha( 0.4f );
            personAnimator1.translationX( dpToPx( RecommendActivity.this, 125f ) ).translationY( dpToPx( RecommendActivity.this, 125f ) ).scaleX( 0.3f ).scaleY( 0.3f ).alpha( 1.0f ).setDuration( 1000 ).start();
            // The size check skips marked slots that have no anchor. For example, with 4 anchors,
            // marks 5 and 6 add nothing.
            if ( anchors.size() >= 1 )
            {
                // Appending "" turns the uid into its String form for the comma-separated list.
                selectedUids.add( anchors.get( 0 ).uid + "" );
            }
        }
        else
        {
            personAnimator1.alpha( 0.0f ).setDuration( 1000 ).start();
        }
        // Clears any listener left by the enter animation, so this run does not send 101.
        personAnimator1.setListener( null );
        personAnimator2 = personLayout2.animate();
        if ( selectedMark2.getVisibility() == View.VISIBLE )
        {
            personLayout2.setAlpha( 0.4f );
            personAnimator2.translationX( dpToPx( RecommendActivity.this, -65f ) ).translationY( dpToPx( RecommendActivity.this, 170f ) ).scaleX( 0.3f ).scaleY( 0.3f ).alpha( 1.0f ).setDuration( 1000 ).start();
            if ( anchors.size() >= 2 )
            {
                selectedUids.add( anchors.get( 1 ).uid + "" );
            }
        }
        else
        {
            personAnimator2.alpha( 0.0f ).setDuration( 1000 ).start();
        }
        personAnimator2.setListener( null );
        personAnimator3 = personLayout3.animate();
        if ( selectedMark3.getVisibility() == View.VISIBLE )
        {
            personLayout3.setAlpha( 0.4f );
            personAnimator3.translationX( dpToPx( RecommendActivity.this, -140f ) ).translationY( dpToPx( RecommendActivity.this, 35f ) ).scaleX( 0.3f ).scaleY( 0.3f ).alpha( 1.0f ).setDuration( 1000 ).start();
            if ( anchors.size() >= 3 )
            {
                selectedUids.add( anchors.get( 2 ).uid + "" );
            }
        }
        else
        {
            personAnimator3.alpha( 0.0f ).setDuration( 1000 ).start();
        }
        personAnimator3.setListener( null );
        personAnimator4 = personLayout4.animate();
        if ( selectedMark4.getVisibility() == View.VISIBLE )
        {
            personLayout4.setAlpha( 0.4f );
            personAnimator4.translationX( dpToPx( RecommendActivity.this, -105f ) ).translationY( dpToPx( RecommendActivity.this, -105f ) ).scaleX( 0.3f ).scaleY( 0.3f ).alpha( 1.0f ).setDuration( 1000 ).start();
            if ( anchors.size() >= 4 )
            {
                selectedUids.add( anchors.get( 3 ).uid + "" );
            }
        }
        else
        {
            personAnimator4.alpha( 0.0f ).setDuration( 1000 ).start();
        }
        personAnimator4.setListener( null );
        personAnimator5 = personLayout5.animate();
        if ( selectedMark5.getVisibility() == View.VISIBLE )
        {
            personLayout5.setAlpha( 0.4f );
            personAnimator5.translationX( dpToPx( RecommendActivity.this, 45f ) ).translationY( dpToPx( RecommendActivity.this, -180f ) ).scaleX( 0.3f ).scaleY( 0.3f ).alpha( 1.0f ).setDuration( 1000 ).start();
            if ( anchors.size() >= 5 )
            {
                selectedUids.add( anchors.get( 4 ).uid + "" );
            }
        }
        else
        {
            personAnimator5.alpha( 0.0f ).setDuration( 1000 ).start();
        }
        personAnimator5.setListener( null );
        personAnimator6 = personLayout6.animate();
        if ( selectedMark6.getVisibility() == View.VISIBLE )
        {
            personLayout6.setAlpha( 0.4f );
            personAnimator6.translationX( dpToPx( RecommendActivity.this, 140f ) ).translationY( dpToPx( RecommendActivity.this, -35f ) ).scaleX( 0.3f ).scaleY( 0.3f ).alpha( 1.0f ).setDuration( 1000 ).start();
            if ( anchors.size() >= 6 )
            {
                selectedUids.add( anchors.get( 5 ).uid + "" );
            }
        }
        else
        {
            personAnimator6.alpha( 0.0f ).setDuration( 1000 ).start();
        }
        personAnimator6.setListener( null );
        // Fires as the 1000 ms runs finish. handleMessage then shows the count badge and moves the
        // slots back.
        handler.sendEmptyMessageDelayed( 102, 1000 );
    }

    /**
     * Moves each slot back for the next enter animation, mostly with a 1 ms duration so there is
     * no visible motion. Every slot except a selected slot 1 is hidden while it jumps, and
     * selected slots are restored to full scale. showAnchors later makes all six visible again.
     */
    private void resetAnchorAnimation()
    {
        personAnimator1 = personLayout1.animate();
        if ( selectedMark1.getVisibility() == View.VISIBLE )
        {
            nameLayout1.setVisibility( View.INVISIBLE );
            personLayout1.setAlpha( 0.4f );
            personAnimator1.translationX( dpToPx( RecommendActivity.this, -121 ) ).translationY( dpToPx( RecommendActivity.this, -123 ) ).scaleX( 1f ).scaleY( 1f ).alpha( 1.0f ).setDuration( 1 ).start();
        }
        else
        {
            personLayout1.setVisibility( View.INVISIBLE );
            // Moves the slot back to the same translation the exit animation uses, so the next
            // enter animation starts from there.
            personAnimator1.alpha( 1.0f ).translationX( dpToPx( RecommendActivity.this, -16 ) ).translationY( dpToPx( RecommendActivity.this, -18 ) ).setDuration( 1 ).start();
        }
        personAnimator1.setListener( null );
        personAnimator2 = personLayout2.animate();
        if ( selectedMark2.getVisibility() == View.VISIBLE )
        {
            personLayout2.setVisibility( View.INVISIBLE );
            personLayout2.setAlpha( 0.4f );
            personAnimator2.translationX( dpToPx( RecommendActivity.this, 38.5f ) ).translationY( dpToPx( RecommendActivity.this, -174f ) ).scaleX( 1f ).scaleY( 1f ).alpha( 1.0f ).setDuration( 1 ).start();
        }
        else
        {
            personLayout2.setVisibility( View.INVISIBLE );
            personAnimator2.alpha( 1.0f ).translationX( dpToPx( RecommendActivity.this, -6.5f ) ).translationY( dpToPx( RecommendActivity.this, -24 ) ).setDuration( 1 ).start();
        }
        personAnimator2.setListener( null );
        personAnimator3 = personLayout3.animate();
        if ( selectedMark3.getVisibility() == View.VISIBLE )
        {
            personLayout3.setVisibility( View.INVISIBLE );
            personLayout3.setAlpha( 0.4f );
            personAnimator3.translationX( dpToPx( RecommendActivity.this, 164 ) ).translationY( dpToPx( RecommendActivity.this, -42 ) ).scaleX( 1f ).scaleY( 1f ).alpha( 1.0f ).setDuration( 1 ).start();
        }
        else
        {
            personLayout3.setVisibility( View.INVISIBLE );
            personAnimator3.alpha( 1.0f ).translationX( dpToPx( RecommendActivity.this, 24 ) ).translationY( dpToPx( RecommendActivity.this, -7 ) ).setDuration( 1000 ).start();
        }
        personAnimator3.setListener( null );
        personAnimator4 = personLayout4.animate();
        if ( selectedMark4.getVisibility() == View.VISIBLE )
        {
            personLayout4.setVisibility( View.INVISIBLE );
            personLayout4.setAlpha( 0.4f );
            personAnimator4.translationX( dpToPx( RecommendActivity.this, 123 ) ).translationY( dpToPx( RecommendActivity.this, 117f ) ).scaleX( 1f ).scaleY( 1f ).alpha( 1.0f ).setDuration( 1 ).start();
        }
        else
        {
            personLayout4.setVisibility( View.INVISIBLE );
            personAnimator4.alpha( 1.0f ).translationX( dpToPx( RecommendActivity.this, 18 ) ).translationY( dpToPx( RecommendActivity.this, 12 ) ).setDuration( 1 ).start();
        }
        personAnimator4.setListener( null );
        personAnimator5 = personLayout5.animate();
        if ( selectedMark5.getVisibility() == View.VISIBLE )
        {
            personLayout5.setVisibility( View.INVISIBLE );
            personLayout5.setAlpha( 0.4f );
            personAnimator5.translationX( dpToPx( RecommendActivity.this, -38.5f ) ).translationY( dpToPx( RecommendActivity.this, 170f ) ).scaleX( 1f ).scaleY( 1f ).alpha( 1.0f ).setDuration( 1 ).start();
        }
        else
        {
            personLayout5.setVisibility( View.INVISIBLE );
            personAnimator5.alpha( 1.0f ).translationX( dpToPx( RecommendActivity.this, 6.5f ) ).translationY( dpToPx( RecommendActivity.this, 20 ) ).setDuration( 1 ).start();
        }
        personAnimator5.setListener( null );
        personAnimator6 = personLayout6.animate();
        if ( selectedMark6.getVisibility() == View.VISIBLE )
        {
            personLayout6.setVisibility( View.INVISIBLE );
            personLayout6.setAlpha( 0.4f );
            personAnimator6.translationX( dpToPx( RecommendActivity.this, -164 ) ).translationY( dpToPx( RecommendActivity.this, 42f ) ).scaleX( 1f ).scaleY( 1f ).alpha( 1.0f ).setDuration( 1 ).start();
        }
        else
        {
            personLayout6.setVisibility( View.INVISIBLE );
            personAnimator6.alpha( 1.0f ).translationX( dpToPx( RecommendActivity.this, -24 ) ).translationY( dpToPx( RecommendActivity.this, 7 ) ).setDuration( 1 ).start();
        }
        personAnimator6.setListener( null );
    }

    /**
     * Chains the steps: 101 after the enter animation, 102 after the selected animation, 103 after
     * the count badge fade, and 104 after the exit animation. Returning false also lets the
     * Handler's own handleMessage run.
     */
    @Override
    public boolean handleMessage( Message msg )
    {
        switch ( msg.what )
        {
            case 101:
                showNameLayouts( msg.what );
                // Both buttons become usable only now, after the slots and names are in place.
                canAddAnchor = true;
                canChangeAnchors = true;
                break;
            case 102:
                // The badge is shown first and the slots are moved back in the same step. The next
                // batch is loaded only later, from message 103.
                showAttentionCount();
                resetAnchorAnimation();
                break;
            case 103:
                resetAttentionCount();
                break;
            case 104:
                // Set to true before either path, so a list fetched here is shown directly rather
                // than stored.
                isFirstLoad = true;
                if ( recommendList.size() > 0 )
                {
                    showAnchors( recommendList );
                }
                else
                {
                    // Unlike resetAttentionCount, this path checks the network before requesting
                    // and only shows a toast when offline.
                    if ( !AppUtils.isNetworkAvailable( this ) )
                    {
                        ToastUtils.showToastById( this, R.string.net_cut_error, true );
                    }
                    else
                    {
                        anchorHttpClient.requestRecommendList( requestUrl );
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Makes each name row visible, slides it up from 70 px below into place and raises its alpha
     * from 0.4 to 1 over 500 ms. These values are raw pixels, unlike the dp-converted slot
     * offsets.
     */
    private void showNameLayouts( int msgWhar )
    {
        nameLayout1.setVisibility( View.VISIBLE );
        ObjectAnimator translation1 = ObjectAnimator.ofFloat( nameLayout1, "translationY", new float[]{70, 0} );
        translation1.setDuration( 500 );
        translation1.setRepeatMode( ObjectAnimator.RESTART );
        translation1.start();
        ObjectAnimator fade1 = ObjectAnimator.ofFloat( nameLayout1, "alpha", new float[]{0.4f, 1f} );
        fade1.setDuration( 500 );
        fade1.setRepeatMode( ObjectAnimator.REVERSE );
        fade1.setInterpolator( new AccelerateDecelerateInterpolator() );//加速减速Interpolator
        fade1.start();

        nameLayout2.setVisibility( View.VISIBLE );
        ObjectAnimator translation2 = ObjectAnimator.ofFloat( nameLayout2, "translationY", new float[]{70, 0} );
        translation2.setDuration( 500 );
        translation2.setRepeatMode( ObjectAnimator.RESTART );
        translation2.start();
        ObjectAnimator fade2 = ObjectAnimator.ofFloat( nameLayout2, "alpha", new float[]{0.4f, 1f} );
        fade2.setDuration( 500 );
        fade2.setRepeatMode( ObjectAnimator.REVERSE );
        fade2.setInterpolator( new AccelerateDecelerateInterpolator() );//加速减速Interpolator
        fade2.start();

        nameLayout3.setVisibility( View.VISIBLE );
        ObjectAnimator translation3 = ObjectAnimator.ofFloat( nameLayout3, "translationY", new float[]{70, 0} );
        translation3.setDuration( 500 );
        translation3.setRepeatMode( ObjectAnimator.RESTART );
        translation3.start();
        ObjectAnimator fade3 = ObjectAnimator.ofFloat( nameLayout3, "alpha", new float[]{0.4f, 1f} );
        fade3.setDuration( 500 );
        fade3.setRepeatMode( ObjectAnimator.REVERSE );
        fade3.setInterpolator( new AccelerateDecelerateInterpolator() );//加速减速Interpolator
        fade3.start();

        nameLayout4.setVisibility( View.VISIBLE );
        ObjectAnimator translation4 = ObjectAnimator.ofFloat( nameLayout4, "translationY", new float[]{70, 0} );
        translation4.setDuration( 500 );
        translation4.setRepeatMode( ObjectAnimator.RESTART );
        translation4.start();
        ObjectAnimator fade4 = ObjectAnimator.ofFloat( nameLayout4, "alpha", new float[]{0.4f, 1f} );
        fade4.setDuration( 500 );
        fade4.setRepeatMode( ObjectAnimator.REVERSE );
        fade4.setInterpolator( new AccelerateDecelerateInterpolator() );//加速减速Interpolator
        fade4.start();

        nameLayout5.setVisibility( View.VISIBLE );
        ObjectAnimator translation5 = ObjectAnimator.ofFloat( nameLayout5, "translationY", new float[]{70, 0} );
        translation5.setDuration( 500 );
        translation5.setRepeatMode( ObjectAnimator.RESTART );
        translation5.start();
        ObjectAnimator fade5 = ObjectAnimator.ofFloat( nameLayout5, "alpha", new float[]{0.4f, 1f} );
        fade5.setDuration( 500 );
        fade5.setRepeatMode( ObjectAnimator.REVERSE );
        fade5.setInterpolator( new AccelerateDecelerateInterpolator() );//加速减速Interpolator
        fade5.start();

        nameLayout6.setVisibility( View.VISIBLE );
        ObjectAnimator translation6 = ObjectAnimator.ofFloat( nameLayout6, "translationY", new float[]{70, 0} );
        translation6.setDuration( 500 );
        translation6.setRepeatMode( ObjectAnimator.RESTART );
        translation6.start();
        ObjectAnimator fade6 = ObjectAnimator.ofFloat( nameLayout6, "alpha", new float[]{0.4f, 1f} );
        fade6.setDuration( 500 );
        fade6.setRepeatMode( ObjectAnimator.REVERSE );
        fade6.setInterpolator( new AccelerateDecelerateInterpolator() );//加速减速Interpolator
        fade6.start();
    }

    private void showAttentionCount()
    {
        // Reads attentionCount as it stands when message 102 arrives. With all six marks kept, it
        // shows "+6".
        attentionCountText.setText( "+" + attentionCount );
        attentionCountText.getPaint().setFakeBoldText( true );
        attentionCountText.setVisibility( View.VISIBLE );
        // Slides the badge 170 px up in 500 ms while a separate fade takes it from 1 to 0.4 over
        // 1000 ms. The longer fade decides when the next step starts.
        ObjectAnimator translation = ObjectAnimator.ofFloat( attentionCountText, "translationY", new float[]{0, -170} );
        translation.setDuration( 500 );
        translation.setRepeatMode( ObjectAnimator.RESTART );
        translation.start();
        ObjectAnimator fade = ObjectAnimator.ofFloat( attentionCountText, "alpha", new float[]{1, 0.4f} );
        fade.setDuration( 1000 );
        fade.setRepeatMode( ObjectAnimator.REVERSE );
        fade.setInterpolator( new AccelerateDecelerateInterpolator() );//加速减速Interpolator
        fade.start();
        // The listener is added right after start(). Only the final frame reports a fraction of
        // exactly 1, so message 103 is sent once per run, about 1000 ms in.
        fade.addUpdateListener( new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate( ValueAnimator animation )
            {
                float aniPro = animation.getAnimatedFraction();
                if ( aniPro == 1 )
                {
                    handler.sendEmptyMessage( 103 );
                }
            }
        } );
    }

    /**
     * Loads the next batch: the stored one if there is one, otherwise a new request with no
     * network check. It then hides the badge, restores its alpha and shifts it 170 px down in 1
     * ms, and showAttentionCount later starts it again from 0.
     */
    private void resetAttentionCount()
    {
        isFirstLoad = true;
        if ( recommendList.size() > 0 )
        {
            showAnchors( recommendList );
        }
        else
        {
            anchorHttpClient.requestRecommendList( requestUrl );
        }
        canAddAnchor = false;
        attentionCountText.setVisibility( View.INVISIBLE );
        attentionCountText.setAlpha( 1 );
        ObjectAnimator translation = ObjectAnimator.ofFloat( attentionCountText, "translationY", new float[]{0, 170} );
        translation.setDuration( 1 );
        translation.setRepeatMode( ObjectAnimator.RESTART );
        translation.start();
    }

    /**
     * Dispatches by view id. Tapping an avatar toggles its mark and moves attentionCount by 1. The
     * add and next buttons act only when the network is available and their flag is set.
     */
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
            case R.id.sdv_recommend_person1:
                // GONE and INVISIBLE both count as not selected, because every check compares only
                // against VISIBLE.
                if ( selectedMark1.getVisibility() == View.VISIBLE )
                {
                    selectedMark1.setVisibility( View.GONE );
                    attentionCount = attentionCount - 1;
                }
                else
                {
                    selectedMark1.setVisibility( View.VISIBLE );
                    attentionCount = attentionCount + 1;
                }
                break;
            case R.id.sdv_recommend_person2:
                if ( selectedMark2.getVisibility() == View.VISIBLE )
                {
                    selectedMark2.setVisibility( View.GONE );
                    attentionCount = attentionCount - 1;
                }
                else
                {
                    selectedMark2.setVisibility( View.VISIBLE );
                    attentionCount = attentionCount + 1;
                }
                break;
            case R.id.sdv_recommend_person3:
                if ( selectedMark3.getVisibility() == View.VISIBLE )
                {
                    selectedMark3.setVisibility( View.GONE );
                    attentionCount = attentionCount - 1;
                }
                else
                {
                    selectedMark3.setVisibility( View.VISIBLE );
                    attentionCount = attentionCount + 1;
                }
                break;
            case R.id.sdv_recommend_person4:
                if ( selectedMark4.getVisibility() == View.VISIBLE )
                {
                    selectedMark4.setVisibility( View.GONE );
                    attentionCount = attentionCount - 1;
                }
                else
                {
                    selectedMark4.setVisibility( View.VISIBLE );
                    attentionCount = attentionCount + 1;
                }
                break;
            case R.id.sdv_recommend_person5:
                if ( selectedMark5.getVisibility() == View.VISIBLE )
                {
                    selectedMark5.setVisibility( View.GONE );
                    attentionCount = attentionCount - 1;
                }
                else
                {
                    selectedMark5.setVisibility( View.VISIBLE );
                    attentionCount = attentionCount + 1;
                }
                break;
            case R.id.sdv_recommend_person6:
                if ( selectedMark6.getVisibility() == View.VISIBLE )
                {
                    selectedMark6.setVisibility( View.GONE );
                    attentionCount = attentionCount - 1;
                }
                else
                {
                    selectedMark6.setVisibility( View.VISIBLE );
                    attentionCount = attentionCount + 1;
                }
                break;
            case R.id.layout_recommend_add:
                if ( !AppUtils.isNetworkAvailable( this ) )
                {
                    ToastUtils.showToastById( this, R.string.net_cut_error, true );
                }
                else
                {
                    // The flags are cleared right away, so further taps cannot start a second
                    // round before message 101 re-enables them.
                    if ( canAddAnchor )
                    {
                        playSelectedAnimation();
                        canChangeAnchors = false;
                        canAddAnchor = false;
                        eventReporter.report( "clickAddButtonOfAttentionPage", 1, null, null, null, 2 );
                        // Must come after playSelectedAnimation, which fills selectedUids from the
                        // marks that this call then reads.
                        submitAttention();
                    }
                }
                break;
            case R.id.btn_recommend_next:
                if ( !AppUtils.isNetworkAvailable( this ) )
                {
                    ToastUtils.showToastById( this, R.string.net_cut_error, true );
                }
                else
                {
                    // Ignored until message 101 has enabled it, so a batch cannot be swapped out
                    // while it is still animating in.
                    if ( canChangeAnchors )
                    {
                        eventReporter.report( "clickChangeButtonOfAttentionPage", 1, null, null, null, 2 );
                        // The exit animation queues message 104, which shows the stored batch or
                        // requests a new one.
                        playExitAnimation();
                        canChangeAnchors = false;
                        canAddAnchor = false;
                    }
                }
                break;
        }
    }

    /**
     * Joins selectedUids with commas and sends a single followAnchors call. An empty list sends
     * nothing. For example, uids 12 and 34 give "12,34".
     */
    private void submitAttention()
    {
        Logger.log( "RecommendActivity", "attentionAnchors()" );
        if ( selectedUids.size() > 0 )
        {
            StringBuilder sb = new StringBuilder();
            for ( String strUid : selectedUids )
            {
                // The last element gets no comma. indexOf returns the first match, so when a uid
                // repeats, the choice of separator depends on where that uid first appears.
                if ( selectedUids.indexOf( strUid ) >= selectedUids.size() - 1 )
                {
                    sb.append( strUid );
                }
                else
                {
                    sb.append( strUid ).append( "," );
                }
            }
            Logger.log( "RecommendActivity", "attentionAnchors(),sb.toString():" + sb.toString() );
            if ( !TextUtils.isEmpty( sb.toString() ) )
            {
                giftApi.followAnchors( sb.toString() );
            }
        }
    }

    /**
     * Adds 0.5 before the int cast, which rounds to the nearest value for positive inputs. The
     * cast truncates toward zero, so negatives come out differently: at density 2, -20 dp gives
     * (int)(-39.5) = -39, while 6.5 dp gives (int)13.5 = 13.
     */
    public static int dpToPx( Context context, float dp )
    {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) ( dp * density + 0.5f );
        return px;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBusManager.getInstance().unregister( this );
        // Passing null removes every pending message and runnable, so a delayed 102 or 104, or the
        // one-second exit runnable, does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages( null );
    }
}
