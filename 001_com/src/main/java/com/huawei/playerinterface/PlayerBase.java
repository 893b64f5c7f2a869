/*
 * Common base for DmpPlayer implementations that stores one listener of each kind. It offers
 * notify methods that subclasses call to forward engine events, and each does nothing when its
 * listener is unset. A static count of player objects rises in the constructor and falls in
 * release, so each release call should pair with exactly one construction. notifyError also
 * records the code that getErrorCode later returns, and getProperties gives null for every item.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEBWSwitchInfo;
import com.huawei.PEPlayerInterface.PEHttpDownInfo;
import com.huawei.PEPlayerInterface.PESegDownInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.playerinterface.parameter.HAGetParam;

/**
 * 
 * 播放器封装基类，包含播放接口的公共实现，预留的可公共实现放到本类中
 * 
 */
public abstract class PlayerBase implements DmpPlayer {

    private static final String TAG = "HAPlayer_PlayerBase";
    /**
     * Shared by every instance, this holds constructions minus releases and is logged on each
     * change. No bound is applied, so an unmatched release takes it below zero.
     */
    private static int playerRef = 0;
    /**
     * Holds the last code passed to notifyError and stays 0 until the first error.
     */
    protected int errorCode = 0;
    
    protected DmpPlayer.OnPreparedListener preparedListener = null;
    protected DmpPlayer.OnCompletionListener completionListener = null;
    private DmpPlayer.OnBufferingUpdateListener bufferingUpdateListener = null;
    private DmpPlayer.OnSeekListener seekListener = null;
    private DmpPlayer.OnVideoSizeChangedListener videoSizeChangedListener = null;
    private DmpPlayer.OnErrorListener errorListener = null;
    private DmpPlayer.OnInfoListener infoListener = null;

    public PlayerBase()
    {
        increaseRef();
        PlayerLog.i(TAG, "PlayerBase create playerRef:" + playerRef);
    }

    /**
     * Public, so code outside construction and release can also move the shared count.
     */
    public static void increaseRef()
    {
        playerRef++;
    }
    
    public static void decreaseRef()
    {
        playerRef--;
    }
    
    protected int getErrorCode()
    {
        return errorCode;
    }

	@Override
	public Object getProperties(HAGetParam item) {
	    // The switch has only a default branch, so every item falls through to the error log and
	    // null. A null item throws NullPointerException at the switch.
	    switch(item)
		{
		    default:
		    	break;
		}
	    PlayerLog.e(TAG, "getProperties fail no item:" + item);
		return null;
	}
	
	@Override
	public void release(){
		// Here release only lowers the shared count, and all registered listeners stay in place.
		decreaseRef();
	    PlayerLog.i(TAG, "PlayerBase release playerRef:"+playerRef);
	}
	
	//实现OnListener接口************************************************************************
  @Override
    public void setOnPreparedListener(DmpPlayer.OnPreparedListener listener)
    {
        PlayerLog.d(TAG, "setOnPreparedListener()");
        // Passing null clears the listener, after which notifyPrepared does nothing. Every setter
        // below behaves the same way.
        preparedListener = listener;
    }
    
    @Override
    public void setOnCompletionListener(DmpPlayer.OnCompletionListener listener)
    {
        PlayerLog.d(TAG, "setOnCompletionListener()");
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(DmpPlayer.OnBufferingUpdateListener listener)
    {
        PlayerLog.d(TAG, "setOnBufferingUpdateListener()");
        bufferingUpdateListener = listener;
    }
    
    @Override
    public void setOnSeekListener(DmpPlayer.OnSeekListener listener)
    {
        PlayerLog.d(TAG, "setOnSeekCompleteListener()");
        seekListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(DmpPlayer.OnVideoSizeChangedListener listener)
    {
        PlayerLog.d(TAG, "setOnVideoSizeChangedListener()");
        videoSizeChangedListener = listener;
    }
    
    @Override
    public void setOnErrorListener(DmpPlayer.OnErrorListener listener)
    {
        PlayerLog.d(TAG, "setOnErrorListener() :" + listener );
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(DmpPlayer.OnInfoListener listener)
    {
        PlayerLog.d(TAG, "setOnInfoListener()");
        infoListener = listener;
    }
    
    //实现Notify 接口************************************************************************

    public void notifyPrepared(DmpPlayer mp)
    {
        if (preparedListener != null)
        {
            preparedListener.onPrepared(mp);
        }
    }

    public void notifyCompletion(DmpPlayer mp)
    {
        if (completionListener != null)
        {
            completionListener.onCompletion(mp);
        }
    }

    public void notifyBufferingUpdate(DmpPlayer mp, int percent)
    {
        if (bufferingUpdateListener != null)
        {
            bufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }
    
    /**
     * Start of playback is delivered through the buffering-update listener, so it needs
     * setOnBufferingUpdateListener and has no setter of its own.
     */
    public void notifyStartPlaying(DmpPlayer mp)
    {
        if (bufferingUpdateListener != null)
        {
            bufferingUpdateListener.onStartPlaying(mp);
        }
    }

    public void notifySeekComplete(DmpPlayer mp)
    {
        if (seekListener != null)
        {
            seekListener.onSeekComplete(mp);
        }
    }

    /**
     * The seek overrides call this before asking the engine to seek, so onSeekStart always comes
     * before any seek result.
     */
    public void notifySeekStart(DmpPlayer mp)
    {
        if (seekListener != null)
        {
            seekListener.onSeekStart(mp);
        }
    }
    
    public void notifyVideoSizeChanged(DmpPlayer mp, int width, int height)
    {
        if (videoSizeChangedListener != null)
        {
            videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }
    
    public boolean notifyError(DmpPlayer mp, int what, int extra, Object message){
        // The code is stored before the listener check, so getErrorCode reports it even when no
        // error listener is set. The method returns the listener's answer, or false when there is
        // none.
        errorCode = what;
        if (errorListener != null)
        {
            return errorListener.onError(mp, what, extra, message);
        }
        
        return false;
    }
    
    /**
     * Returns the listener's answer, or false when no info listener is set.
     */
    public boolean notifyInfo(DmpPlayer mp, int what, int extra, Object message){
        if (infoListener != null)
        {
            return infoListener.onInfo(mp, what, extra, message);
        }
        return false;
    }

    /**
     * This method and the two after it pass their typed payload to the same onInfo callback as
     * notifyInfo, but discard its return value.
     */
    public void notifyHttpDownInfo(DmpPlayer mp, int what, int extra, PEHttpDownInfo message) {
        if (infoListener != null)
        {
            infoListener.onInfo(mp, what, extra, message);
        }

    }

    public void notifyBWSwitchInfo(DmpPlayer mp, int what, int extra, PEBWSwitchInfo message) {
        if (infoListener != null) {
            infoListener.onInfo(mp, what, extra, message);
        }
    }

    public void notifySegDownInfo(DmpPlayer mp, int what, int extra, PESegDownInfo message) {
        if (infoListener != null) {
            infoListener.onInfo(mp, what, extra, message);
        }
    }

}
