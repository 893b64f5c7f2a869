/*
 * Shows a grid of a VOD's clips followed by its stills, read from the launching intent's extras,
 * and opens the single clip or still screen for a tapped cell. onCreate builds the grid only when
 * the extras hold a VOD and a still list and the VOD has at least one media file; otherwise the
 * grid stays empty. Positions below the clip count map to clips, and the rest map to stills after
 * subtracting that count. Tapping the back layout finishes the activity.
 */
package com.huawei.videocloud.ui.content.secondary.vod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.base.BaseActivity;
import com.huawei.videocloud.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class VodAllStillsAndTrailerActivity extends BaseActivity implements View.OnClickListener
{
	private Vod vod;
	private TextView tvMyTitle;
	private ArrayList<Picture> stills;
	private ArrayList<VodMediaFile> clips;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_all_stills_tailer_activity);
		findViewById(R.id.common_back_layout).setOnClickListener(this);
		findViewById(R.id.title_line).setVisibility(View.GONE);
		tvMyTitle = (TextView)findViewById(R.id.common_title_center_tv);
		tvMyTitle.setText(getResources().getString(R.string.m_detail_trailer));
		gridView = (GridView)findViewById(R.id.gv_still_list);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				vod = (Vod)bundle.getSerializable("mvod");
				stills = (ArrayList)bundle.getSerializable("stillList");
				clips = (ArrayList)bundle.getSerializable("clipseList");
				if ((vod != null) && (stills != null))
				{
					// The final copies let the click listener use the values read at setup.
					final Vod vod = this.vod;
					final ArrayList<VodMediaFile> clips = this.clips;
					final ArrayList<Picture> stills = this.stills;
					List<VodMediaFile> mediaFiles = vod.getMediaFiles();
					if ((mediaFiles != null) && (mediaFiles.size() != 0))
					{
						gridView.setAdapter(new StillsAdapter(this, clips, stills));
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
							{
								// With 2 clips and 5 stills, position 1 opens clip 1 and position
								// 4 opens still 2.
								if (position < clips.size())
								{
									Intent intent = new Intent(VodAllStillsAndTrailerActivity.this, VodSingleStillOrTrailerActivity.class);
									intent.addFlags(67108864);
									Bundle bundle = new Bundle();
									bundle.putSerializable("mvod", vod);
									bundle.putBoolean("isStill", false);
									// The clip path sends the VOD and the grid position with
									// isStill false, but no still list.
									intent.putExtra("position", position);
									intent.putExtras(bundle);
									intent.setClassName(VodAllStillsAndTrailerActivity.this, "com.huawei.videocloud.ui.content.secondary.vod.VodSingleStillOrTrailerActivity");
									VodAllStillsAndTrailerActivity.this.startActivity(intent);
								}
								else
								{
									Intent intent = new Intent(VodAllStillsAndTrailerActivity.this, VodSingleStillOrTrailerActivity.class);
									intent.addFlags(67108864);
									Bundle bundle = new Bundle();
									bundle.putSerializable("mvod", vod);
									bundle.putSerializable("stillList", stills);
									// The still path sends the still list and the index within
									// that list.
									intent.putExtra("position", position - clips.size());
									bundle.putBoolean("isStill", true);
									intent.putExtras(bundle);
									VodAllStillsAndTrailerActivity.this.startActivity(intent);
								}
							}
						});
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.common_back_layout)
		{
			finish();
		}
	}


	/**
	 * Flattens clips and then stills into one list, so its order matches the index split in
	 * onItemClick. Both lists must be non-null, because addAll is called on each.
	 */
	static final class StillsAdapter extends BaseAdapter
	{
		private List<Object> items;
		private Context context;

		public StillsAdapter(Context context, List<VodMediaFile> clips, ArrayList<Picture> stills)
		{
			this.context = context;
			items = new ArrayList<Object>();
			items.addAll(clips);
			items.addAll(stills);
		}

		@Override
		public int getCount()
		{
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the clip or still at that position.
			return Integer.valueOf(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;

			// Inflates and looks up child views only for a new cell; a recycled cell reuses the
			// holder stored in its tag.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.vod_all_stills_trailer_grideview_item, parent, false);
				viewHolder.playIcon = (ImageView)convertView.findViewById(R.id.iv_still_play);
				viewHolder.image = (ImageView)convertView.findViewById(R.id.iv_still_img);
				viewHolder.background = (ImageView)convertView.findViewById(R.id.iv_still_bg);
				viewHolder.durationText = (TextView)convertView.findViewById(R.id.iv_still_play_time);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			String imageUrl;
			// A clip with a picture shows its deflate image with the play icon; a still shows its
			// still image without the icon. Any other entry leaves the recycled cell's image and
			// icons as they were.
			if ((items.get(position) instanceof VodMediaFile) && (((VodMediaFile)items.get(position)).getPicture() != null) )
			{
				imageUrl = ((VodMediaFile)items.get(position)).getPicture().getDeflate();
				UrlImageViewHelper.setUrlDrawable(viewHolder.image, imageUrl, R.mipmap.common_256x256_img);
				viewHolder.playIcon.setVisibility(View.VISIBLE);
				viewHolder.background.setVisibility(View.GONE);
				viewHolder.durationText.setVisibility(View.GONE);
			}
			else if (items.get(position) instanceof Picture && items.get(position) != null)
			{
				imageUrl = ((Picture)items.get(position)).getStill();
				UrlImageViewHelper.setUrlDrawable(viewHolder.image, imageUrl, R.mipmap.common_256x256_img);
				viewHolder.background.setVisibility(View.GONE);
				viewHolder.durationText.setVisibility(View.GONE);
				viewHolder.playIcon.setVisibility(View.GONE);
			}

			// Treats each row as four cells: the first gets right padding only, the last gets left
			// padding only, and the middle ones get both. For example, position 6 has 6 % 4 = 2,
			// so it gets 3 scaled units on each side.
			if (position % 4 == 0)
			{
				convertView.setPadding(0, 0, ViewUtil.getInstance().getScaleNum(3), 0);
			}
			else if (position % 4 == 3)
			{
				convertView.setPadding(ViewUtil.getInstance().getScaleNum(3), 0, 0, 0);
			}
			else
			{
				convertView.setPadding(ViewUtil.getInstance().getScaleNum(3), 0, ViewUtil.getInstance().getScaleNum(3), 0);
			}
			return convertView;
		}

		/**
		 * Holds a cell's child views; background and durationText are hidden for every item that
		 * is shown.
		 */
		static final class ViewHolder
		{
			ImageView image;
			ImageView background;
			TextView durationText;
			ImageView playIcon;
		}
	}
}
