/*
 * Shows a Google Cast control panel over the video detail screen and drives playback on the Cast
 * receiver through the activity's CastHelper and its RemoteMediaClient. setActivity must be called
 * with a PhoneVodDetailActivity before anything else works. It caches that activity's player
 * controller, local player and CastHelper, and registers this view as their playable and
 * queue-status listener. The public castListener turns cast status changes into UI and playback
 * steps: Connecting pauses the local player and shows a loading bar, Connected loads the current
 * video on the receiver, Cast enables seeking, and Disconnect hides the panel and returns the
 * local player to the last remote position. Remote progress updates move the seek bar and also
 * rewind and pause the receiver near the end of the video.
 */
package com.huawei.videocloud.ui.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;
import com.huawei.android.cmpak.R;
import com.huawei.videocloud.framework.utils.ScreenUtils;
import com.huawei.videocloud.framework.widget.LoadingBarView;
import com.huawei.videocloud.logic.cast.CastHelper;
import com.huawei.videocloud.logic.cast.CastListener;
import com.huawei.videocloud.logic.cast.CastMedia;
import com.huawei.videocloud.logic.cast.CastStatus;
import com.huawei.videocloud.logic.impl.player.PlayerSession;
import com.huawei.videocloud.logic.impl.player.core.constant.VideoEnum;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.ui.content.secondary.vod.PhoneVodDetailActivity;
import com.huawei.videocloud.ui.player.VodPlayerController;
import com.huawei.videocloud.ui.player.bean.Playable;
import com.huawei.videocloud.util.ToastUtil2;
import com.elrotec.framework.plugable.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The view is its own click, seek-bar, queue-status and playable listener. The cast status
 * listener is a separate field that getCastListener hands out.
 */
public class CastPlayerMutipleView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CastHelper.QueueStatusListener, VodPlayerController.PlayableListener
{
  /**
   * Taken from the activity's window in setActivity. applyOrientation changes its flags and writes
   * it back, so it must be set before the first orientation change.
   */
  private WindowManager.LayoutParams windowParams;
  private Activity activity;
  private MediaRouteButton mediaRouteButton; 
  /**
   * Local mirror of whether the receiver is playing. The play button click toggles it, queue
   * status 2 and 3 set it, the Cast state sets it to true, and the end-of-video rewind sets it to
   * false.
   */
  private boolean playing = true;
  /**
   * Cached once in setActivity and stays null if no PhoneVodDetailActivity was given.
   */
  private PlayerSession mainPlayer;
  private int screenWidth;
  private int screenHeight;
  /**
   * True while the user drags the seek bar, so that remote progress updates do not overwrite the
   * thumb or the time text.
   */
  private boolean seeking;
  /**
   * Target position in milliseconds, worked out in onProgressChanged and sent to the receiver when
   * the drag ends.
   */
  private int seekPosition;
  private RelativeLayout rootView;
  private ImageView backButton;
  private TextView movieNameText;
  private RelativeLayout powerLayout;
  public ImageView powerChargeImage;
  public View powerProgressView;
  public TextView updateTimeText;
  private TextView statusText;
  private ImageView fullscreenButton;
  private TextView currentTimeText;
  private SeekBar progressBar;
  private TextView totalTimeText;
  private LinearLayout lockLayout;
  private TextView qualityText;
  private ImageView playPauseButton;
  private ImageView lockButton;
  private ImageView seriesButton;
  private ImageView settingButton;
  private LoadingBarView loadingBar;
  private VodPlayerController mutipleViewControl;
  private CastHelper castHelper;
  /**
   * Both sizes hold values divided by display density so they can be passed to
   * TextView.setTextSize, which reads its argument as scaled units.
   */
  private int largeTextSize;
  private int smallTextSize;

  public CastPlayerMutipleView(Context context)
  {
    this(context, null);
  }

