/*
 * Shows the home screen's tabbed pager of live-content pages, with a tag menu popup and a search
 * entry. onViewCreated starts a ten-second refresh loop and asks the server for navigation tags.
 * The reply arrives on the main thread in onEventNavTagInfo, which builds the tabs, the page
 * fragments and the adapter. The menu icon opens the popup over a blurred snapshot of the main
 * layout, and the snapshot's drawing cache is released when the popup closes. Handler message 1
 * refreshes whichever page is current and re-posts itself; message 2 asks RoomManager to check the
 * room once.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.eldanex.community.LiveApplication;
import com.eldanex.community.R;
import com.eldanex.community.adapter.FragmentAdapter;
import com.eldanex.community.bean.HomeTagInfo;
import com.eldanex.community.http.AnchorHttpClient;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.room.RoomManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends HomeBaseFragment implements Handler.Callback, ViewPager
        .OnPageChangeListener, View.OnClickListener {
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView menuIcon;
    private ImageView searchIcon;
    private Handler handler;
    private HomeTagInfo tagInfo;
    private TagMenuPopupWindow popWindow;
    private RelativeLayout mainLayout;
    private List<BaseFragment> fragments;
    /**
     * Target of the periodic refresh. It stays null until the tag reply has built the pages, so
     * handleMessage checks it before use.
     */
    private BaseFragment currentFragment;
    HotFragment hotFragment;
    SquareFragment squareFragment;
    private RelativeLayout topLayout;
    private AnchorHttpClient httpHelper;

    /**
     * The grid position is used directly as the pager index. This works because the popup and the
     * adapter receive the same tag list, in the same order.
     */
    private TagMenuPopupWindow.OnGridItemClickListener gridItemClickListener = new TagMenuPopupWindow.OnGridItemClickListener() {

        @Override
        public void onGridItemClick(int itemPosition) {
            viewPager.setCurrentItem(itemPosition);
        }
    };

    /**
     * Frees the drawing cache that captureLayout built, once the popup has closed.
     */
    private TagMenuPopupWindow.PopwindowDismissListener popDismissListener = new TagMenuPopupWindow.PopwindowDismissListener() {
        @Override
        public void onDismiss() {
            mainLayout.destroyDrawingCache();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = inflater.inflate(R.layout.live_fragment, null);
        // The unregister call that matches this registration is in onDestroy.
        EventBusManager.getInstance().register(this);
        httpHelper = new AnchorHttpClient();
        bindViews(baseView);
        return baseView;
    }

    private void bindViews(View baseView) {
        mainLayout = (RelativeLayout) baseView.findViewById(R.id.main_relativelayout);
        searchIcon = (ImageView) baseView.findViewById(R.id.search_iv);
        viewPager = (ViewPager) baseView.findViewById(R.id.viewpager);
        menuIcon = (ImageView) baseView.findViewById(R.id.menu_iv);
        topLayout = (RelativeLayout) baseView.findViewById(R.id.top_layout);
        tabLayout = (XTabLayout) baseView.findViewById(R.id.tabs);
    }

    private void setupViews() {
        // Keeps up to 15 pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(15);
        // popWindow must exist before onViewCreated attaches its listeners, so setupViews has to
        // run first.
        popWindow = new TagMenuPopupWindow(LiveApplication.getInstance().getApplicationContext());
        menuIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        // The answer is delivered as a HomeTagInfo event to onEventNavTagInfo.
        httpHelper.requestNavTags();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        handler = new Handler(this);
        // The first timed refresh comes 10000 ms after the view is created; onResume also posts an
        // immediate one.
        handler.sendEmptyMessageDelayed(1, 10000);
        setupViews();
        popWindow.setOnGridItemClickListener(gridItemClickListener);
        popWindow.setPopwindowDismiss(popDismissListener);
        viewPager.setOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_iv:
                // The blurred snapshot is taken just before showing the popup, so the popup
                // background shows the current screen.
                popWindow.setBg(captureLayout());
                popWindow.showAsDropDown(topLayout);
                break;
            case R.id.search_iv:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNavTagInfo(HomeTagInfo homeTagInfo) {
        if (homeTagInfo.isSuccess()) {
            // The real tag list is parsed again from the reply's raw JSON content.
            tagInfo = new Gson().fromJson(homeTagInfo.getMy_contentJson().toString(), HomeTagInfo
                    .class);
            HomeTagInfo.NavTagBean navTagBean = new HomeTagInfo.NavTagBean();
            navTagBean.setTag("");
            HomeTagInfo.NavTagBean navTagBean1 = new HomeTagInfo.NavTagBean();
            navTagBean1.setTag("");
            HomeTagInfo.NavTagBean navTagBean2 = new HomeTagInfo.NavTagBean();
            navTagBean2.setTag("");
            // These inserts at index 0 run in reverse, so navTagBean ends up first, then
            // navTagBean1, then navTagBean2. These three leading entries become the Hot, Square
            // and Reading pages built below.
            tagInfo.getNav_tag().add(0, navTagBean2);
            tagInfo.getNav_tag().add(0, navTagBean1);
            tagInfo.getNav_tag().add(0, navTagBean);
            popWindow.setDate(tagInfo.getNav_tag());
            for (int i = 0; i < tagInfo.getNav_tag().size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tagInfo.getNav_tag().get(i).getTag()));
            }
            fragments = new ArrayList<BaseFragment>();
            hotFragment = new HotFragment();
            squareFragment = new SquareFragment();
            ReadingFragment readingFragment = new ReadingFragment();
            fragments.add(hotFragment);
            fragments.add(squareFragment);
            fragments.add(readingFragment);
            // Starts at 3 to skip the three leading entries. Each server tag gets its own
            // OtherFragment, typed by its id. Example: with 4 server tags the list has 7 entries,
            // giving 7 tabs and 3 + 4 = 7 fragments.
            for (int i = 3; i < tagInfo.getNav_tag().size(); i++) {
                OtherFragment fragment = new OtherFragment();
                fragment.setType(tagInfo.getNav_tag().get(i).getId() + "");
                fragments.add(fragment);
            }
            FragmentAdapter adapter = new FragmentAdapter(getActivity().getSupportFragmentManager()
                    , fragments, tagInfo.getNav_tag());
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(adapter);
            // Page 0 is shown first, and onPageSelected is not fired for it, so the refresh target
            // is set here by hand.
            currentFragment = hotFragment;
        } else {
            ToastUtils.showQuickToast(LiveApplication.getInstance().getApplicationContext(), "");
        }
    }

    public Bitmap captureLayout() {
        // The cache built here is kept until the popup's dismiss listener destroys it.
        mainLayout.setDrawingCacheEnabled(true);
        mainLayout.buildDrawingCache();
        Bitmap bitmap = mainLayout.getDrawingCache();
        return blurBitmap(bitmap);

    }

    public Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            RenderScript renderScript = RenderScript.create(getContext());
            // The blur runs in place. The input and output allocations share one type, and the
            // result is copied back into the same bitmap object, which is then returned.
            Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            script.setInput(input);
            //设置渲染的模糊程度, 25f是最大模糊度
            script.setRadius(25f);
            //将输出数据保存到输出内存中
            script.forEach(output);
            //将模糊结果拷贝回bitmap
            output.copyTo(bitmap);
            renderScript.destroy();
            return bitmap;
        } catch (Exception e) {
            // On any RenderScript failure the bitmap is returned without the blur, so the popup
            // still gets a background.
            return bitmap;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Re-posting 1 after each refresh turns a single message into a refresh repeating
                // every 10000 ms until message 1 is removed.
                if (currentFragment != null) {
                    currentFragment.refreshData();
                }
                handler.sendEmptyMessageDelayed(1, 10000);
                return true;
            case 2:
                // Message 2 is not re-posted, so the room check runs once per onResume.
                RoomManager.getInstance().checkRoom();
                return false;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending 1 first keeps exactly one refresh chain; otherwise each resume
        // would add another loop.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 200);
    }

    @Override
    public void onPause() {
        // Only the refresh loop stops here; a pending room check may still run.
        handler.removeMessages(1);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The fragments list is in the same order as the adapter's pages, so the pager position
        // indexes it directly. Refreshing at once and restarting the loop means the new page loads
        // without waiting up to ten seconds.
        currentFragment = fragments.get(position);
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
