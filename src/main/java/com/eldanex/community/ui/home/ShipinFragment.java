/*
 * Fills the video tab of the home screen through two chained requests. loadData asks for the hot
 * list; onEventAnchorList keeps the parsed reply in hotData and then asks for the video hot
 * labels. onEventAnchorListData merges hotData's banners with label sections into the section
 * adapter. The lists, views, presenter and adapter come from BaseHomeFragment, and this class
 * converts replies and handles taps by opening the video room, a room list or a web page. The
 * second handler reads hotData, so it depends on a successful hot-list reply having come first.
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

public class ShipinFragment extends BaseHomeFragment {
    /**
     * Parsed hot-list reply, set in onEventAnchorList and read for banners in
     * onEventAnchorListData.
     */
    private HotListDataInfo hotData;
    private AnchorListBean anchorData;
    @Override
    public void onRoomClick(LiveListDataInfo.ListBean.DataBean bean) {
        // Passes the room id, name, mid-size head image, two empty strings and the "hall" source
        // tag.
        RoomLauncher.enterVideoRoom(getActivity(), bean.getRid(), bean.getLivename(), bean.getMidheadimg(), "", "", "hall");
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        sectionAdapter.setOnMoreClickLitener(new HomeSectionAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(int position, String roomType, boolean isGuagua) {
                // GuaGua sections open RoomListActivity with the section index; other sections
                // open it without the index.
                if(isGuagua){
                    Intent intent = new Intent(getActivity(),RoomListActivity.class);
                    intent.putExtra("roomType",roomType);
                    intent.putExtra("roomTypeIndex",position);
                    // Both branches set isShipin true, where the audio fragment sets it false.
                    intent.putExtra("isShipin",true);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),RoomListActivity.class);
                    intent.putExtra("roomType",roomType);
                    intent.putExtra("isShipin",true);
                    startActivity(intent);
                }

            }
        });
        sectionAdapter.setOnBannerClickListener(new HomeSectionAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(String url) {
                UiUtils.openWebView(getActivity(),url,true);
                // The stats event name separates this tab's banner taps from the audio tab's.
                StatsUtil.recordEvent(getActivity(),"video_carousel_figure");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }



    @Override
    protected void loadData() {

        // Asks for page 0 of the "hot" list; onEventAnchorList issues the follow-up request on
        // success.
        presenter.requestHotList(0, "hot");
    }

    /**
     * 热门视频房间列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(HotListDataInfo info) {
        // Loading flag and views are reset before the outcome is checked, so after a failure the
        // earlier content stays visible unless none exists.
        isLoading = false;
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        if (info.isSuccess()) {
            //请求热门视频房间列表成功
            timestamps.append(0, System.currentTimeMillis());
            // The payload JSON is parsed again into a fresh HotListDataInfo instead of using
            // info's own fields.
            hotData = new Gson().fromJson(info.getMy_contentJson().toString(), HotListDataInfo.class);

            loadAnchors();
        } else {
            // On failure the empty view appears only if nothing was shown before.
            if (bannerList.size() == 0 && sectionList.size() == 0) {
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 请求所有其他的房间
     */
    void loadAnchors() {
        presenter.getVideoHotLabel();
    }

    /**
     * 视频所有房间列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorListData(AnchorListBean.ShipinBean bean) {
        if (bean.isSuccess()) {
            //清空集合
            bannerList.clear();
            // Requires hotData from an earlier successful hot-list reply.
            if (hotData.getBanner() != null && hotData.getBanner().size() > 0) {
                bannerList.addAll(hotData.getBanner());
            }
            // Sections are rebuilt from scratch on each success.
            sectionList.clear();
            LiveAppIndexInfo listDataInfo = new LiveAppIndexInfo();
            listDataInfo.setBannerList(bannerList);
            //解析数据
            if (bean.isSuccess()) {
                anchorData = new Gson().fromJson(bean.getMy_contentJson().toString(), AnchorListBean.class);
                // Each label result becomes one section. Its sub tag takes the label name and id
                // and is marked as a GuaGua tag, and each room becomes a DataBean marked as a
                // GuaGua room.
                for (int i = 0; i < anchorData.getResult().size(); i++) {
                    LiveListDataInfo.ListBean list = new LiveListDataInfo.ListBean();
                    //解析数据
                    AnchorListBean.ResultBean result = anchorData.getResult().get(i);
                    LiveListDataInfo.ListBean.SubTagBean subTagBean = new LiveListDataInfo.ListBean.SubTagBean();
                    subTagBean.setDisplayname(result.getSubTag().getLabel_name());
                    subTagBean.setId(result.getSubTag().getLabel_id());
                    subTagBean.setGuaGuaTag(true);
                    List<LiveListDataInfo.ListBean.DataBean> temps = new ArrayList<>();
                    for (int k = 0; k < result.getData().size(); k++) {
                        LiveListDataInfo.ListBean.DataBean bean1 = new LiveListDataInfo.ListBean.DataBean();
                        bean1.setGuaGuaRoom(true);
                        AnchorListBean.ResultBean.DataBean item = result.getData().get(k);
                        bean1.setRid(item.getRoomid());
                        bean1.setMicnum(item.getMicnum());
                        bean1.setLivename(item.getRoomname());
                        bean1.setScore(item.getScore());
                        // The single imgurl fills all three head-image sizes.
                        bean1.setBigheadimg(item.getImgurl());
                        bean1.setMidheadimg(item.getImgurl());
                        bean1.setSmallheadimg(item.getImgurl());
                        bean1.setOnline(item.getOnline());
                        temps.add(bean1);
                    }
                    list.setSubTag(subTagBean);
                    list.setData(temps);
                    sectionList.add(list);
                }
            }
            // Example: no banners and an empty result list leave both lists empty, so the empty
            // view replaces the content; one banner alone is enough to show content.
            if (bannerList.size() == 0 && sectionList.size() == 0) {
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listDataInfo.setList(sectionList);
                sectionAdapter.setLiveInfo(listDataInfo);
                sectionAdapter.refresh();
            }

        } else {
            // Failure redraws the previous banners and sections if any remain.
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
