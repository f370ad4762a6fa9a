/*
 * Runs a video player plugin for a web page. Page calls reach the String[]-taking methods, which
 * parse a JSON argument and answer through callBackPluginJs. initPlayer stores the size and
 * position, the logo settings, the quality and a comma-separated URL list. addPlayerView then
 * builds the view on the UI thread and sets up the logo and an optional danmaku (scrolling
 * comment) overlay, and initVideoView loads strUrlList[curIndex]. Danmaku come from a local file,
 * or from a file fetched on a background thread whose Handler message then calls initDanmaku. Full
 * screen passes the current URL and position to PlayerActivity, and onActivityResult rebuilds the
 * inline view from the result, while the static seekto carries a resume position that onPrepared
 * applies once.
 */
package com.telradex.apicloud.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

/**
 * Implementing MediaPlayerControl lets the Vitamio MediaController drive playback through the
 * override methods near the end, which delegate to the static videoView and return 0 or false
 * while it is null.
 */
public class UexMediaPlayer extends EUExBase implements
		MediaController.MediaPlayerControl {

	/**
	 * Root of the inflated layout, non-null only while it is in the window; stopPlayer and clean
	 * remove it and set it to null.
	 */
	private View mainView;
	// 视频播放控制器
	private MediaController controller;
	/**
	 * Set only in onPrepared. Until then play() calls initVideoView instead of start(), and
	 * setVolume, seekTo and setSpeed answer "0" or do nothing. stop(String[]) clears it again.
	 */
	private MediaPlayer mMediaPlayer;
	// 播放列表
	private String[] strUrlList = null;
	// 播放集数
	private int curIndex = 0;
	// 当前倍速
	private float curSpeed = 1;
	// 当前音量
	private float volume = 1;
	private boolean autoPlayNext = false;
	/**
	 * Left margin, top margin, width and height of the inline view, all parsed in initPlayer; if
	 * any one fails to parse, initPlayer returns before a view is built.
	 */
	private int x = 0;
	private int y = 0;
	private int w = 0;
	private int h = 0;
	private RelativeLayout.LayoutParams lparm;
	private String logoColor;
	private String logoSize;
	private String logoText;
	private String logoPos = POS_TOP_RIGHT;

	/**
	 * Static, like videoView, so the views found by the latest addPlayerView replace those of any
	 * earlier call.
	 */
	private static TextView logo;
	private String qualtity = QUALITY_HIGH;
	/**
	 * initPlayer overwrites this with optString, which gives an empty string rather than null for
	 * a missing key; addPlayerView and clean call contains on it directly.
	 */
	private String danmakuUrl = QUALITY_HIGH;
	/**
	 * Vitamio quality constant picked from qualtity in initPlayer; text matching none of the three
	 * names keeps the previous value.
	 */
	private int video_qualtity = VideoView.VIDEOQUALITY_HIGH;
	private static VideoView videoView;
	boolean isfull = false;
	/**
	 * Back and share buttons; with the default controller they appear and disappear along with it.
	 */
	private View right;
	private View left;
	private ProgressBar progressBar;

	/**
	 * Prefix of every JavaScript callback name built in this class, e.g. uexShipinPlus.cbSeekTo.
	 */
	public static final String PLUGIN_NAME = "uexShipinPlus";
	static final String func_OnCompletion_callback = "uexMediaPlayer.onPlayer";

	/**
	 * Quality names are compared after trim and toUpperCase, so " low" selects QUALITY_LOW.
	 */
	public static final String QUALITY_HIGH = "HIGH";
	public static final String QUALITY_MEDIUM = "MEDIUM";
	public static final String QUALITY_LOW = "LOW";

	/**
	 * Logo positions, matched the same way as the quality names; an empty logoPos becomes
	 * TOP_RIGHT in addPlayerView.
	 */
	public static final String POS_TOP_LEFT = "TOP_LEFT";
	public static final String POS_BUTTOM_LEFT = "BUTTOM_LEFT";
	public static final String POS_TOP_RIGHT = "TOP_RIGHT";
	public static final String POS_BUTTOM_RIGHT = "BUTTOM_RIGHT";

	public static UexMediaPlayer that = null;
	/**
	 * Set to this object by setFullScreen when the full-screen activity is opened.
	 */
	public static UexMediaPlayer instance = null;

	/**
	 * Request code that onActivityResult requires before it acts on the full-screen result.
	 */
	static final int mMyActivityRequestCode = 10000;
	/**
	 * Static resume position in milliseconds. Only initPlayer, onPrepared, onActivityResult and
	 * clean assign it; setFullScreen and seekTo(String[]) use locals of the same name.
	 */
	private static long seekto = 0; // To position the current Mediaplayer
	private boolean defaultController = false;
	private boolean showDanmaku = false;
	private IDanmakuView mDanmakuView;
	private BaseDanmakuParser mParser;
	/**
	 * Path of the danmaku XML, set by the download thread or copied from a danmakuUrl containing
	 * /sdcard/; while it is null, createParser returns an empty parser.
	 */
	private String filePath;
	/**
	 * 弹幕文件下载线程
	 */
	private Runnable download = new Runnable() {

		// Saves the danmaku file under the external storage "downloads" folder; mkdir creates only
		// that last folder level.
		public void run() {
			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/downloads";
			// A millisecond timestamp as the file name keeps each download from overwriting an
			// earlier one.
			filePath = path + "/" + System.currentTimeMillis() + ".xml";
			if (!new File(path).exists()) {
				new File(path).mkdir();
			}

			try {
				URL url = new URL(danmakuUrl);
				URLConnection con = url.openConnection();
				// try-with-resources closes both streams even when reading or writing throws.
				try (InputStream is = con.getInputStream();
						OutputStream os = new FileOutputStream(filePath)) {
					byte[] bs = new byte[1024];
					int len;
					// Copies in 1 KB chunks until read returns -1 at end of stream.
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
					}
				}
				// Message 0 goes out only after both streams are closed, so initDanmaku parses a
				// complete file; any exception sends -1, which the handler ignores.
				mHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
			}
		}
	};

	/**
	 * 弹幕下载handler
	 */
	private Handler mHandler = new Handler() {

		// new Handler() binds to the looper of the thread that builds this object, so initDanmaku
		// runs there and not on the download thread.
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what != -1) {
				initDanmaku();
			}
		}
	};

	public UexMediaPlayer(Context context, EBrowserView inParent) {
		super(context, inParent);
	}

	/**
	 * The first call, before any prepare, loads the current episode; later calls only resume the
	 * video and a paused overlay.
	 */
	public void play(String[] data) {
		if (mMediaPlayer == null) {
			initVideoView();
		} else {
			start();
		}
	}

	/** 增加弹幕 */
	public void addDanmaku(String[] params) {
		// Goes to the full-screen PlayerActivity overlay when it exists, else to the inline one,
		// and does nothing when neither exists or params[0] is not JSON. E.g.
		// {"text":"hi","textColor":"#FF0000"} adds a red comment of type 1 and base size 25.
		if (PlayerActivity.mDanmakuView != null || mDanmakuView != null) {
			JSONObject jsObject = null;
			try {
				jsObject = new JSONObject(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// Defaults used when showType or textSize is missing or null in the JSON.
			int showType = 1;
			double textSize = 25;

			if (!jsObject.isNull("showType")) {
				try {
					showType = jsObject.optInt("showType");
				} catch (Exception e) {
				}
			}

			if (!jsObject.isNull("textSize")) {
				try {
					textSize = jsObject.optDouble("textSize");
				} catch (Exception e) {
				}
			}
			BaseDanmaku danmaku = DanmakuFactory.createDanmaku(showType);
			danmaku.text = jsObject.optString("text");
			danmaku.padding = 5;
			danmaku.priority = 1;
			// Marked live with priority 1 so the comment is shown although it was not in the
			// parsed file.
			danmaku.isLive = true;
			try {
				// Stamps the comment with the current play position of whichever player is
				// showing, so it appears at once and not at time 0.
				if (PlayerActivity.videoView != null) {
					danmaku.time = PlayerActivity.videoView
							.getCurrentPosition();
				} else if (mDanmakuView != null) {
					danmaku.time = videoView.getCurrentPosition();
				}
			} catch (Exception e) {
			}
			// Size is scaled by screen density less 0.6, e.g. 25 at density 2.0 gives 25 × 1.4 =
			// 35. The screen's density is read directly, as mParser is unset until initDanmaku runs.
			danmaku.textSize = (float) textSize
					* (mContext.getResources().getDisplayMetrics().density - 0.6f);

			// A missing or unparsable text colour falls back to black; the shadow, border and
			// underline colours are simply left unset in that case.
			if (!jsObject.isNull("textColor")) {
				try {
					danmaku.textColor = Color.parseColor(jsObject
							.optString("textColor"));
				} catch (Exception e) {
					danmaku.textColor = Color.BLACK;
				}
			} else {
				danmaku.textColor = Color.BLACK;
			}

			if (!jsObject.isNull("textShadowColor")) {
				try {
					danmaku.textShadowColor = Color.parseColor(jsObject
							.optString("textShadowColor"));
				} catch (Exception e) {
				}
			}

			if (!jsObject.isNull("borderColor")) {
				try {
					danmaku.borderColor = Color.parseColor(jsObject
							.optString("borderColor"));
				} catch (Exception e) {
				}
			}

			if (!jsObject.isNull("underlineColor")) {
				try {
					danmaku.underlineColor = Color.parseColor(jsObject
							.optString("underlineColor"));
				} catch (Exception e) {
				}
			}

			try {
				if (PlayerActivity.mDanmakuView != null) {
					PlayerActivity.mDanmakuView.addDanmaku(danmaku);
				} else if (mDanmakuView != null) {
					mDanmakuView.addDanmaku(danmaku);
				}
			} catch (Exception e) {
			}
		}
	}

	public void playNext(String[] data) {
		playNext();
	}

	public void playPre(String[] data) {
		playPre();
	}

	public void pause(String[] data) {
		pause();
	}

	public void stopPlayer(String[] data) {
		stopPlayer();
	}

	/**
	 * Volume is given as 0-100 and scaled to 0-1 for both channels, e.g. "50" gives 0.5. An empty
	 * value sends no callback at all.
	 */
	public void setVolume(String[] arrays) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(arrays[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (mMediaPlayer != null && jsonObject != null) {
			String vol = jsonObject.optString("volume");
			if (!TextUtils.isEmpty(vol)) {
				try {
					volume = Float.parseFloat(vol);
					videoView.setVolume((volume / 100), (volume / 100));
					Log.v("msg", "setVolume:" + vol);
				} catch (Exception e) {
					callBackPluginJs(PLUGIN_NAME + ".cbSetVolume", "0");
					return;
				}
				// Only a value that parsed is echoed back.
				callBackPluginJs(PLUGIN_NAME + ".cbSetVolume", vol);
			}
		} else {
			callBackPluginJs(PLUGIN_NAME + ".cbSetVolume", "0");
		}
	}

	/**
	 * msec is a position in milliseconds and is echoed to cbSeekTo on success. An empty value
	 * sends no callback, and the local seekto leaves the static resume position unchanged.
	 */
	public void seekTo(String[] arrays) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(arrays[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mMediaPlayer != null && jsonObject != null) {
			String msec = jsonObject.optString("msec");
			if (!TextUtils.isEmpty(msec)) {
				try {
					long seekto = Long.parseLong(msec);

					videoView.seekTo(seekto);
				} catch (Exception e) {
					callBackPluginJs(PLUGIN_NAME + ".cbSeekTo", "0");
					return;
				}
				callBackPluginJs(PLUGIN_NAME + ".cbSeekTo", msec);
			}
		} else {
			callBackPluginJs(PLUGIN_NAME + ".cbSeekTo", "0");
		}
	}

	/**
	 * Speed is clamped to 0.5-2 and shown in a toast, e.g. "3" plays at 2 with the maximum-speed
	 * note and "0.3" at 0.5. It needs a prepared player and never calls back.
	 */
	public void setSpeed(String[] arrays) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(arrays[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mMediaPlayer != null && jsonObject != null) {
			String sp = jsonObject.optString("speed");
			if (!TextUtils.isEmpty(sp)) {
				try {
					curSpeed = Float.parseFloat(sp);
					String str = "";
					if (curSpeed > 2) {
						curSpeed = 2;
						str = ",已是最大速度!";
					} else if (curSpeed < 0.5) {
						curSpeed = 0.5f;
						str = ",已是最小速度!";
					}
					mMediaPlayer.setPlaybackSpeed(curSpeed);
					Toast.makeText(mContext, curSpeed + "倍速度" + str,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reports 0 when there is no video view, since getCurrentPosition guards against null.
	 */
	public void myGetCurrentPosition(String[] data) {
		callBackPluginJs(PLUGIN_NAME + ".cbGetCurrentPosition", getCurrentPosition()+"");
	}

	public void myGetDuration(String[] data) {
		if (videoView != null) {
			callBackPluginJs(PLUGIN_NAME + ".cbGetDuration", getDuration()+"");
		} else {
			callBackPluginJs(PLUGIN_NAME + ".cbGetDuration", "0");
		}
	}

	
	/**
	 * mContext must be an Activity here, as in initPlayer and onActivityResult, or the cast
	 * throws.
	 */
	public void init(String[] arrays) {
		LibsChecker.checkVitamioLibs((Activity)mContext);
	}
	
	/**
	 * 初始化播放器
	 */
	public void initPlayer(String[] arrays) {
		// Clears the resume position and tears down any earlier player and view before reading the
		// new settings.
		seekto = 0;
		stopPlayer();
		JSONObject jsonObject = null;

		try {
			jsonObject = new JSONObject(arrays[0]);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		String url = jsonObject.optString("url");
		String inX = jsonObject.optString("x");
		String inY = jsonObject.optString("y");
		String inH = jsonObject.optString("h");
		String inW = jsonObject.optString("w");

		// All four values must be integers in strings or numbers, e.g. "x":"0"; a failure returns
		// without a view or a callback.
		try {
			x = Integer.parseInt(inX);
			y = Integer.parseInt(inY);
			w = Integer.parseInt(inW);
			h = Integer.parseInt(inH);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}

		logoText = jsonObject.optString("logoText");
		logoColor = jsonObject.optString("logoColor");
		logoPos = jsonObject.optString("logoPos");
		qualtity = jsonObject.optString("qualtity");
		logoSize = jsonObject.optString("logoSize");
		danmakuUrl = jsonObject.optString("danmakuUrl");

		if (!jsonObject.isNull("defaultController")) {
			try {
				defaultController = jsonObject.optBoolean("defaultController");
			} catch (Exception e) {
				defaultController = false;
			}
		}

		if (!jsonObject.isNull("showDanmaku")) {
			try {
				showDanmaku = jsonObject.optBoolean("showDanmaku");
			} catch (Exception e) {
				showDanmaku = false;
			}
		}

		if (!jsonObject.isNull("autoPlayNext")) {
			try {
				autoPlayNext = jsonObject.optBoolean("autoPlayNext");
			} catch (Exception e) {
				autoPlayNext = false;
			}
		}

		// Sets video_qualtity only for one of the three names; other text leaves it unchanged.
		if (!TextUtils.isEmpty(qualtity)) {
			if (qualtity.trim().toUpperCase().equals(QUALITY_LOW)) {
				// 标清
				video_qualtity = VideoView.VIDEOQUALITY_LOW;
			} else if (qualtity.trim().toUpperCase().equals(QUALITY_MEDIUM)) {
				// 普清
				video_qualtity = VideoView.VIDEOQUALITY_MEDIUM;

			} else if (qualtity.trim().toUpperCase().equals(QUALITY_HIGH)) {
				// 高清
				video_qualtity = VideoView.VIDEOQUALITY_HIGH;

			}
		}

		// Splits the URL list into episodes, e.g. "a.mp4,b.mp4" gives two and restarts at index 0.
		// An empty url reports to cbInitPlayer but does not return, so strUrlList keeps any
		// earlier list.
		if (!"".equals(url)) {
			strUrlList = url.split(",");
			curIndex = 0;
		} else {
			JSONObject ret = new JSONObject();
			try {
				ret.put("messege", "参数不够");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callBackPluginJs(PLUGIN_NAME + ".cbInitPlayer", ret.toString());
		}

		// The view is built only when the Vitamio library check passes.
		if (LibsChecker.checkVitamioLibs((Activity) mContext)) {
			addPlayerView();
		}
	}

	/**
	 * Only writes a log line; none of its arguments are used.
	 */
	public void setOrientation(String intX, String intY, String intW,
			String intH) {
		Log.v("msg",
				"Play...........................................................");
	}

	/**
	 * 加载视频播放界面
	 */
	public void addPlayerView() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			// Runs on the UI thread because it inflates views and adds them to the window.
			@Override
			public void run() {
				mainView = View.inflate(mContext,
						EUExUtil.getResLayoutID("videoview"), null);
				// Places the view in absolute pixels from the values parsed in initPlayer.
				lparm = new RelativeLayout.LayoutParams(w, h);
				lparm.leftMargin = x;
				lparm.topMargin = y;
				mainView.setFocusable(true);
				mainView.setClickable(false);
				// The view is added to the window before its children are looked up; the lookups
				// below rely on the inflated layout.
				addViewToCurrentWindow(mainView, lparm);
				videoView = (VideoView) mainView.findViewById(EUExUtil
						.getResIdID("videoView"));
				logo = (TextView) mainView.findViewById(EUExUtil
						.getResIdID("logo"));
				left = mainView.findViewById(EUExUtil.getResIdID("left"));
				right = mainView.findViewById(EUExUtil.getResIdID("right"));
				Log.v("msg", "addview.............");
				// Back and share taps only report cbBack and cbShare with "0" to the page.
				left.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						callBackPluginJs(PLUGIN_NAME + ".cbBack", "0");
					}
				});
				right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callBackPluginJs(PLUGIN_NAME + ".cbShare", "0");
					}
				});

				videoView.setClickable(false);

				// The overlay is wired up only when a danmaku source was given; otherwise
				// mDanmakuView stays null and every danmaku method does nothing.
				if (!TextUtils.isEmpty(danmakuUrl)) {
					mDanmakuView = (IDanmakuView) mainView
							.findViewById(EUExUtil.getResIdID("sv_danmaku"));

					// 弹幕描边样式
					DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(
							2, 3).setDuplicateMergingEnabled(false);

					// A remote URL is downloaded in the background and initDanmaku follows through
					// mHandler. A local path is used only if it contains /sdcard/; any other value
					// leaves filePath as it was.
					if (danmakuUrl.startsWith("http://")
							|| danmakuUrl.startsWith("https://")) {
						new Thread(download).start();
					}else{
						if(danmakuUrl.contains("/sdcard/")){
							filePath = danmakuUrl;
						}
					}

				}

				progressBar = (ProgressBar) mainView.findViewById(EUExUtil
						.getResIdID("progressBar"));
				// Shown while buffering, and hidden again in onPrepared.
				progressBar.setVisibility(View.VISIBLE);
				videoView.setMediaBufferingIndicator(progressBar);
				if (!TextUtils.isEmpty(logoText)) {
					logo.setText(logoText);
					if (!TextUtils.isEmpty(logoText)) {
						try {
							logo.setTextColor(Color.parseColor(logoColor));
						} catch (Exception e) {
							logo.setTextColor(Color.parseColor("#FFFFFFFF"));
						}
					} else {
						logo.setTextColor(Color.parseColor("#FFFFFFFF"));
					}

					if (!TextUtils.isEmpty(logoSize)) {
						try {
							logo.setTextSize(Float.parseFloat(logoSize));
						} catch (Exception e) {
						}
					}
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// A logo position matching none of the four names adds no rules, so
					// RelativeLayout puts the logo at its default top-left.
					if (TextUtils.isEmpty(logoPos)) {
						logoPos = POS_TOP_RIGHT;
					}

					if (logoPos.trim().toUpperCase().equals(POS_TOP_LEFT)) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					} else if (logoPos.trim().toUpperCase()
							.equals(POS_TOP_RIGHT)) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else if (logoPos.trim().toUpperCase()
							.equals(POS_BUTTOM_LEFT)) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					} else if (logoPos.trim().toUpperCase()
							.equals(POS_BUTTOM_RIGHT)) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					}
					lp.setMargins(5, 5, 5, 5);
					logo.setLayoutParams(lp);
					logo.setVisibility(View.VISIBLE);
				} else {
					logo.setVisibility(View.GONE);
				}
				
				// A local file can be parsed at once, before the video starts; remote files wait
				// for the download message.
				if(danmakuUrl.contains("/sdcard/")){
					initDanmaku();
				}
				
				initVideoView();
			}
		});
	}

	/**
	 * 初始化弹幕数据
	 */
	private void initDanmaku() {
		// The overlay's visibility follows showDanmaku, then its parser is built from filePath.
		if (mDanmakuView != null) {
			if (showDanmaku) {
				mDanmakuView.show();
			} else {
				mDanmakuView.hide();
			}
			mParser = createParser(filePath);

			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				// Runs once the parser has finished, starting the comments at the video's current
				// position so they line up with playback.
				@Override
				public void prepared() {
					mDanmakuView.start(videoView.getCurrentPosition());
				}
			});

			mDanmakuView.prepare(mParser);
			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(true);
			((View) mDanmakuView).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					videoView.toggleMediaControlsVisiblity();
				}
			});
		}
	}

	/**
	 * 加载解析器
	 * 
	 * @param path 弹幕文件路径
	 */
	private BaseDanmakuParser createParser(String path) {

		// With no file, an empty Danmakus list is returned so prepare still completes.
		if (path == null) {
			return new BaseDanmakuParser() {

				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		}

		// Uses the Bilibili-format loader; an IllegalDataException is swallowed and the parser
		// reads whatever data source the loader holds.
		ILoader loader = DanmakuLoaderFactory
				.create(DanmakuLoaderFactory.TAG_BILI);

		try {
			loader.load(path);
		} catch (IllegalDataException e1) {
		}
		BaseDanmakuParser parser = new BiliDanmukuParser();
		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;

	}

	/**
	 * 开始播放初始化
	 */
	private void initVideoView() {

		// Nothing plays until initPlayer has set strUrlList. release(true) drops the previous
		// source before the current episode is loaded.
		if (strUrlList != null && strUrlList.length > 0 && videoView != null) {
			videoView.release(true);
			videoView.setVideoPath(strUrlList[curIndex]);
			videoView.setVideoQuality(video_qualtity);
			videoView.requestFocus();
			videoView.setObj(this);
			// With the default controller, the back and share buttons are shown and hidden along
			// with it.
			if (defaultController) {
				controller = new MediaController(mContext);
				videoView.setMediaController(controller);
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

			}
			progressBar.setVisibility(View.VISIBLE);
			Log.v("msg", "initVideoView..............");
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					// Keeps the prepared MediaPlayer, applies the pending resume position and then
					// clears it, so the next episode starts at 0.
					mMediaPlayer = mediaPlayer;
					seekTo(seekto);
					progressBar.setVisibility(View.GONE);
					videoView.start();
					seekto = 0;
					Log.v("msg", "getDuration：" + videoView.getDuration());
					Log.v("msg",
							"getCurrentPosition:" + videoView.getCurrentPosition());
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Moves to the next episode, wrapping to the first, only when autoPlayNext was
					// set in initPlayer.
					if (autoPlayNext) {
						playNext();
					}
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(mContext, "无法播放该视频", Toast.LENGTH_LONG).show();
					// Handled here, so the player does not go on to the completion listener.
					return true;
				}
			});
			// After every seek the overlay jumps to the video's new position, if it is prepared.
			videoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					if (mDanmakuView != null && mDanmakuView.isPrepared()) {
						mDanmakuView.seekTo(videoView.getCurrentPosition());
					}
				}
			});
		}
	}

	public void setClickLeft(String[] arrays) {

	}

	public void setClickRight(String[] arrays) {

	}

	public void setFullScreen(String[] arrays) {
		setFullScreen();
	}

	public void showDanmaku(String[] arrays) {
		// Acts only on a prepared overlay; otherwise showDanmaku is unchanged and a later
		// initDanmaku uses the old value.
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.show();
			showDanmaku = true;
		}
	}

	public void hideDanmaku(String[] arrays) {
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.hide();
			showDanmaku = false;
		}
	}

	/**
	 * 全屏显示
	 */
	public void setFullScreen() {
		// The position is read before stopPlayer runs, which happens 200 ms later on a Handler;
		// strUrlList must already be set by initPlayer.
		final long seekto = getCurrentPosition();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				stopPlayer();
			}
		}, 200);

		Intent intent = new Intent(mContext, PlayerActivity.class);
		intent.putExtra("url", strUrlList[curIndex]);
		intent.putExtra("seekto", seekto);
		intent.putExtra("logoColor", logoColor);
		intent.putExtra("logoSize", logoSize);
		intent.putExtra("logoText", logoText);
		intent.putExtra("logoPos", logoPos);
		intent.putExtra("video_qualtity", video_qualtity);
		intent.putExtra("filePath", filePath);
		intent.putExtra("showDanmaku", showDanmaku);
		// The activity's result comes back to onActivityResult under mMyActivityRequestCode.
		startActivityForResult(intent, mMyActivityRequestCode);
		instance = this;
	}

	/**
	 * 播放下一集
	 */
	public void playNext() {
		// Needs strUrlList from initPlayer. Wraps past the end, e.g. with 3 URLs index 2 goes to
		// 0.
		curIndex = curIndex + 1;
		if (strUrlList.length <= curIndex) {
			curIndex = 0;
		}
		initVideoView();
	}

	/**
	 * 播放上一集
	 */
	public void playPre() {
		// Wraps before the start, e.g. with 3 URLs index 0 goes to 2.
		curIndex = curIndex - 1;
		if (curIndex < 0) {
			curIndex = strUrlList.length - 1;
		}
		initVideoView();
	}

	/**
	 * 停止播放
	 */
	public void stopPlayer() {
		// Stops playback and takes the view out of the window, but keeps mMediaPlayer, curIndex
		// and the URL list, unlike stop(String[]).
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (mainView != null) {
			removeViewFromCurrentWindow(mainView);
		}
		mainView = null;

		// Danmaku teardown runs on a separate thread. mDanmakuView is cleared here, so a view that
		// addPlayerView assigns next is not touched by it.
		final IDanmakuView danmakuView = mDanmakuView;
		mDanmakuView = null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (danmakuView != null) {
						// Stopped, cleared, emptied and then released, in that order, on the
						// captured reference.
						danmakuView.stop();
						danmakuView.clear();
						danmakuView.removeAllDanmakus();
						danmakuView.release();
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public void stop(String[] arrays) {
		// Stops playback but leaves the view in place; clearing mMediaPlayer makes the next play()
		// reload through initVideoView, and curIndex goes back to the first episode.
		if (videoView != null) {
			videoView.stopPlayback();
			if (mMediaPlayer != null) {
				mMediaPlayer = null;
			}
			curIndex = 0;
			if (mDanmakuView != null) {
				mDanmakuView.clear();
				mDanmakuView.stop();
			}
		}
	}

	/**
	 * Reports "0" while playing and "1" otherwise, including when there is no video view.
	 */
	public void playState(String[] arrays) {
		String PlayState;
		if (isPlaying()) {
			PlayState = "0";
		} else {
			PlayState = "1";
		}
		callBackPluginJs(PLUGIN_NAME + ".cbPlayState", PlayState);
	}

	@Override
	public void start() {
		if (videoView != null) {
			videoView.start();
		}
		// Resumes the overlay only if it was paused, so resume is never called on a running
		// overlay.
		if (mDanmakuView != null && mDanmakuView.isPrepared()&&mDanmakuView.isPaused()) {
			mDanmakuView.resume();
		}
	}

	@Override
	public void pause() {
		if (videoView != null) {
			videoView.pause();
		}
		
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.pause();
		}
	}

	
	/**
	 * Pause and resume for the overlay alone, each guarded by the overlay's own state; the video
	 * is not touched.
	 */
	public void pauseDanmakuView(){
		if (mDanmakuView != null && mDanmakuView.isPrepared()&&!mDanmakuView.isPaused()) {
			mDanmakuView.pause();
		}
	}
	
	public void resumeDanmakuView(){
		if (mDanmakuView != null && mDanmakuView.isPrepared()&&mDanmakuView.isPaused()) {
			mDanmakuView.resume();
		}
	}
	
	@Override
	public long getDuration() {
		return videoView != null ? videoView.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition() {
		return videoView != null ? videoView.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(long pos) {
		if (videoView != null) {
			videoView.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		return videoView != null ? videoView.isPlaying() : false;
	}

	@Override
	public int getBufferPercentage() {
		return videoView != null ? videoView.getBufferPercentage() : 0;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public void toggleFullScreen() {
	}

	/**
	 * Acts on the full-screen activity's video view, not on the inline one.
	 */
	public void closeFullScreen() {
		if (PlayerActivity.videoView != null) {
			PlayerActivity.videoView.toggleFullScreen();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// The resume position is cleared before the result is read; only the isDone=false branch
		// sets it again.
		seekto = 0;
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == mMyActivityRequestCode && resultCode == Activity.RESULT_OK) {
			if (LibsChecker.checkVitamioLibs((Activity) mContext)&&data!=null) {
				boolean isDone = data.getBooleanExtra("isDone", false);
				// isDone false rebuilds the inline view at the returned seekto; isDone true moves
				// to the next episode with wrap-around, starting at 0.
				if (!isDone) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							seekto = data.getLongExtra("seekto", 0);
							Log.v("msg", "seekto:" + seekto);
							stopPlayer();
							addPlayerView();
						}
					}, 200);
				} else {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							curIndex = curIndex + 1;
							if (strUrlList.length <= curIndex) {
								curIndex = 0;
							}

							stopPlayer();
							addPlayerView();
						}
					}, 200);

				}
			}
		}
	}

	@Override
	protected boolean clean() {
		if (mainView != null) {
			removeViewFromCurrentWindow(mainView);
			mainView = null;
		}

		if (videoView != null) {
			seekto = videoView.getCurrentPosition();
		}
		pause();
		if(danmakuUrl.contains("/sdcard/")){
			return true;
		}
		// A null filePath makes new File throw, which the catch absorbs, so clean still returns
		// true.
		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * Wraps the call in a check that the page defines the function and passes jsonData as a
	 * single-quoted string, e.g. cbSeekTo with "1500" gives
	 * javascript:if(uexShipinPlus.cbSeekTo){uexShipinPlus.cbSeekTo('1500');}.
	 */
	public void callBackPluginJs(String methodName, String jsonData) {
		String js = "javascript:if(" + methodName + "){" + methodName + "("
				+ "'" + jsonData + "'" + ");}";
		onCallback(js);
	}

}