  public CastPlayerMutipleView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public CastPlayerMutipleView(Context context, AttributeSet attrs, int defStyleAttr)
  {
	  super(context, attrs, defStyleAttr);
	  // The layout must be inflated into this view before any findViewById call below can find its
	  // children.
	  inflate(getContext(), R.layout.cast_mutiple_view, this);
	  statusText = ((TextView)findViewById(R.id.tv_attention));
	  statusText.setVisibility(View.INVISIBLE);
	  playPauseButton = ((ImageView)findViewById(R.id.iv_cast_play));
	  currentTimeText = ((TextView)findViewById(R.id.tv_cast_current_time));
	  totalTimeText = ((TextView)findViewById(R.id.tv_cast_total_time));
	  progressBar = ((SeekBar)findViewById(R.id.sb_cast_progress));
	  fullscreenButton = ((ImageView)findViewById(R.id.iv_cast_fullscreen));
	  backButton = ((ImageView)findViewById(R.id.iv_cast_back));
	  qualityText = ((TextView)findViewById(R.id.tv_cast_quality));
	  settingButton = ((ImageView)findViewById(R.id.iv_cast_setting));
	  rootView = ((RelativeLayout)findViewById(R.id.rl_cast_rootView));
	  movieNameText = ((TextView)findViewById(R.id.tv_cast_movie_name));
	  movieNameText.setVisibility(View.INVISIBLE);
	  powerLayout = ((RelativeLayout)findViewById(R.id.rl_cast_power_layout));
	  findViewById(R.id.iv_cast_bg_battery);
	  powerChargeImage = ((ImageView)findViewById(R.id.iv_cast_power_charge));
	  powerProgressView = findViewById(R.id.v_cast_power_progress);
	  updateTimeText = ((TextView)findViewById(R.id.tv_cast_update_time));
	  // Seeking stays off until the Cast state arrives, because seek positions need a known
	  // duration.
	  progressBar.setEnabled(false);
	  lockLayout = ((LinearLayout)findViewById(R.id.ll_cast_lock_about));
	  lockLayout.setVisibility(View.GONE);
	  lockButton = ((ImageView)findViewById(R.id.iv_cast_lock));
	  seriesButton = ((ImageView)findViewById(R.id.iv_cast_series));
	  mediaRouteButton = ((MediaRouteButton)findViewById(R.id.media_btn_cast));
	  // A result of 0 is the success code from GoogleApiAvailability, so the Cast button is wired
	  // only when Play services can serve it.
	  if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == 0)
	  {
		  CastButtonFactory.setUpMediaRouteButton(getContext(), mediaRouteButton);
		  Logger.d("CastPlayerMutipleView", "this devices has google service, need setUpMediaRouteButton.");
	  }
	  else 
	  {
		  mediaRouteButton.setVisibility(View.GONE);
		  Logger.d("CastPlayerMutipleView", "this devices has no google service, no need setUpMediaRouteButton.");
	  }
	  lockLayout.setVisibility(View.GONE);
	  // The activity is still null while the constructor runs, so this call logs and returns. The
	  // landscape layout takes effect on a later configuration change.
	  int currentOrientation = getResources().getConfiguration().orientation;
	  if (currentOrientation != android.content.res.Configuration.ORIENTATION_PORTRAIT)
	  {
		  applyOrientation(currentOrientation);
	  } 
	  playPauseButton.setOnClickListener(this);
	  fullscreenButton.setOnClickListener(this);
	  backButton.setOnClickListener(this);
	  progressBar.setOnSeekBarChangeListener(this);
	  getScreenSize();
	  // Example: a dimension of 36 px at density 2.0 gives (int)(18 + 0.5) = 18, so the result is
	  // rounded to the nearest whole unit.
	  largeTextSize = getResources().getDimensionPixelSize(R.dimen.h2);
	  smallTextSize = getResources().getDimensionPixelSize(R.dimen.h5);
	  float scale = getResources().getDisplayMetrics().density;
	  largeTextSize = (int)(largeTextSize / scale + 0.5F);
	  smallTextSize = (int)(smallTextSize / scale + 0.5F);
  }

  public CastListener getCastListener()
  {
	  return castListener;
  }

  /**
   * Reads the player through the controller each time it is called. It returns null unless the
   * activity is a PhoneVodDetailActivity whose controller is set.
   */
  private PlayerSession getMainPlayer()
  {
	  VodPlayerController playerControl = getMutipleViewControl();
	  if (playerControl != null)
	  {
		  return playerControl.mainPlayer;
	  }
	  return null;
  }

  /**
   * Returns null for any activity that is not a PhoneVodDetailActivity. This makes every feature
   * that depends on the controller a no-op in that case.
   */
  private VodPlayerController getMutipleViewControl()
  {
	  if (activity != null) {
		  if ((activity instanceof PhoneVodDetailActivity))
		  {
			  return ((PhoneVodDetailActivity)activity).playerControl;
		  }
	  }
	  return null;
  }

  /**
   * Formats milliseconds as "MM:SS" below one hour and as "HH:MM:SS" from one hour up. Examples:
   * 65,000 gives "01:05" and 3,725,000 gives "01:02:05".
   */
  private static String formatTime(long millisecond)
  {
	  String displayText ="00:00:00";
	  // Rounds to the nearest second. For example, 5,400 ms gives 5 s. Zero or negative input,
	  // such as the -1000 unknown duration, falls through to "00:00:00".
	  long totalSecond = (long)(0.5F + 1.0F * (float)millisecond / 1000.0F);
	  if (totalSecond > 0L)
	  {
		  long minute = totalSecond / 60L;
		  long second = totalSecond % 60L;
		  if (minute > 0L)
		  {
			  long hour = minute / 60L;
			  long current_minute = minute % 60L;
			  if (hour > 0L)
			  {
				  String hourText = formatTimePart(hour, true);
				  String minuteText = formatTimePart(current_minute, true);
				  String secondText = formatTimePart(second, false);
				  displayText = hourText+ minuteText + secondText;
			  }
			  else
			  {
				  String minuteText = formatTimePart(current_minute, true);
				  String secondText = formatTimePart(second, false);
				  displayText = minuteText + secondText;
			  }
		  }
		  else
		  {
			  // Under a minute the seconds are padded by hand. For example, 7 gives "00:07" and 42
			  // gives "00:42".
			  displayText = "00:0"+second;
			  if (second > 9L) {
				  displayText = "00:"+second;
			  } 
		  }
	  }
	  return displayText;
  }

  /**
   * Pads the value to two digits and can append a colon. For example, (7, true) gives "07:" and
   * (12, false) gives "12".
   */
  private static String formatTimePart(long timePart, boolean hasSeparator)
  {
	  return timePart > 9L ? timePart +(hasSeparator ? ":" : "") : "0" + timePart +(hasSeparator ? ":" : "");
  }

  public void setMovieName(String name)
  {
	  if (movieNameText != null)
		  movieNameText.setText(name);
  }

  /**
   * The activity must be stored first, because the three getters below all read it. Otherwise the
   * cached player, helper and controller stay null.
   */
  public void setActivity(Activity activity)
  {
	  this.activity = activity;
	  mainPlayer = getMainPlayer();
	  castHelper = getCastHelper();
	  mutipleViewControl = getMutipleViewControl();
	  if (this.activity != null)
		  windowParams = this.activity.getWindow().getAttributes();
	  // Registering here makes onPlayable and onQueueStatusUpdated reach this view. Without this
	  // call the series and route-button state never change.
	  if (mutipleViewControl != null)
		  mutipleViewControl.playableListener = this;

	  if (castHelper != null)
		  castHelper.queueListener = this;
  }

  @Override
  public void onClick(View view)
  {
	  switch (view.getId())
	  {
		  default:
			  break;

		  case R.id.iv_cast_back:
			  if (mutipleViewControl != null)
			  {
				  mutipleViewControl.onBackClicked();
				  ToastUtil2.showShortToast(getContext(), "返回键被点击了");
			  }
			  Logger.d("CastPlayerMutipleView", "castback键被点击了");
			  break;
		  case R.id.iv_cast_play:
			  Logger.d("CastPlayerMutipleView", "cast小屏play键被点击了");
			  ToastUtil2.showShortToast(activity, "cast小屏play键被点击了");
			  // The icon is chosen from the state before the toggle: while playing it switches to
			  // the play icon and pauses the receiver, otherwise it shows the stop icon and
			  // resumes.
			  playPauseButton.setImageResource(this.playing ? R.drawable.play_icon_play : R.drawable.play_stop);
			  CastHelper currentCastHelper = getCastHelper();
			  if (currentCastHelper != null)
			  {
				  if (playing)
					  currentCastHelper.pause();
				  else
				  {
					  Logger.d("CastHelper", "play");
					  RemoteMediaClient remoteMediaClient = currentCastHelper.getRemoteMediaClient();
					  if (remoteMediaClient != null)
						  remoteMediaClient.play();
					  else
						  Logger.e("CastHelper", "play failed, remote client or media info is null");
				  }
				  // The state flips only when a CastHelper exists. It flips even when the remote
				  // client is missing and play was not sent.
				  playing = !playing;
			  }
			  break;
		  case R.id.iv_cast_fullscreen:
			  Logger.d("CastPlayerMutipleView", "cast小屏fullscreen键被点击了");
			  if (mutipleViewControl != null)
			  {
				  mutipleViewControl.onFullScreenClicked();
				  ToastUtil2.showShortToast(getContext(), "fullscreen键被点击了");
			  }
			  break;
		  }
  }

  /**
   * Reads the helper from the activity on each call, unlike the castHelper field, which is cached
   * in setActivity.
   */
  private CastHelper getCastHelper()
  {
	  CastHelper helper;
	  if ((activity != null) && 
			  ((activity instanceof PhoneVodDetailActivity)))
	  {
		  helper = ((PhoneVodDetailActivity)activity).castHelper;
		  return helper;
	  }
	  helper = null;
	  return helper;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
	  // Only drags by the user count, and only after the Cast state has replaced the -1000 unknown
	  // duration.
	  if ((fromUser) && (duration != -1000L))
	  {
		  // Example: progress 250 of max 1000 with a duration of 3,600,000 ms gives 900,000 ms,
		  // which is shown as "15:00".
		  seekPosition = (int)(0.5F + 1.0F * (float)seekBar.getProgress() / seekBar.getMax() * (float)duration);
		  currentTimeText.setText(formatTime(seekPosition));
		  ToastUtil2.showShortToast(activity, "currentTime:"+ seekPosition);
	  }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
	  // Stops onProgressUpdated from moving the bar under the user's finger.
	  seeking = true;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
	  // Cleared before the seek is sent, so the next progress update can move the bar again.
	  seeking = false;
	  CastHelper currentCastHelper = getCastHelper();
	  if (currentCastHelper != null)
	  {
		  // RemoteMediaClient.seek takes milliseconds, which is the same unit seekPosition was
		  // worked out in.
		  long position = seekPosition;
		  ResultCallback<Result> seekCallback = new ResultCallback<Result>()
		  {
			  @Override
			  public final void onResult(@NonNull Result result)
			  {
				  ToastUtil2.showLongToast(getContext(), "result:" + result);
			  }
		  };
		  Logger.d("CastHelper", "seek to: " + position);
		  RemoteMediaClient remoteMediaClient = currentCastHelper.getRemoteMediaClient();
		  if (remoteMediaClient != null)
			  remoteMediaClient.seek(position).setResultCallback(seekCallback);
		  else
			  Logger.e("CastHelper", "seek failed, remote client or media info is null");
	  }
  }

  // -1000 means the duration is not known yet
  private long duration = -1000L;
  /**
   * Last position reported by the receiver. The value -1 means no progress has arrived yet, and
   * then Disconnect skips seeking the local player.
   */
  private long currentPosition = -1L;
  private boolean loaded = false;
  /**
   * Set by onPlayable. The landscape layout shows the media route button only after this is true.
   */
  private boolean hasPlayable = false;
  /**
   * Decides whether the series button is visible in the landscape layout.
   */
  private boolean isSeries = false;

  @Override
  protected void onConfigurationChanged(Configuration newConfig)
  {
	  super.onConfigurationChanged(newConfig);
	  Logger.d("CastPlayerMutipleView", "onConfigurationChanged");
	  // Uses the new orientation from the configuration rather than reading the resources again.
	  applyOrientation(newConfig.orientation);
  }

  private void applyOrientation(int orientation)
  {
	  // Both checks must pass, because the code below writes to the activity window and the root
	  // view's layout parameters.
	  if (this.rootView == null)
	  {
		  Logger.d("CastPlayerMutipleView", "mRootView is null");
		  return;
	  }
	  if (this.activity == null)
	  {
		  Logger.d("CastPlayerMutipleView", "activity is null");
		  return;
	  }
	  ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
	  // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, the same constant the constructor
	  // compares against.
	  if (1 == orientation)
	  {
		  // -1025 is the bitwise complement of 1024, so this AND clears exactly the bit that the
		  // landscape branch sets with |= 1024.
		  this.windowParams.flags &= -1025;
		  this.activity.getWindow().setAttributes(this.windowParams);
		  this.activity.getWindow().clearFlags(512);
		  layoutParams.height = (9 * (this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth) / 16);
		  // In portrait the root view's height becomes 210 dp converted to pixels.
		  layoutParams.height = ScreenUtils.dip2px(210.0F);
		  this.qualityText.setVisibility(View.GONE);
		  this.settingButton.setVisibility(View.GONE);
		  this.fullscreenButton.setImageResource(R.drawable.fullscreen_selector);
		  this.updateTimeText.setVisibility(View.GONE);
		  this.powerLayout.setVisibility(View.GONE);
		  this.statusText.setTextSize(this.smallTextSize);
		  this.statusText.invalidate();
		  this.movieNameText.setVisibility(View.INVISIBLE);
		  lockLayout.setVisibility(View.GONE);
		  if ((loadingBar != null) && (loadingBar.getVisibility() == View.VISIBLE)) {
			  loadingBar.getLoadingText().setTextSize(smallTextSize);
		  }
	  }
	  else
	  {
		  // Sets the window bit and flag 512 that the portrait branch clears, so switching back
		  // and forth restores the window.
		  this.windowParams.flags |= 1024;
		  this.activity.getWindow().setAttributes(this.windowParams);
		  this.activity.getWindow().addFlags(512);
		  // The shorter screen side is the height in landscape. With a 1080 x 1920 screen the
		  // panel gets 1080 px and fills the screen.
		  layoutParams.height = (this.screenWidth > this.screenHeight ? this.screenHeight : this.screenWidth);
		  this.qualityText.setVisibility(View.VISIBLE);
		  this.settingButton.setVisibility(View.VISIBLE);
		  this.fullscreenButton.setImageResource(R.drawable.player_zoom_selector);
		  // The clock is written only at rotation time and is not refreshed while the view stays
		  // in landscape.
		  String timeText=new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
		  this.updateTimeText.setText(timeText);
		  this.updateTimeText.setVisibility(View.VISIBLE);
		  this.powerLayout.setVisibility(View.VISIBLE);
		  this.statusText.setTextSize(this.largeTextSize);
		  this.statusText.invalidate();
		  this.seriesButton.setVisibility(this.isSeries ? View.VISIBLE : View.GONE);
		  this.lockLayout.setVisibility(View.VISIBLE);
		  this.movieNameText.setVisibility(View.VISIBLE);
		  if ((this.loadingBar != null) && (this.loadingBar.getVisibility() == View.VISIBLE)) {
			  this.loadingBar.getLoadingText().setTextSize(this.largeTextSize);
		  }
		  // The route button appears only when a playable has been received and the button is
		  // enabled.
		  if (this.hasPlayable)
		  {
			  this.mediaRouteButton.setVisibility(this.mediaRouteButton.isEnabled() ? View.VISIBLE : View.GONE);
		  }
		  else
		  {
			  this.mediaRouteButton.setVisibility(View.GONE);
		  }
	  }
	  this.rootView.setLayoutParams(layoutParams);
  }

  private void getScreenSize()
  {
	  // Called once from the constructor. The size is not updated later, and the loading text size
	  // reuses it.
	  Point screenSize = ScreenUtils.getScreenSize(getContext());
	  this.screenWidth = screenSize.x;
	  this.screenHeight = screenSize.y;
  }
  
  @Override
  public final void onPlayable(Playable playable)
  {
	  // Only records state. The series button reflects isSeries on the next switch to landscape.
	  this.hasPlayable = true;
	  if (playable.videoType == VideoEnum.SERIES) {
		  this.isSeries = true;
	  } else {
		  this.isSeries = false;
	  }
  }
  /**
   * True during the 800 ms after the end-of-video rewind. onProgressUpdated returns early while it
   * is set.
   */
  private boolean hasReplayed = false;
  @Override
  public final void onQueueStatusUpdated(int playerState, boolean metadataChanged)
  {
	  // State 2 shows the stop icon and marks playing, state 3 shows the play icon and marks
	  // paused, and state 1 only logs. Any other value leaves the UI unchanged.
	  switch (playerState)
	  {
	  case 2:
		  this.playPauseButton.setImageResource(R.drawable.play_stop);
		  this.playing = true;
		  break;
	  case 1:
		  if ((this.activity != null) && ((this.activity instanceof PhoneVodDetailActivity)))
		  {
			  if (metadataChanged)
				  Logger.d("CastPlayerMutipleView", "IDLE_REASON_FINISHED,replay");
		  }
		  break;
	  case 3:
		  this.playPauseButton.setImageResource(R.drawable.play_icon_play);
		  this.playing = false;
	  }
  }
  
  /**
   * Holds the cast state machine. Each status case runs independently, and UI changes here assume
   * callbacks arrive on the main thread.
   */
  public CastListener castListener = new CastListener()
  {
	  @Override
	  public final void onStatusChanged(CastStatus status, CastStatus prevStatus)
	  {
		  Logger.d("CastPlayerMutipleView", "castStatusChanged, status:" + status + ", preStatus:" + prevStatus);
		  switch (status)
		  {
		  // Loading needs a non-empty playUrl and a non-null playable, both read from the
		  // activity.
		  case Connected:
			  if ((activity != null) && ((activity instanceof PhoneVodDetailActivity)))
			  {
				  PhoneVodDetailActivity detailActivity = (PhoneVodDetailActivity)activity;
				  Logger.d("PhoneVodDetailActivity", "mCastUrl:" + detailActivity.playUrl);
				  ToastUtil2.showShortToast(detailActivity.getApplicationContext(), "mCastUrl:" + detailActivity.playUrl);
				  if (TextUtils.isEmpty(detailActivity.playUrl))
					  Logger.d("PhoneVodDetailActivity", "mCastUrl is empty");
				  else
				  {
					  if (detailActivity.playable != null)
					  {
						  String title = detailActivity.playable.vod.title();
						  String subTitle = detailActivity.playable.vod.getIntroduce();
						  String imageUrl = detailActivity.playable.vod.getPicture().getPosterOfSize(Picture.PictureSize.ORIGINAL);
						  String videoUrl = detailActivity.playable.title;
						  Logger.d("PhoneVodDetailActivity", "title:" + title);
						  Logger.d("PhoneVodDetailActivity", "subTitle:" + subTitle);
						  Logger.d("PhoneVodDetailActivity", "imageUrl:" + imageUrl);
						  if (detailActivity.castPlayerView != null)
							  detailActivity.castPlayerView.setMovieName(title);
						  CastMedia castMedia = new CastMedia();
						  castMedia.title = title;
						  castMedia.subTitle = subTitle;
						  castMedia.imageUrl = imageUrl;
						  castMedia.videoUrl = videoUrl;
						  castMedia.videoType = "video/mp4";
						  if (detailActivity.playerControl != null)
						  {
							  PlayerSession playerSession = detailActivity.playerControl.mainPlayer;
							  if (playerSession != null)
							  {
								  // Resumes on the receiver from the local player's current
								  // position, so casting continues where local playback was.
								  castMedia.position = playerSession.getPosition();
							  }
						  }
						  // Duration is 0 when there is no controller.
						  castMedia.videoDuration = (detailActivity.playerControl != null ? detailActivity.playerControl.getDuration() : 0);
						  castMedia.autoPlay = true;
						  if (detailActivity.castHelper != null)
						  {
							  CastHelper detailCastHelper = detailActivity.castHelper;
							  RemoteMediaClient remoteMediaClient = detailCastHelper.getRemoteMediaClient();
							  if (remoteMediaClient != null)
							  {
								  MediaMetadata metadata = new MediaMetadata(1);
								  metadata.putString("com.google.android.gms.cast.metadata.TITLE", castMedia.title);
								  metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", castMedia.subTitle);
								  if (!TextUtils.isEmpty(castMedia.imageUrl))
									  metadata.addImage(new WebImage(Uri.parse(castMedia.imageUrl)));
								  MediaInfo mediaInfo = new MediaInfo.Builder(castMedia.videoUrl)
										  .setStreamType(1)
										  .setContentType(castMedia.videoType)
										  .setMetadata(metadata)
										  .setStreamDuration(castMedia.videoDuration)
										  .build();
								  // Status and progress listeners are attached before load, so the
								  // first status and progress updates after loading reach the
								  // helper.
								  remoteMediaClient.addListener(detailCastHelper.mediaStatusCallback);
								  remoteMediaClient.addProgressListener(detailCastHelper.progressListener, 0L);
								  remoteMediaClient.load(mediaInfo, castMedia.autoPlay, castMedia.position);
								  // Set right after the load request is sent, not when the load
								  // result arrives.
								  detailCastHelper.setStatus(CastStatus.CastLoading);
							  }
							  else
							  {
								  Logger.e("CastHelper", "load media failed, remote client or media info is null");
							  }
						  }
					  }
					  else
					  {
						  Logger.d("PhoneVodDetailActivity", "mPlayable == NULL");
					  }
				  }
			  }
			  Logger.d("CastPlayerMutipleView", "Connected...");
			  break;
		  case CastLoading:
			  Logger.d("CastPlayerMutipleView", "CastLoading...");
			  break;
		  case Connecting:
			  // The local player pauses while the video goes to the Cast device.
			  if (mainPlayer != null)
				  mainPlayer.pause();
			  // Turns off touch on the local player view while casting. Disconnect turns it back
			  // on.
			  if ((activity != null) && ((activity instanceof PhoneVodDetailActivity)))
			  {
				  PlayerMultipleView playerView = ((PhoneVodDetailActivity)activity).playerView;
				  if (playerView != null) {
					  playerView.setmTouchable(false);
				  }
			  }
			  setVisibility(View.VISIBLE);
			  // The loading bar is created once and added to the root view. Later connects only
			  // show it again.
			  if (loadingBar == null)
			  {
				  loadingBar = new LoadingBarView(activity);
				  loadingBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				  rootView.addView(loadingBar);
				  loadingBar.setWhiteAnim();
				  loadingBar.showLoadImage();
				  TextView loadingText = loadingBar.getLoadingText();
				  loadingText.setText(getResources().getText(R.string.m_player_connecting));
				  loadingText.setVisibility(View.VISIBLE);
				  loadingText.setTextColor(getResources().getColor(R.color.c6));
				  // The text size follows the screen shape captured at construction: if the height
				  // is larger than the width, the small size is used.
				  loadingText.setTextSize(screenHeight > screenWidth ? smallTextSize : largeTextSize);
			  }
			  else
			  {
				  loadingBar.setVisibility(View.VISIBLE);
			  }
			  Logger.d("CastPlayerMutipleView", "Connecting");
			  break;
		  case Disconnect:
			  Logger.d("CastPlayerMutipleView", "Disconnect...");
			  statusText.setVisibility(View.INVISIBLE);
			  if ((activity != null) && ((activity instanceof PhoneVodDetailActivity)))
			  {
				  PlayerMultipleView playerView = ((PhoneVodDetailActivity)activity).playerView;
				  if (playerView != null) {
					  playerView.setmTouchable(true);
				  }
			  }
			  setVisibility(View.GONE);
			  // Moves the local player to the last remote position, in milliseconds cast to int,
			  // so playback continues from where casting stopped.
			  if ((mainPlayer != null) && (currentPosition != -1L))
				  mainPlayer.seekTo((int)currentPosition);
			  // Resets the panel to its starting look: progress 0, "00:00:00" and the stop icon.
			  if ((activity != null) && ((activity instanceof PhoneVodDetailActivity)))
				  ((PhoneVodDetailActivity)activity).updateMediaRouteButton();
			  if ((progressBar != null))
				  progressBar.setProgress(0);
			  else
				  Logger.d("CastPlayerMutipleView", "mSbProgress is null");
			  if (currentTimeText != null)
				  currentTimeText.setText("00:00:00");
			  else
				  Logger.d("CastPlayerMutipleView", "mTvCurrentTime is null");
			  playPauseButton.setImageResource(R.drawable.play_stop);
			  break;
		  case Cast:
			  playing = true;
			  // The seek bar is enabled only from here on. The duration read below replaces -1000,
			  // which enables seeking and the end-of-video check.
			  progressBar.setEnabled(true);
			  if (loadingBar != null)
				  loadingBar.setVisibility(View.GONE);
			  statusText.setText(getResources().getText(R.string.m_player_casting));
			  statusText.setVisibility(View.VISIBLE);
			  if (mainPlayer != null)
			  {
				  // The duration comes from the local player, not from the receiver.
				  duration = mainPlayer.getDuration();
				  totalTimeText.setText(formatTime(duration));
			  }
			  Logger.d("CastPlayerMutipleView", "Cast...");
			  break;
		  }
	  }

	  @Override
	  public final void onProgressUpdated(long currentTime, long totalTime)
	  {
		  Logger.d("castPlayProgress", "castPlayProgress, current:" + currentTime + ", total:" + totalTime);
		  // Whenever remote progress arrives, a local player that is playing (paused flag set, see
		  // PlayerSession) is paused, so only the Cast device plays.
		  if ((mainPlayer != null) && (mainPlayer.paused))
			  mainPlayer.pause();
		  // Stored before the replay checks, so Disconnect can use it even when the UI update is
		  // skipped.
		  currentPosition = currentTime;
		  // hasReplayed is checked again inside the lock on this listener, and the method returns
		  // while the 800 ms window after a rewind is open.
		  if (hasReplayed)
			  synchronized (this)
		  {
				if (hasReplayed) {
			    	Logger.d("CastPlayerMutipleView", "hasReplayed is true");
			    	return;
				}
		  }
		  if ((!seeking) && (!hasReplayed))
		  {
			  currentTimeText.setText(formatTime(currentTime));
			  // Example: 30,000 of 120,000 ms with a max of 100 gives (int)(0.5 + 25) = 25.
			  progressBar.setProgress((int)(0.5F + 1.0F * (float)currentTime / (float)totalTime * progressBar.getMax()));
		  }
		  // Near the end of the video: rewind the receiver and pause it
		  if ((duration - currentPosition < 600L) && (duration - currentPosition > 0L) && (!hasReplayed))
		  {
			  // Runs when the position is less than 600 ms before the end. For example, with a
			  // duration of 120,000 and a position of 119,500 the gap is 500. While the duration
			  // is -1000 the gap is negative, so this never runs.
			  Logger.d("replay", "replay");
			  if (castHelper != null)
			  {
				  Logger.d("CastHelper", "seek to: 100");
				  RemoteMediaClient remoteMediaClient = castHelper.getRemoteMediaClient();
				  if (remoteMediaClient != null)
					  remoteMediaClient.seek(100L);
				  else
					  Logger.e("CastHelper", "seek failed, remote client or media info is null");
				  // The receiver is sent back to 100 ms and paused, and the local flag and icon
				  // are set to match the paused state.
				  castHelper.pause();
				  playing = false;
				  playPauseButton.setImageResource(R.drawable.play_icon_play);
			  }
			  if (progressBar != null)
				  progressBar.setProgress(0);
			  else
				  Logger.d("CastPlayerMutipleView", "mSbProgress is null");
			  if (currentTimeText != null)
				  currentTimeText.setText("00:00:00");
			  else
				  Logger.d("CastPlayerMutipleView", "mTvCurrentTime is null");
			  // Set before the timer is posted, so updates that arrive in between return early at
			  // the check above.
			  hasReplayed = true;
			  // The Handler is bound to the thread that delivers this callback and clears the flag
			  // after 800 ms.
			  new Handler().postDelayed(new Runnable()
			  {
				  @Override
				  public final void run()
				  {
					  hasReplayed = false;
				  }
			  }
			  , 800L);
		  }
	  }
  };

 

}
