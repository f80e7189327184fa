/*
 * Lets the user pick an MP4 from the device, preview a frame of it, enter song and singer names,
 * and upload the file with those fields and the current user id. chooseVideo starts the picker
 * through the activity with request code 101. The result arrives in onActivityResult, which stores
 * filePath and shows the frame. uploadVideo sends the file through UploadClient, drives a circular
 * progress bar from the listener, and passes the server reply through the handler to
 * handleMessage, which keeps uploadedUrl and resets the form. The uploading flag decides whether
 * leaving the page asks for confirmation before cancelling.
 */
package com.eldanex.live.sdk.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.UriPathResolver;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.lib.widget.toast.ToastUtils;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.bean.UpLoadFileBean;
import com.eldanex.live.sdk.upload.client.UploadClient;
import com.eldanex.live.sdk.upload.listener.impl.AbstractProgressListener;
import com.eldanex.live.sdk.utils.ClickDispatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadMVFragment extends Fragment implements Handler.Callback, View.OnClickListener {
    /**
     * Set true in the listener's onStart and cleared by onComplete, failure, cancel or the result
     * dialogs; onClick reads it to ask before leaving during an upload.
     */
    private boolean uploading;
    private RelativeLayout progressContainer;

    /**
     * Local path of the chosen MP4; null means no valid file is chosen, and uploadVideo refuses to
     * start in that case.
     */
    private String filePath;

    FllScreenVideoView videoView;
    private ImageView firstFrameView;
    private TextView noteTextView;
    private TextView ensureView;
    private EditText songNameEdit, singerNameEdit;
    private TextView uploadTextView;
    private CircleProgressBar uploadProgress;
    private ProgressBar playProgressBar;
    /**
     * URL returned by the last successful upload; the play branch in onClick uses it and skips
     * playback while it is empty.
     */
    private String uploadedUrl = "";
    /**
     * Hides each name field's hint while the field has focus by keeping the hint text in the
     * view's tag, then puts it back when focus is lost; restoring relies on the tag written when
     * focus was gained.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (editText.getId() == R.id.ed_music_name_upload_mv) {
                if (hasFocus) {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint("");
                } else {
                    editText.setHint(editText.getTag().toString());
                }
            } else if (editText.getId() == R.id.ed_singer_name_upload_mv) {
                if (hasFocus) {
                    editText.setTag(editText.getHint().toString());
                    editText.setHint("");
                } else {
                    editText.setHint(editText.getTag().toString());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every view creation, and unregistered in onDestroy.
        EventBusManager.getInstance().register(this);
        View view = inflater.inflate(R.layout.ktv_upload_mv_layout, container, false);
        uploadTextView = (TextView) view.findViewById(R.id.upload_tv);
        noteTextView = (TextView) view.findViewById(R.id.text_note);

        ImageView backView = (ImageView) view.findViewById(R.id.iv_back_singer_rank_list_view);
        backView.setOnClickListener(this);
        ImageView closeView = (ImageView) view.findViewById(R.id.close_im);
        closeView.setOnClickListener(this);
        uploadProgress = (CircleProgressBar) view.findViewById(R.id.solid_progress);
        // Tapping the upload label opens the system video picker.
        uploadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseVideo();
            }
        });
        videoView = (FllScreenVideoView) view.findViewById(R.id.videoView);
        songNameEdit = (EditText) view.findViewById(R.id.ed_music_name_upload_mv);
        singerNameEdit = (EditText) view.findViewById(R.id.ed_singer_name_upload_mv);
        // Each field gets its own watcher instance, and a change to either one re-checks whether
        // both fields are filled.
        songNameEdit.addTextChangedListener(new RequiredFieldWatcher());
        singerNameEdit.addTextChangedListener(new RequiredFieldWatcher());
        firstFrameView = (ImageView) view.findViewById(R.id.iv_first_frame);
        ensureView = (TextView) view.findViewById(R.id.ensure_tv);
        ensureView.setOnClickListener(this);
        videoView.setMediaController(new MediaController(getContext()));
        playProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_play);
        progressContainer = (RelativeLayout) view.findViewById(R.id.progress_container);
        videoView.requestFocus();

        // When playback ends, the preview frame and note come back and the video view is hidden.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(getContext(), "视频播放结束了", Toast.LENGTH_SHORT).show();
                firstFrameView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                noteTextView.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // The loading spinner shown when playback starts stays until the first video frame
                // is actually rendered.
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    playProgressBar.setVisibility(View.GONE);
                }
                // Returning false leaves every info event to any other handling as well.
                return false;
            }
        });
        songNameEdit.setOnFocusChangeListener(focusChangeListener);
        singerNameEdit.setOnFocusChangeListener(focusChangeListener);
        return view;
    }

    /**
     * Built with this fragment as its callback, so messages sent to it are delivered to
     * handleMessage on the thread whose looper it was created on.
     */
    Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0, the parsed upload reply sent from onResponse, is handled here.
        switch (msg.what) {
            case 0: {
                UpLoadFileBean upLoadFileBean = (UpLoadFileBean) msg.obj;
                // Success needs a non-null bean with state 0 and non-null content, and the URL is
                // stored before the dialog appears.
                if (upLoadFileBean != null && upLoadFileBean.getState() == 0) {
                    UpLoadFileBean.ContentBean contentBean = upLoadFileBean.getContent();
                    if (contentBean != null) {
                        Log.i("", "url is:" + contentBean.getUrl());
                        uploadedUrl = contentBean.getUrl();
                        // The form is reset only when the dialog's positive button is pressed;
                        // clearing the name fields also fires RequiredFieldWatcher, which keeps
                        // the confirm button disabled.
                        AppUtils.createDialog(getContext(), "上传文件成功", "", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    uploadTextView.setVisibility(View.VISIBLE);
                                    noteTextView.setVisibility(View.VISIBLE);
                                    firstFrameView.setVisibility(View.GONE);
                                    songNameEdit.setEnabled(true);
                                    uploading = false;
                                    singerNameEdit.setEnabled(true);
                                    songNameEdit.setText("");
                                    singerNameEdit.setText("");
                                    ensureView.setEnabled(false);
                                    filePath = null;
                                }
                            }
                        }, null, false);
                        return true;
                    }
                }
                // Missing bean, error state or missing content all count as a failed upload
                AppUtils.createDialog(getContext(), "上传文件失败", "", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            uploadTextView.setVisibility(View.VISIBLE);
                            noteTextView.setVisibility(View.VISIBLE);
                            firstFrameView.setVisibility(View.GONE);
                            songNameEdit.setEnabled(true);
                            uploading = false;
                            singerNameEdit.setEnabled(true);
                            songNameEdit.setText("");
                            singerNameEdit.setText("");
                            ensureView.setEnabled(false);
                            filePath = null;
                        }
                    }
                }, null, false);
                return true;
            }

        }
        // Unknown message codes fall through to the Handler's own default handling.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreateView.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            // Playback needs a URL from a finished upload, so without one this block does nothing.
            if (TextUtils.isEmpty(uploadedUrl)) return;
            firstFrameView.setVisibility(View.GONE);
            playProgressBar.setVisibility(View.VISIBLE);
            noteTextView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(uploadedUrl));
            videoView.start();
        }
        // Re-upload opens the picker and returns the form to its empty state; ensureView is
        // enabled after the fields are cleared, because clearing them first fires
        // RequiredFieldWatcher, which disables it.
        if (id == R.id.tv_reupload) {
            chooseVideo();
            videoView.setVisibility(View.GONE);
            uploadTextView.setVisibility(View.VISIBLE);
            noteTextView.setVisibility(View.VISIBLE);
            firstFrameView.setVisibility(View.GONE);
            songNameEdit.setEnabled(true);
            singerNameEdit.setEnabled(true);
            songNameEdit.setText("");
            singerNameEdit.setText("");
            ensureView.setEnabled(true);
            filePath = null;
        } else if (id == R.id.ensure_tv) {
            uploadVideo();
        } else {
            // Any other clicked view, such as the back or close icons, counts as leaving the page,
            // and during an upload the user must confirm first.
            if (uploading) {
                AppUtils.createDialog(getContext(), "确定要终止MV的上传吗？", "", "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Cancels the uploads, then forwards the original click to
                            // ClickDispatcher, which SongsLibFragmentDialog binds itself to, so
                            // navigation happens only after the user confirms.
                            UploadClient.cancelUploads();
                            ClickDispatcher.getInstance().onClick(v);
                            uploadTextView.setVisibility(View.VISIBLE);
                            noteTextView.setVisibility(View.VISIBLE);
                            playProgressBar.setVisibility(View.GONE);
                            progressContainer.setVisibility(View.GONE);
                            uploading = false;
                            firstFrameView.setVisibility(View.GONE);
                            songNameEdit.setEnabled(true);
                            singerNameEdit.setEnabled(true);
                            songNameEdit.setText("");
                            singerNameEdit.setText("");
                            ensureView.setEnabled(false);
                            filePath = null;
                        }
                    }
                }, null, false);
            } else {
                // When no upload is running, the click is forwarded at once and the form is
                // cleared.
                ClickDispatcher.getInstance().onClick(v);
                uploadTextView.setVisibility(View.VISIBLE);
                noteTextView.setVisibility(View.VISIBLE);
                firstFrameView.setVisibility(View.GONE);
                uploading = false;
                songNameEdit.setEnabled(true);
                playProgressBar.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                singerNameEdit.setEnabled(true);
                songNameEdit.setText("");
                singerNameEdit.setText("");
                ensureView.setEnabled(false);
                filePath = null;
            }

        }
    }

    public void chooseVideo() {
        Intent intent = new Intent();
        intent.setType("video/mp4");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Started through the activity, so the result arrives at the activity rather than directly
        // here; onActivityResult matches request code 101.
        getActivity().startActivityForResult(intent, 101);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Matches the picker's request code, and -1 is Activity.RESULT_OK, so cancelled picks are
        // ignored.
        if (requestCode == 101) {
            if (resultCode == -1) {
                try {
                    Uri uri = data.getData();
                    Log.i("", "old....uri:"+uri);
                    // The content URI from the picker is turned into a file path, which
                    // getVideoFrame and the upload both take.
                    filePath = UriPathResolver.getInstance(BaseApplication.getInstance()).getPath(uri);
                    Log.i("", "path = " + filePath);
                    // Only paths ending in .mp4 are kept, compared case-insensitively: "clip.MP4"
                    // passes, while "clip.mov" resets filePath to null and shows a toast.
                    if (TextUtils.isEmpty(filePath) || !filePath.toLowerCase().endsWith(".mp4")) {
                        filePath = null;
                        ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                        uploadTextView.setVisibility(View.VISIBLE);
                        noteTextView.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The extracted frame stands in for the video in the preview, and a null frame
                    // leaves the image view blank.
                    Bitmap bitmap = getVideoFrame(filePath);
                    firstFrameView.setImageBitmap(bitmap);
                    firstFrameView.setVisibility(View.VISIBLE);
                    uploadTextView.setVisibility(View.GONE);
                    noteTextView.setVisibility(View.GONE);
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadVideo() {
        // A file must be picked; RequiredFieldWatcher enables the confirm button from the name
        // fields alone, so this check is separate.
        if (filePath == null) {
            ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
            return;
        }
        // The inputs are locked for the upload, and the success, failure and cancel paths enable
        // the name fields again.
        ensureView.setEnabled(false);
        songNameEdit.setEnabled(false);
        singerNameEdit.setEnabled(false);
        AbstractProgressListener listener = new AbstractProgressListener() {
            @Override
            public void onProgressUpdate(long number, long total, boolean done) {
                progressContainer.setVisibility(View.VISIBLE);
                // Percent done in integer math, multiplying before dividing so that small
                // fractions are not lost: 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                // 10,000,000 = 25.
                long value = number * 100 / total;
                uploadProgress.setProgress((int) (value));

            }

            @Override
            public void onStart(long number, long total, boolean done) {
                super.onStart(number, total, done);
                ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                uploading = true;
            }

            @Override
            public void onComplete(long number, long total, boolean done) {
                super.onComplete(number, total, done);
                progressContainer.setVisibility(View.GONE);
                // Clears the flag when the listener reports completion, which is separate from the
                // server reply handled in onResponse.
                uploading = false;
            }
        };

        // Form fields sent with the file: the song name, the singer name and the current user's id
        // as text.
        HashMap<String, String> map = new HashMap<>();
        map.put("song", songNameEdit.getText().toString());
        map.put("singer", singerNameEdit.getText().toString());
        long uid = LiveSdkManager.getInstance().getUid();
        map.put("opUid", "" + uid);
        UploadClient.upload(map, getUploadFiles(), listener, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Posted to the handler so the reset runs on the handler's thread rather than
                // inside the HTTP callback.
                handler.post(new Runnable() { public void run() {
                Log.i("TAG", "error------> " + e.getMessage());
                ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                uploadTextView.setVisibility(View.VISIBLE);
                noteTextView.setVisibility(View.VISIBLE);
                firstFrameView.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                playProgressBar.setVisibility(View.GONE);
                uploading = false;
                songNameEdit.setEnabled(true);
                singerNameEdit.setEnabled(true);
                songNameEdit.setText("");
                singerNameEdit.setText("");
                uploading = false;
                }});
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read as text here, parsed with Gson into UpLoadFileBean, and
                    // sent to handleMessage as what 0.
                    String content = response.body().string();
                    Logger.log("UploadMVView", "upload onResponse, content = " + content);

                    Gson gson = new Gson();
                    UpLoadFileBean fileBean = gson.fromJson(content, UpLoadFileBean.class);
                    Message message = Message.obtain();
                    message.obj = fileBean;
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    // A response outside the 2xx range takes the same reset path as a network
                    // failure.
                    handler.post(new Runnable() { public void run() {
                    ToastUtils.showQuickToast(BaseApplication.getInstance(), "");
                    uploadTextView.setVisibility(View.VISIBLE);
                    noteTextView.setVisibility(View.VISIBLE);
                    songNameEdit.setEnabled(true);
                    uploading = false;
                    singerNameEdit.setEnabled(true);
                    songNameEdit.setText("");
                    singerNameEdit.setText("");
                    firstFrameView.setVisibility(View.GONE);
                    progressContainer.setVisibility(View.GONE);
                    uploading = false;
                    }});
                }
            }
        });
    }

    /**
     * Enables the confirm button only while both the song and singer names are non-empty.
     */
    final class RequiredFieldWatcher implements TextWatcher {

        public RequiredFieldWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(songNameEdit.getText().toString()) && !TextUtils.isEmpty(singerNameEdit.getText().toString())) {
                ensureView.setEnabled(true);
            } else {
                ensureView.setEnabled(false);
            }
        }
    }

    /**
     * The uploader takes a list of paths; this one holds only filePath.
     */
    private List<String> getUploadFiles() {
        List<String> list = new ArrayList<>();
        list.add(filePath);
        return list;
    }

    /**
     * Returns a frame that MediaMetadataRetriever picks from the video at the path, or null when
     * setting the source throws IllegalArgumentException; the retriever is released in finally on
     * every path.
     */
    public static Bitmap getVideoFrame(String filePath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            retriever.release();
        }
        return null;
    }
}
