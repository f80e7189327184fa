/*
 * Shows a short toast whose custom view, from choose_song_success_layout, carries the given text
 * and is offset from the top of the screen.
 */
package com.eldanex.live.sdk.view;

import com.eldanex.live.sdk.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.lib.util.AppUtils;

public class SongSuccessToast {
	public static void showSuccessToast(Context context,String content){
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.choose_song_success_layout, null);
        TextView tv_content = (TextView) toastRoot.findViewById(R.id.tv_content);
        tv_content.setText(content);
        Toast toast = new Toast(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wm != null;
        int height = wm.getDefaultDisplay().getHeight();
        toast.setView(toastRoot);
        // The y offset is half of the screen height minus the pixels AppUtils.dpToPx returns for
        // 57. For example, with 171 returned and a height of 1920, (1920 - 171) / 2 = 874.
        toast.setGravity(Gravity.TOP, 0, (height - AppUtils.dpToPx(context, 57.0F))/2);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
	}
}
