/*
 * A grid picker for episodes with two modes. SERIAL shows every episode by sitcom number; VARIETY
 * groups episodes by the year of their produce date and shows one year at a time, chosen by
 * selectedYearIndex. setEpoisodType should come before setVodList, because setVodList stores the
 * data for the current type and the adapter picks its item layout and holder fields from the type.
 * setVodList also attaches the close and item-click listeners. selectEpisode and item taps move
 * selectedIndex, which the adapter reads to highlight a row.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.util.StaticClass;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 连续剧选单
 */
public class VodEpisodMoreView extends LinearLayout {
    /**
     * Reads type, the episode lists and both selection indexes straight from the outer fields, so
     * every change to them is followed by notifyDataSetChanged.
     */
    BaseAdapter adapter;
    /**
     * 表征是连续剧还是综艺节目
     */
    EpoisodType type = EpoisodType.SERIAL;
    LayoutInflater inflater;
    public Handler handler;
    private boolean isSearch;
    List<Vod> serialEpisodes = new ArrayList<Vod>();
    /**
     * Distinct years in the order they first appear in the list given to setVodList; null until
     * the first VARIETY call.
     */
    List<Integer> varietyYears;
    /**
     * Maps each year in varietyYears to its episodes in input order; groupByYear fills both
     * together, so every listed year has an entry.
     */
    SparseArray<List<Vod>> episodesByYear;
    /**
     * Highlighted grid position. In VARIETY mode it is a position within the year shown.
     */
    int selectedIndex;
    /**
     * Index into varietyYears of the year shown in VARIETY mode.
     */
    private int selectedYearIndex;
    private ImageView closeButton;
    private GridView gridView;
    public OnEpisodeSelectedListener listener;

    public VodEpisodMoreView(Context context) {
        super(context);
        initView();

    }

    public VodEpisodMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VodEpisodMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @SuppressLint("UseSparseArrays")
    private void initView() {
        inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.activity_phone_vod_detail_episod_selected_more, this, true);


