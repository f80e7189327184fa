/*
 * Shows a looping banner of LiveAct images in a LoopViewPager, one Fresco SimpleDraweeView per
 * page, and routes taps on the banner. setData must supply the list before the pager asks for the
 * count. instantiateItem maps the pager position to a cache key and a list index, reuses or builds
 * the view for that key, loads actImg and attaches a click listener. Tapping a page that is not
 * current only scrolls to it. Tapping the current page hands actParam to WebCmdParser and, if that
 * declines it, opens a web page, enters a room or opens a profile, then reports a clickBanner
 * event.
 */
package com.eldanex.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.community.bean.LiveAct;
import com.eldanex.community.utils.EventReporter;
import com.eldanex.community.utils.RoomEnterHelper;
import com.eldanex.community.utils.UiUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.widget.ui.LoopPagerAdapterWrapper;
import com.imbryk.viewPager.LoopViewPager;
import com.eldanex.live.sdk.bean.RoomServerAddress;
import com.eldanex.live.sdk.webcmd.ActivityWebCmdHandler;
import com.eldanex.live.sdk.webcmd.WebCmdParser;
import com.eldanex.live.sdk.ui.PersonalMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeViewPagerAdapter extends PagerAdapter {

	public static final String logTag = HomeViewPagerAdapter.class
			.getSimpleName();
	/**
	 * Stays null until setData is called; getCount, destroyItem and instantiateItem read it
	 * without a null check.
	 */
	private List<LiveAct> liveActs;
	private Context context;
	private LoopViewPager viewPager;
	/**
	 * Keyed by the cache key, not by the list index. Entries are never removed, so destroyItem
	 * only detaches a view, and a later instantiateItem for the same key reuses it.
	 */
	private SparseArray<SimpleDraweeView> viewCache = new SparseArray<SimpleDraweeView>();

	public void setData(List<LiveAct> liveActs) {
		this.liveActs = liveActs;
	}

	@Override
	public int getCount() {
		return liveActs.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		int realPosition = position;
		// With exactly one act, positions are not converted, so the raw position serves as both
		// cache key and index.
		if (liveActs.size() != 1) {
			realPosition = LoopPagerAdapterWrapper.toCacheKey(position);
		}

		SimpleDraweeView draweeView = viewCache.get(realPosition);
		container.removeView(draweeView);

	}

	@Override
	public Object instantiateItem(ViewGroup container, int pos) {

		// context and viewPager are overwritten on every call, and the click listener reads these
		// fields when the tap happens. viewPager is only set when the container is a
		// LoopViewPager.
		context = container.getContext();
		if (container instanceof LoopViewPager) {
			viewPager = (LoopViewPager) container;
		}
		int position = pos;
		int realPosition = pos;
		// The pager position is converted twice: once to the key used for viewCache and once to
		// the index into liveActs.
		if (liveActs.size() != 1) {
			realPosition = LoopPagerAdapterWrapper.toCacheKey(position);
			position = LoopPagerAdapterWrapper.toRealPosition(position);
		}

		final LiveAct act = liveActs.get(position);
		// These final copies let the anonymous listener capture the computed index and key.
		final int tempPosition = position;
		final int tempRealPosition = realPosition;

		SimpleDraweeView draweeView = viewCache.get(realPosition);
		// A view is built only once per key. FIT_XY stretches the image to fill the page without
		// keeping its aspect ratio.
		if (null == draweeView) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			draweeView = new SimpleDraweeView(context);
			draweeView.setLayoutParams(params);
			GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
					context.getResources());
			GenericDraweeHierarchy hierarchy = builder
					.setActualImageScaleType(
							ScalingUtils.ScaleType.FIT_XY)
					.build();
			draweeView.setHierarchy(hierarchy);

			viewCache.put(realPosition, draweeView);

		}


		// The image URI and the click listener are set again each time, even for a cached view, so
		// they always match the current act at this index.
		Uri uri = Uri.parse(liveActs.get(position).actImg);
		draweeView.setImageURI(uri);

		draweeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventReporter eventReporter = new EventReporter();
				JSONObject jsonObject = new JSONObject();
				Logger.debug(logTag, tempRealPosition + " " + tempPosition + " "
						+ viewPager.getCurrentItem());
				// Tapping a page that is not the current item only moves the pager to this index.
				// Navigation happens only when the tapped page is already current.
				if (viewPager.getCurrentItem() != tempPosition) {
					viewPager.setCurrentItem(tempPosition);
				} else {

					// An empty or null actParam does nothing, and no event is reported.
					if (!TextUtils.isEmpty(act.actParam)) {
						WebCmdParser webCmdDispatcher = new WebCmdParser();
						// The cast requires the container's context to be an Activity.
						webCmdDispatcher.setWebCmdHandler(new ActivityWebCmdHandler(
								(Activity) context));
						boolean result = webCmdDispatcher
								.handleUrl(act.actParam);

						// The fallback handling and the clickBanner report run only when
						// WebCmdParser returns false for the URL.
						if (!result) {
							try {
								String url = act.actParam;
								if (url
										.startsWith("http")) {
									UiUtils.openWebView(context,
											url, true);
								}

								if (url.startsWith("jufan://room")) {
									Uri roomUri = Uri.parse(url);
									String roomIdString = roomUri
											.getQueryParameter("rid");
									String mixId = roomUri
											.getQueryParameter("video");
									String imgUrl = roomUri
											.getQueryParameter("img");

									String weight = roomUri
											.getQueryParameter("weight");

									// weight defaults to "0" and img defaults to "". rid has no
									// default: if it is missing, Integer.parseInt(null) throws
									// NumberFormatException, which is caught and logged below, and
									// no room is entered.
									if (weight == null) {
										weight = "0";
									}

									if (imgUrl == null) {
										imgUrl = "";
									}

									String serverIps = roomUri
											.getQueryParameter("servers");

									// A missing servers parameter yields an empty list, because
									// the helper swallows the exception.
									ArrayList<RoomServerAddress> addressList = parseServerAddressList(serverIps);

									String serverIpCS = roomUri
											.getQueryParameter("csservers");

									RoomServerAddress address = null;
									// Without csservers, a fixed address with id 0 and port 9222
									// is used. Otherwise the parameter is parsed, and that parse
									// may return null or a partly filled address.
									if (serverIpCS == null) {
										address = new RoomServerAddress();
										address.csHost = "203.0.113.10";
										address.csPort = 9222;
										address.csId = 0;
									} else {
										address = parseServerAddress(serverIpCS);
									}

									// The parsed room id is passed for both of the first two int
									// parameters.
									RoomEnterHelper.enterRoom(context,
											Integer.parseInt(roomIdString),
											Integer.parseInt(roomIdString),
											null, imgUrl, true,
											Integer.parseInt(weight), mixId,
											addressList, address);
								}

								if (url.startsWith("jufan://userinfo")) {
									Uri userUri = Uri.parse(url);
									String userIdUri = userUri
											.getQueryParameter("uid");

									Intent intent = new Intent(context,
											PersonalMainActivity.class);
									// A missing or non-numeric uid makes Long.parseLong throw; the
									// exception is caught below and the activity is not started.
									intent.putExtra("userId",
											Long.parseLong(userIdUri));
									context.startActivity(intent);

								}

								// These fields are filled only after navigation returns normally.
								// If an exception fires earlier, jsonObject stays empty, but the
								// report below is still sent.
								jsonObject.put("bannerTitle", act.actTitle);
								jsonObject.put("bannerLink", act.actParam);
								jsonObject.put("index", tempPosition);
							} catch (Exception e) {
								// Logs the exception message together with the failing actParam.
								Logger.error(
										logTag,
										"跳转错误："
												+ e.getMessage()
												+ "; url = "
												+ act.actParam);
							}

							// Outside the try, so the report is sent even when navigation failed.
							eventReporter.report("clickBanner", 1, jsonObject, null, 2);
						}
					}
				}
			}
		});
		
		try {
			// The view is inserted at index 0. Any exception is ignored and the same view is still
			// returned, for example the IllegalStateException that addView throws if the cached
			// view still has a parent.
			container.addView(draweeView, 0);
		} catch (Exception e) {
		}
		return draweeView;
	}

	/**
	 * Expects "id:host:port"; for example, "3:hostA:9000" gives csId 3, csHost hostA and csPort
	 * 9000. Exceptions are swallowed. Null input returns null. "3:hostA" sets csId, then fails at
	 * serverInfo[2] and returns an address with csId and csHost set but csPort left at its
	 * default.
	 */
	private RoomServerAddress parseServerAddress(String serverIpCS) {
		RoomServerAddress address = null;
		try {
			String[] serverInfo = serverIpCS.split(":");

			if (serverInfo != null && serverInfo.length > 0) {
				address = new RoomServerAddress();

				address.csId = Integer.parseInt(serverInfo[0]);
				address.csHost = serverInfo[1];
				address.csPort = Integer.parseInt(serverInfo[2]);
			}
		} catch (Exception e) {
		}

		return address;
	}

	/**
	 * Expects comma-separated "host:port" entries; "a:1,b:2" gives two addresses, a/1 and b/2.
	 * Null input returns an empty list. A malformed entry stops the loop, and the entries parsed
	 * before it are kept.
	 */
	private ArrayList<RoomServerAddress> parseServerAddressList(String serverIps) {
		ArrayList<RoomServerAddress> retList = new ArrayList<RoomServerAddress>();
		try {
			String[] addr = serverIps.split(",");

			if (addr != null && addr.length > 0) {

				for (String ipPortString : addr) {
					String[] ipPort = ipPortString.split(":");
					RoomServerAddress address = new RoomServerAddress();
					address.address = ipPort[0];
					address.port = Integer.parseInt(ipPort[1]);
					retList.add(address);
				}
			}
		} catch (Exception e) {
		}

		return retList;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	/**
	 * Returning null here, with a no-op restoreState, means this adapter keeps no state across
	 * save and restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * The update hooks are empty overrides.
	 */
	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void finishUpdate(View arg0) {

	}
}
