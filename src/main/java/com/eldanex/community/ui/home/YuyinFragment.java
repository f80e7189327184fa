/*
 * Fills the audio tab of the home screen through two chained requests, in the reverse order of the
 * video tab. loadData asks for the audio rooms; onEventAnchorListData keeps the parsed rooms in
 * anchorData and then asks for banners. onEventBanner converts both into BaseHomeFragment's banner
 * and section lists and hands them to the section adapter. onEventBanner reads anchorData, so it
 * depends on an earlier successful audio-room reply.
 */
package com.eldanex.community.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.eldanex.community.adapter.HomeSectionAdapter;
import com.eldanex.community.bean.AnchorListBean;
import com.eldanex.community.bean.BannerBean;
import com.eldanex.community.bean.HotListDataInfo;
import com.eldanex.community.bean.LiveAppIndexInfo;
import com.eldanex.community.bean.LiveListDataInfo;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.guagua.util.RoomLauncher;
import com.eldanex.live.lib.stats.StatsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YuyinFragment extends BaseHomeFragment {
    /**
     * Parsed audio-room reply, written by onEventAnchorListData and read by onEventBanner.
     */
    private AnchorListBean anchorData;
    @Override
    protected void initListeners() {
        super.initListeners();
        sectionAdapter.setOnMoreClickLitener(new HomeSectionAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(int position, String roomType, boolean isGuagua) {
                // Unlike the video tab, the section index is always passed and isShipin is false.
                Intent intent = new Intent(getActivity(),RoomListActivity.class);
                intent.putExtra("roomType",roomType);
                intent.putExtra("roomTypeIndex",position);
                intent.putExtra("isShipin",false);
                startActivity(intent);
            }
        });
        sectionAdapter.setOnBannerClickListener(new HomeSectionAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(String url) {
                UiUtils.openWebView(getActivity(),url,true);
                // The stats event name separates this tab's banner taps from the video tab's.
                StatsUtil.recordEvent(getActivity(),"audio_carousel_figure");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    protected void loadData() {
        loadAnchors();
    }

    @Override
    public void onRoomClick(LiveListDataInfo.ListBean.DataBean bean) {
        // Same arguments as the video tab, but enters an audio room.
        RoomLauncher.enterAudioRoom(getActivity(), bean.getRid(), bean.getLivename(), bean.getMidheadimg(), "", "", "hall");
    }

    /**
     * 请求所有其他的房间
     */
    void loadAnchors() {
        presenter.requestAudioRooms();
    }

    /**
     * 语音房间列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorListData(AnchorListBean.YuyinBean bean) {
        // Views are reset before the outcome is checked; only success leads on to the banner
        // request.
        isLoading = false;
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        if (bean.isSuccess()) {
            // Records the time of this successful load under key 0.
            timestamps.append(0, System.currentTimeMillis());
            anchorData = new Gson().fromJson(bean.getMy_contentJson().toString(), AnchorListBean.class);
            // The banner request is made only after anchorData is stored, because the banner
            // handler builds the sections from it.
            presenter.getBanner();
        }else {
            if (bannerList.size() == 0 && sectionList.size() == 0) {
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBanner(BannerBean bean){
        if (bean.isSuccess()) {
            //清空集合
            sectionList.clear();
            bannerList.clear();
            //请求Banner成功
            if (bean.isSuccess()) {
                BannerBean bannerBean = new Gson().fromJson(bean.getMy_contentJson().toString(), BannerBean.class);
                if (bannerBean.getList() != null && bannerBean.getList().size() > 0) {
                    HotListDataInfo.BannerBean b;
                    for (int i = 0; i < bannerBean.getList().size(); i++) {
                        b = new HotListDataInfo.BannerBean();
                        BannerBean.ListBean _b = bannerBean.getList().get(i);
                        b.setImg(_b.getImg());
                        // The banner target is taken from act_type.
                        b.setUrl(_b.getAct_type());
                        bannerList.add(b);
                    }
                }
            }
            //解析数据
            for (int i = 0; i < anchorData.getResult().size(); i++) {
                LiveListDataInfo.ListBean list = new LiveListDataInfo.ListBean();
                //解析数据
                AnchorListBean.ResultBean result = anchorData.getResult().get(i);
                LiveListDataInfo.ListBean.SubTagBean subTagBean = new LiveListDataInfo.ListBean.SubTagBean();
                subTagBean.setDisplayname(result.getSubTag().getLabel_name());
                subTagBean.setId(result.getSubTag().getLabel_id());
                List<LiveListDataInfo.ListBean.DataBean> temps = new ArrayList<>();
                for (int k = 0; k < result.getData().size(); k++) {
                    LiveListDataInfo.ListBean.DataBean bean1 = new LiveListDataInfo.ListBean.DataBean();
                    bean1.setGuaGuaRoom(true);
                    AnchorListBean.ResultBean.DataBean item = result.getData().get(k);
                    bean1.setRid(item.getRoomid());
                    bean1.setMicnum(item.getMicnum());
                    bean1.setLivename(item.getRoomname());
                    bean1.setScore(item.getScore());
                    // The big and mid head images both take imgurl.
                    bean1.setBigheadimg(item.getImgurl());
                    bean1.setMidheadimg(item.getImgurl());
                    bean1.setMidheadimg(item.getImgurl());
                    bean1.setOnline(item.getOnline());
                    temps.add(bean1);
                }
                list.setSubTag(subTagBean);
                list.setData(temps);
                sectionList.add(list);
            }
            // Example: banners with no rooms still show content; both lists empty show the empty
            // view.
            if (bannerList.size() == 0 && sectionList.size() == 0) {
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                LiveAppIndexInfo listDataInfo = new LiveAppIndexInfo();
                listDataInfo.setBannerList(bannerList);
                listDataInfo.setList(sectionList);
                sectionAdapter.setLiveInfo(listDataInfo);
                sectionAdapter.refresh();
            }
        }else {
            // On failure the previous lists are redrawn if anything remains; otherwise the empty
            // view shows.
            if (bannerList.size() == 0 && sectionList.size() == 0) {
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                LiveAppIndexInfo listDataInfo = new LiveAppIndexInfo();
                listDataInfo.setBannerList(bannerList);
                listDataInfo.setList(sectionList);
                sectionAdapter.setLiveInfo(listDataInfo);
                sectionAdapter.refresh();
            }

        }

    }
}
