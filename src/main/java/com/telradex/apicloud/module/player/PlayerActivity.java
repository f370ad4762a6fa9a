/*
 * Plays a video full screen in landscape with the Vitamio VideoView, optionally with a danmaku
 * overlay parsed by BiliDanmukuParser and a text logo, all configured from the launching Intent's
 * extras. onCreate reads the extras and lays out the logo. initVideoView then wires the player
 * listeners, and if a danmaku view is set, the parser is built and the overlay prepared. Video and
 * overlay are kept in step through the prepared and seek-complete callbacks, onPause/onResume and
 * the public pause/resume methods. Completion and closeFullScreen hand the playback position back
 * through setResult, and onDestroy tears down only the static views this instance owns.
 */
package com.telradex.apicloud.module.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class PlayerActivity extends Activity {
    /**
     * Static so other plugin code can reach the running player. closeFullScreen, and onDestroy of
     * the instance that set it, set it back to null.
     */
    public static VideoView videoView;
    public static final String PLUGIN_NAME = "uexShipinPlus";
    private TextView logo;
    private String logoText;
    private String logoColor;
    private String logoSize;
    private String logoPos = "TOP_RIGHT";
    private String url;
    private boolean loadFinish;
    private MediaController controller;
    private long seekto;
    private String filePath = "";
    private int video_qualtity = VideoView.VIDEOQUALITY_HIGH;
    private boolean showDanmaku = false;

    private ProgressBar progressBar;
    private View right;
    private View left;

    /**
     * Static. onCreate assigns it only when danmaku is enabled and a file path is given, and
     * onDestroy of the instance that assigned it releases and clears it.
     */
    public static IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;

    @Override
    protected void onCreate(Bundle bundle) {
        // requestWindowFeature must run before setContentView; the full-screen flag and the
        // landscape lock are set at the same point, before any layout exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(bundle);
        // If the Vitamio native libraries are not ready, onCreate stops here with no layout set,
        // so no views are looked up and initVideoView and the danmaku setup never run.
        if (!LibsChecker.checkVitamioLibs(this))
            return;
        setContentView(EUExUtil.getResLayoutID("videoview"));
        videoView = (VideoView) findViewById(EUExUtil.getResIdID("videoView"));

        logo = (TextView) findViewById(EUExUtil.getResIdID("logo"));
        progressBar = (ProgressBar) findViewById(EUExUtil.getResIdID("progressBar"));
        progressBar.setVisibility(View.VISIBLE);
        // The player shows this bar while buffering; it is also made visible from the start, and
        // onPrepared hides it.
        videoView.setMediaBufferingIndicator(progressBar);

        left = findViewById(EUExUtil.getResIdID("left"));
        right = findViewById(EUExUtil.getResIdID("right"));

        // The back and share buttons only report to the page through UexMediaPlayer.instance with
        // the argument "0"; they do not close or share anything here. Their visibility follows the
        // media controller, as wired in initVideoView.
        left.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UexMediaPlayer.instance.callBackPluginJs("uexShipinPlus.cbBack", "0");
            }
        });
        
        right.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UexMediaPlayer.instance.callBackPluginJs("uexShipinPlus.cbShare", "0");
            }
        });
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        logoColor = intent.getStringExtra("logoColor");
        logoSize = intent.getStringExtra("logoSize");
        logoText = intent.getStringExtra("logoText");
        logoPos = intent.getStringExtra("logoPos");
        // seekto is passed unchanged to videoView.seekTo once the player is prepared; the default
        // 0 starts from the beginning.
        seekto = intent.getLongExtra("seekto", 0);
        filePath = intent.getStringExtra("filePath");
        showDanmaku = intent.getBooleanExtra("showDanmaku", false);
        video_qualtity = intent.getIntExtra("video_qualtity", VideoView.VIDEOQUALITY_HIGH);
       Log.v("msg", url);
        // The danmaku view is looked up only when danmaku is requested and a file path is given;
        // otherwise mDanmakuView keeps whatever value the static already had, and the later null
        // check decides whether the overlay is set up.
        if (showDanmaku && !TextUtils.isEmpty(filePath)) {
            mDanmakuView = (IDanmakuView) findViewById(EUExUtil.getResIdID("sv_danmaku"));
            // With duplicate merging off, repeated comments each appear instead of being combined.
            DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3)// 描边属性
                    .setDuplicateMergingEnabled(false);

        }

        // The logo is shown only with non-empty logoText; otherwise it is hidden with GONE and the
        // color, size and position extras are not applied.
        if (!TextUtils.isEmpty(logoText)) {
            logo.setText(logoText);
            if (!TextUtils.isEmpty(logoText)) {
                // Any exception from parsing logoColor falls back to opaque white.
                try {
                    logo.setTextColor(Color.parseColor(logoColor));
                } catch (Exception e) {
                    logo.setTextColor(Color.parseColor("#FFFFFFFF"));
                }
            } else {
                logo.setTextColor(Color.parseColor("#FFFFFFFF"));
            }

            // setTextSize(float) takes scaled pixels, so "18" gives 18sp; a value that fails to
            // parse, such as "big", leaves the layout's size unchanged.
            if (!TextUtils.isEmpty(logoSize)) {
                try {
                    logo.setTextSize(Float.parseFloat(logoSize));
                } catch (Exception e) {
                }
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Matching trims and upper-cases, so " top_left " selects TOP_LEFT; the accepted
            // values are TOP_LEFT, TOP_RIGHT, BUTTOM_LEFT and BUTTOM_RIGHT, and an empty value
            // means TOP_RIGHT. Any other value adds no rule, leaving the logo at the
            // RelativeLayout's top-left corner.
            if (TextUtils.isEmpty(logoPos))
                logoPos = "TOP_RIGHT";
            if (logoPos.trim().toUpperCase().equals("TOP_LEFT")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (logoPos.trim().toUpperCase().equals("TOP_RIGHT")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (logoPos.trim().toUpperCase().equals("BUTTOM_LEFT")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (logoPos.trim().toUpperCase().equals("BUTTOM_RIGHT")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            // These margins are raw pixels, not scaled for screen density.
            lp.setMargins(5, 5, 5, 5);
            logo.setLayoutParams(lp);
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }
        initVideoView();
        if (mDanmakuView != null) {
            mParser = createParser(filePath);
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void prepared() {
                    // The overlay starts only if the video is already playing, and then at the
                    // video's current position, so both begin in step.
                    if (videoView != null && videoView.isPlaying())
                        mDanmakuView.start(videoView.getCurrentPosition());
                }
            });
            mDanmakuView.prepare(mParser);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
            ((View) mDanmakuView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the overlay toggle the media controls, and through the controller's
                    // listeners the back and share buttons as well.
                    videoView.toggleMediaControlsVisiblity();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay is paused with the activity only once it is prepared; onResume resumes it
        // only if it is both prepared and paused.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Configures the static videoView and registers its listeners, doing nothing when videoView is
     * null. It also starts the two-second delay that gates key handling in onKeyDown.
     */
    private void initVideoView() {
        if (videoView != null) {

            // Player state already held by this view is released before the new path is set.
            videoView.release(true);
            videoView.setVideoPath(url);

            videoView.setVideoQuality(video_qualtity);
            videoView.requestFocus();
            videoView.setObj(this);
            controller = new MediaController(this);
            videoView.setMediaController(controller);

            // The back and share buttons appear and disappear together with the media controller.
            controller.setOnShownListener(new MediaController.OnShownListener() {

                @Override
                public void onShown() {
                    right.setVisibility(View.VISIBLE);
                    left.setVisibility(View.VISIBLE);
                }
            });
            controller.setOnHiddenListener(new MediaController.OnHiddenListener() {

                @Override
                public void onHidden() {
                    right.setVisibility(View.GONE);
                    left.setVisibility(View.GONE);
                }
            });
            progressBar.setVisibility(View.VISIBLE);
            // Once prepared, playback jumps to seekto, the buffering bar is hidden and playback
            // starts; when that seek completes, the seek-complete listener below moves the overlay
            // to the same position.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.seekTo(seekto);
                    progressBar.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            });
            // On natural end, the result carries the final position under "seek" with isDone true,
            // whereas closeFullScreen uses the key "seekto" and sets no isDone.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("seek", videoView.getCurrentPosition());
                    resultIntent.putExtra("isDone", true);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(PlayerActivity.this, "无法播放该视频", Toast.LENGTH_LONG).show();
                    // Handled here, so the player does not go on to report the video as completed.
                    return true;
                }
            });

            // After each completed seek the overlay is moved to the video's position, covering
            // user seeks as well as the initial jump to seekto.
            videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                        mDanmakuView.seekTo(videoView.getCurrentPosition());
                    }
                }
            });
            // loadFinish becomes true 2000 ms after setup, which opens key handling in onKeyDown.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadFinish = true;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Before loadFinish, false is returned without calling super.onKeyDown, so this activity
        // handles no key, Back included.
        if (!loadFinish) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is turned into closeFullScreen, which sets the position result before
            // finishing.
            if (KeyCode == KeyEvent.KEYCODE_BACK) {
                closeFullScreen();
                return true;
            }
        }
        return super.onKeyDown(KeyCode, event);
    }

    /**
     * Stops the video and finishes, returning its current position under "seekto" with RESULT_OK.
     * If videoView is already null, no result is set but the activity still finishes. Clearing the
     * static here leaves onDestroy nothing to stop.
     */
    public void closeFullScreen() {
        if (videoView != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("seekto", videoView.getCurrentPosition());
            setResult(RESULT_OK, resultIntent);
            videoView.stopPlayback();
        }
        videoView = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have set the statics; this one tears down only its own views.
        if (videoView != null && videoView.getContext() == this) {
            videoView.stopPlayback();
            videoView = null;
        }
        // Teardown errors are ignored.
        try {
            if (mDanmakuView != null && ((View) mDanmakuView).getContext() == this) {
                // dont forget release!
                mDanmakuView.stop();
                mDanmakuView.clear();
                mDanmakuView.removeAllDanmakus();
                mDanmakuView.release();
                mDanmakuView = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a Bilibili-format danmaku parser for the given path, or an empty parser when the path is null.
     * 
     * @param path
     * @return
     */
    private BaseDanmakuParser createParser(String path) {
        if (path == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        // The file is read with the Bili loader; an IllegalDataException is only logged, and the
        // parser is still built from whatever data source the loader then returns.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(path);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Public so other plugin code can pause the overlay. It acts only when the overlay is prepared
     * and running, and resumeDanmakuView only when it is prepared and paused, so a second call in
     * a row changes nothing.
     */
    public void pauseDanmakuView() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && !mDanmakuView.isPaused()) {
            mDanmakuView.pause();
        }
    }

    public void resumeDanmakuView() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

}
