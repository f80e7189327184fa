/*
 * Shows a dialog along the bottom of the screen with a pager of five pages in fixed order: pick
 * song (0), singer (1), singer rank list (2), singer search (3) and MV upload (4). ClickDispatcher
 * is bound to the pager with this dialog as listener, and onClick maps button ids to page indices.
 * The empty area and any unmatched id dismiss the dialog. Dismissal resets the pager and the child
 * pages so the next showing starts on page 0, and activity results are passed on to the upload
 * page.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.adapter.SongsLibPagerAdapter;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SongsLibFragmentDialog extends DialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The page fragments are kept as fields so onDismiss, onPageSelected and onClick can still
     * reach them after the pager adapter takes them.
     */
    KTVRoomSingerFragment singerFragment;
    KTVRoomSingerRankListFragment singerRankListFragment;
    KtvPickSongFragment pickSongFragment;
    KTVRoomSearchSingerFragment searchSingerFragment;
    ForbbidenSlideViewPager viewPager;
    UploadMVFragment uploadMvFragment;

    @SuppressLint("ValidFragment")
    public SongsLibFragmentDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, before the dialog is built, for the no-title style
        // and theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.li_AlertDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ktv_pick_song_layout, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        View decor = win.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = win.getAttributes();
        // Full width, content height and bottom gravity together make the window sit as a sheet
        // along the bottom edge of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.MyBottomDialogAnimation;
        win.setAttributes(params);
        // A ColorDrawable made with no color is transparent, so it replaces the theme's window
        // background.
        win.setBackgroundDrawable(new ColorDrawable());
        ArrayList<Fragment> fragments = new ArrayList<>();
        view.findViewById(R.id.rl_empty_click).setOnClickListener(this);
        viewPager = (ForbbidenSlideViewPager) view.findViewById(R.id.my_view_pager);
        // Keeps one page on each side of the current one alive, so neighbouring pages keep their
        // state while the user moves between them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);
        ClickDispatcher.getInstance().bind(viewPager, this);
        pickSongFragment = new KtvPickSongFragment();
        singerFragment = new KTVRoomSingerFragment();
        singerRankListFragment = new KTVRoomSingerRankListFragment();
        searchSingerFragment = new KTVRoomSearchSingerFragment();
        uploadMvFragment = new UploadMVFragment();
        // The add order fixes the page indices used in onPageSelected and onClick, so reordering
        // these lines means changing those numbers too.
        fragments.add(pickSongFragment);
        fragments.add(singerFragment);
        fragments.add(singerRankListFragment);
        fragments.add(searchSingerFragment);
        fragments.add(uploadMvFragment);
        // The child fragment manager ties the pages to this dialog's lifecycle rather than to the
        // activity's.
        SongsLibPagerAdapter adapter = new SongsLibPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, and the upload page itself checks for its request code 101.
        if (uploadMvFragment != null) {
            uploadMvFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is the singer search page, so arriving there moves focus into its search input.
        if (position == 3) {
            searchSingerFragment.focusSearchInput();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resetting before super.onDismiss means a dialog shown again opens on page 0, with the
        // singer and rank pages on their first tab and the search cleared.
        viewPager.setCurrentItem(0);
        singerFragment.selectPage(0);
        singerRankListFragment.selectPage(0);
        searchSingerFragment.resetSearch();
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_empty_click) {
            // The keyboard is hidden through the search field before dismissing, because that
            // field may still hold focus.
            if (searchSingerFragment != null && searchSingerFragment.editText != null) {
                AppUtils.hideKeyboard(searchSingerFragment.editText,getActivity());
            }
            dismiss();
        } else if (v.getId() == R.id.singer_tv) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.rank_tv) {
            viewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.search_tv || v.getId() == R.id.iv_search_singer_view) {
            viewPager.setCurrentItem(3);
        } else if (v.getId() == R.id.up_mv_tv) {
            viewPager.setCurrentItem(4);
        } else if (v.getId() == R.id.iv_back_singer_view || v.getId() == R.id.iv_back_singer_rank_list_view
                || v.getId() == R.id.btn_search_title_search) {
            // The back buttons on the singer and rank pages and the search title button all return
            // to the pick-song page.
            viewPager.setCurrentItem(0);
        } else {
            // Any id not matched above dismisses the dialog.
            dismiss();
        }
    }
}
