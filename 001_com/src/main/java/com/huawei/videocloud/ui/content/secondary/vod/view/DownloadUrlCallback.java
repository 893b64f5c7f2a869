/*
 * Receives the answer to a download-URL request made for a VodDownloadMovieView. Of the
 * VodDetailCallback methods, only showDownloadUrl does anything; the others are empty. With the
 * URL, it shows a toast, builds a DownloadTask describing the vod, stores that task serialized in
 * a new DownloadRecord through DownloadDbHelper, and then starts a DownloadInfoTask. It reads the
 * view's vod, context and definition fields when the answer arrives, so bindVodAndHandler must
 * have set them by then.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.adapter.database.dao.DownloadDbHelper;
import com.huawei.videocloud.adapter.database.entity.DownloadRecord;
import com.huawei.videocloud.controller.content.callback.VodDetailCallback;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.ui.content.secondary.download.bean.DownloadTask;
import com.huawei.videocloud.ui.content.secondary.download.b.DownloadInfoTask;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.util.SerializeUtil;
import com.huawei.videocloud.framework.utils.ToastUtil;

import java.util.List;

public final class DownloadUrlCallback implements VodDetailCallback {
	
	final VodDownloadMovieView view;
	
	public DownloadUrlCallback(VodDownloadMovieView view){
		this.view = view;
	}
	
	@Override
	public void showVodDetail(Vod vod) {}
	
	@Override
	public void sitcomIsInBookmark(String sitcom) {}
	
	@Override
	public void showSitcomList(List<Vod> sitcomList) {}
	
	/**
	 * The record and the info task both take the URL as given, and the definition the panel held
	 * when the answer came in.
	 */
	@Override
	public void showDownloadUrl(String url) {
		ToastUtil.showToast(view.context, view.context.getResources().getString(R.string.m_detail_add_to_download));
		DownloadTask mDownloadInfo = new DownloadTask(null, view.vod.getName());
		mDownloadInfo.vodid = view.vod.getId();
		mDownloadInfo.taskSize = 0;
		mDownloadInfo.taskType = String.valueOf(ColumnHelpUtils.getVodType(view.vod));
		mDownloadInfo.isReallyData="1";
		// The first father vod, when there is one, names the parent; an empty list gets the fixed
		// placeholder name and id below instead.
		if (view.vod.getFatherVodList().size() != 0) {
			mDownloadInfo.fatherVodname = view.vod.getFatherVodList().get(0).getName();
			mDownloadInfo.fatherVodid = view.vod.getFatherVodList().get(0).getVodid();
		}else {
			mDownloadInfo.fatherVodname = "NA_FATEHER_NAME";
			mDownloadInfo.fatherVodid = "NA_FATEHER_ID";
		}
		// The small-size picture title is copied only when the vod has a picture; otherwise the
		// task keeps its default title.
		if (view.vod.getPicture()!=null) {
			mDownloadInfo.title = view.vod.getPicture().getTitleOfSize(Picture.PictureSize.S);
		}
		DownloadRecord db = new DownloadRecord();
		db.vodId = view.vod.getId();
		db.taskInfo = SerializeUtil.serializeTask(mDownloadInfo);
		// A new record starts with status and progress 0 and carries the definition chosen in the
		// panel (480, 600 or 900).
		db.status = 0;
		db.progress = 0;
		db.downloadUrl = url;
		db.definition = view.definition;
		DownloadDbHelper.getInstance(view.context).addRecord(db);
        if(view.vod!=null) new DownloadInfoTask(view.context, url, view.definition, view.vod).execute(new String[]{""});
	}
	
	@Override
	public void showRecmVod(List<Vod> vodList, int resultCode) {}

	@Override
	public void onException(String msg) {}

}