        adapter = new BaseAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                EpisodeViewHolder holder;
                // The date, download icon and divider views are looked up only in VARIETY mode;
                // SERIAL holders leave them null, and only VARIETY code touches them.
                if (null == convertView) {
                    convertView = inflater.inflate(getItemLayoutId(), parent, false);
                    holder = new EpisodeViewHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.vod_detail_episod_gride_tv_tv);
                    if (type == EpoisodType.VARIETY) {
                    	holder.downloadImageView = (ImageView) convertView.findViewById(R.id.rl_episod_more_gridview_download_image);
                    	holder.dateView = (TextView) convertView.findViewById(R.id.rl_episod_more_gridview_date);
                    	holder.dividerView = convertView.findViewById(R.id.variety_line);
                    }
                    convertView.setTag(holder);
                } else {
                    holder = (EpisodeViewHolder) convertView.getTag();
                }

                // The selected row gets c3 text; SERIAL also gets the episode background, while
                // VARIETY colours its date too.
                if (position == selectedIndex) {
                    if (type == EpoisodType.VARIETY) {
                    	holder.titleView.setTextColor(getResources().getColor(R.color.c3));
                    	holder.dateView.setTextColor(getResources().getColor(R.color.c3));
				   }else{
					 holder.titleView.setTextColor(getResources().getColor(R.color.c3));
					 holder.titleView.setBackground(getResources().getDrawable(R.mipmap.vod_episodes));
				   }
                } else {
				    // Colours and background are reset on unselected rows because a recycled view
				    // may still carry the highlight.
				    holder.titleView.setTextColor(getResources().getColor(R.color.c2));
                    holder.titleView.setBackgroundResource(R.color.c3);
				    if (type == EpoisodType.VARIETY) {
				    holder.dateView.setTextColor(getResources().getColor(R.color.c2));
				    }
                }
                
                if (type == EpoisodType.SERIAL) {
                	// Concatenating with an empty string turns the sitcom number into the text
                	// shown.
                	holder.titleView.setText(serialEpisodes.get(position).getSitcomNumber() + "");
                }else if (type == EpoisodType.VARIETY) {
                	  // A null vod leaves the recycled view's old title in place; the download
                	  // icon is hidden on every VARIETY row.
                	  if(getVodAt(position) != null)
                	     holder.titleView.setText(getVodAt(position) .getName());
                	  holder.downloadImageView.setVisibility(GONE);
                }
                // Every VARIETY row shows the divider except the last of the shown year; setting
                // it both ways undoes any state left on a recycled view.
                if (type == EpoisodType.VARIETY) {
                	holder.dividerView.setVisibility(VISIBLE);
                }
                if (position == getCount()-1 && type == EpoisodType.VARIETY) {
                	holder.dividerView.setVisibility(GONE);
				}

                return convertView;
            }

            @Override
            public int getCount() {
                int count = 0;
                if (type == EpoisodType.SERIAL) {
                    count = serialEpisodes.size();
                } else if (type == EpoisodType.VARIETY) {
                    // Counts the episodes of the year at selectedYearIndex; none before data is set.
                    if (varietyYears != null && selectedYearIndex < varietyYears.size()) {
                        // Count example: years [2011, 2012] with 3 and 5 episodes and
                        // selectedYearIndex 1 give 5 cells.
                        int year = varietyYears.get(selectedYearIndex);
                        List<Vod> vods = episodesByYear.get(year);
                        count = vods.size();
                    }
                }
                return count;
            }

            @Override
            public Object getItem(int position) {
                return getVodAt(position);
            }

            @Override
            public long getItemId(int position) {
                // The position is used as the id; an empty SERIAL list, or any other type, returns
                // 0.
                if (type == EpoisodType.SERIAL) {
                    if (serialEpisodes.size() > 0) {
                        return (long) position;
                    }
                } else if (type == EpoisodType.VARIETY) {
                    return (long) position;
                }
                return 0;
            }

            // Resolves a grid position to a vod: in SERIAL mode an index into the whole list, in
            // VARIETY mode an index into the shown year's list.
            private Vod getVodAt(int position) {
                Vod vod = null;
                if (type == EpoisodType.SERIAL) {
                    if (serialEpisodes.size() > 0) {
                        vod = serialEpisodes.get(position);
                    }
                } else if (type == EpoisodType.VARIETY) {
                    int year = varietyYears.get(selectedYearIndex);
                    vod = episodesByYear.get(year).get(position);
                }
                return vod;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }
        };

        gridView = (GridView) findViewById(R.id.rl_episod_more_gridview);
        gridView.setAdapter(adapter);
        
        closeButton = (ImageView) findViewById(R.id.activity_vod_episod_iv_close);
    }

    public void setOnEpisodeSelectedListener(OnEpisodeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The handler gets what=1 with the selected index as obj when the close button is tapped.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setIsSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}
    
    public void setEpoisodType(EpoisodType type) {
        this.type = type;
    }

    /**
     * The item layout follows the current type; 0 is returned only when the type is neither mode.
     */
    final int getItemLayoutId() {
        int layoutId = 0;
        if (type == EpoisodType.SERIAL) {
            layoutId = R.layout.vod_detail_episode_gridview;
        } else if (type == EpoisodType.VARIETY) {
            layoutId = R.layout.rl_episod_more_variety_item_layout;
        }
        return layoutId;
    }

    public EpoisodType getEpoisodType() {
        return type;
    }

    public void setVodList(List<Vod> vodList) {
      // Both listeners are attached again on every call. Close sends what=1 with the boxed
      // selectedIndex, which in VARIETY mode is a position within the shown year.
      closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StaticClass.isFastClick() || handler == null)   return;
            Message message=new Message();
            message.what=1;
            message.obj=selectedIndex;
            handler.sendMessage(message);
        }
    });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// The highlight moves and the grid redraws before the listener hears the grid
        	// position, which in VARIETY mode is counted within the shown year only.
        	selectedIndex = position;
            adapter.notifyDataSetChanged();
            if (listener != null) {
                parent.getAdapter().getItem(position);
                listener.onItemSelected(position);
            }
        }
    });
        // The SERIAL list is emptied and refilled with the given items; a null or empty input
        // leaves it empty. selectedIndex is not reset here.
        if (type == EpoisodType.SERIAL) {
            if (null != serialEpisodes) {
                serialEpisodes.clear();
            }
            if (vodList != null && vodList.size() > 0) {
                serialEpisodes.addAll(vodList);
            }    
        } else if (type == EpoisodType.VARIETY) {
            // VARIETY always goes back to the first year and reuses the containers, creating them
            // on the first call.
            selectedYearIndex = 0;
            if (null != varietyYears) {
                varietyYears.clear();
            } else {
                varietyYears = new ArrayList<Integer>();
            }
            if (null != episodesByYear) {
            	
                episodesByYear.clear();
            } else {
                episodesByYear = new SparseArray<List<Vod>>();
            }
            groupByYear(vodList);
        }
        adapter.notifyDataSetChanged();
    }

    private void groupByYear(List<Vod> vods) {
        // A null or empty list leaves both containers empty, so getCount returns 0 because
        // selectedYearIndex 0 is not below size 0.
        if (null == vods || vods.size() <= 0) {
            return;
        }
        for (Vod vod : vods) {
            // Every vod whose year cannot be read falls into one group under year -1.
            int year = parseYear(vod);
            // The boxed year is compared by value in a linear scan, so each year is listed once,
            // in first-seen order.
            if (!varietyYears.contains(year)) {
                varietyYears.add(year);
            }
            List<Vod> vodsOfYear = episodesByYear.get(year);
            if (null == vodsOfYear) {
                vodsOfYear = new ArrayList<Vod>();
                episodesByYear.put(year, vodsOfYear);
            }
            vodsOfYear.add(vod);
        }
    }

    /**
     * Takes the first four characters, so "2011-01-01" gives 2011. A non-numeric prefix logs and
     * returns -1; a null or shorter date returns -1.
     */
    private static int parseYear(Vod vod) {
        // 2011-01-01
        int year = -1;
        try {
            String produceDate = vod.getProduceDate();
            // Four characters are taken, the length of a sample year.
            int len = "2011".length();
            if (produceDate != null && produceDate.length() >= len) {
                year = Integer.parseInt(produceDate.substring(0, len));
            }
        } catch (NumberFormatException e) {
            Logger.e(VodEpisodMoreView.class.getSimpleName(), e.toString());
        }
        return year;
    }

    public final void selectEpisode(int index) {
    	if (type == EpoisodType.SERIAL) {
            // Indexes below the list size are kept as given, and others become the last
            // position. A negative result, including from an empty list, ends at 0.
            if (index >= serialEpisodes.size()) {
                selectedIndex = serialEpisodes.size() - 1;
            }else {
            	selectedIndex = index;
			}
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        } else {
            // Years are walked in order, subtracting each year's count. Example: counts 3 and 5
            // with index 4 give index 1 in the second year. An index past the total leaves both
            // indexes at 0.
            selectedIndex = 0;
            selectedYearIndex = 0;
            if (varietyYears != null && varietyYears.size() > 0) {
                for (int i = 0; i < varietyYears.size(); i++) {
                    int year = varietyYears.get(i);
                    List<Vod> vods = episodesByYear.get(year);
                    if (index < vods.size()) {
                        selectedIndex = index;
                        selectedYearIndex = i;
                        break;
                    } else {
                        index -= vods.size();
                    }
                }
            }
        }
        // Scrolls the grid to the highlighted cell; the refresh recolours rows and picks up a year
        // change, which also changes getCount.
        gridView.setSelection(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    public interface OnEpisodeSelectedListener {

        public void onItemSelected(int selectIndex);
    }

    public enum EpoisodType {
        SERIAL,
        VARIETY,
    }

    /**
     * Caches one grid cell's views; all fields except titleView are filled only in VARIETY mode.
     */
    static final class EpisodeViewHolder {
        TextView titleView;
        TextView dateView;
        ImageView downloadImageView;
        View dividerView;
    }

}
