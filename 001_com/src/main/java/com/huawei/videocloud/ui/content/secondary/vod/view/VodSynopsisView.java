/*
 * Shows one Vod's details: title, rating, year, duration, language, genres, director, actors and
 * synopsis. All three constructors inflate the same layout and cache its views through initViews.
 * bindVod then fills them from a Vod and makes the close button post message 1 to the given
 * Handler. Each bind with a non-null vod also sends a DescriptionShowEvent. A null vod hides only
 * the year and duration and returns.
 */
package com.huawei.videocloud.ui.content.secondary.vod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.util.StringUtils;
import com.huawei.videocloud.buypoints.BuypointUtil;
import com.huawei.videocloud.framework.component.stat.StatManager;
import com.huawei.videocloud.framework.component.stat.events.DescriptionShowEvent;
import com.huawei.videocloud.sdk.mem.bean.CastInfo;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.content.secondary.vod.adapter.GenreAdapter;
import com.huawei.videocloud.ui.content.util.ColumnHelpUtils;
import com.huawei.videocloud.util.StaticClass;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.Arrays;

public class VodSynopsisView extends LinearLayout {

    private TextView movieName;
    private TextView language;
    private TextView playTimes;
    /**
     * These use setTextValue and hideSeparator, which bindVod calls to manage separators between
     * the year, duration and language items.
     */
    private VodDetailTextView years;
    private VodDetailTextView totalTime;
    private MyGridView genreGrid;
    private TextView actor;
    private TextView director;
    private TextView synopsis;
    private LinearLayout directorContent;
    private LinearLayout actorContent;
    private ImageView closeButton;
    private LayoutInflater inflater;

    public VodSynopsisView(Context context) {
        super(context);
        initViews();
    }

    public VodSynopsisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VodSynopsisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("UseSparseArrays")
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // Attaching to this view makes the layout's views its children, so the lookups below
        // search it.
        View view = inflater.inflate(R.layout.activity_phone_vod_detail_desc_more, this, true);
        movieName = (TextView) view.findViewById(R.id.activity_vod_detail_tv_movie_name);
        playTimes = (TextView) view.findViewById(R.id.activity_vod_detail_tv_playtimes);
        years = (VodDetailTextView) view.findViewById(R.id.activity_vod_detail_tv_years);
        totalTime = (VodDetailTextView) view.findViewById(R.id.activity_vod_detail_tv_totaltime);
        language = (TextView) view.findViewById(R.id.activity_vod_detail_tv_language);
        genreGrid = (MyGridView) view.findViewById(R.id.vod_detail_genre_more);
        director = (TextView) view.findViewById(R.id.vod_detail_director);
        directorContent = (LinearLayout) view.findViewById(R.id.vod_director_content);
        actor = (TextView) view.findViewById(R.id.vod_detail_actor);
        actorContent = (LinearLayout) view.findViewById(R.id.vod_actor_content);
        closeButton = (ImageView) view.findViewById(R.id.activity_vod_synopsis_iv_close);
        synopsis = (TextView) view.findViewById(R.id.vod_detail_synopsis_desc);
    }

    public final void bindVod(final Vod vod, final Handler handler) {
        // Each bind replaces the listener. Taps that StaticClass.isFastClick rejects are ignored,
        // and a null handler makes the button do nothing.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticClass.isFastClick()) {
                    return;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        if (vod != null) {
            // Sent on every bind with a non-null vod, so binding the same vod again records it
            // again.
            DescriptionShowEvent event = new DescriptionShowEvent();
            event.setTableName(vod.getId());
            event.setUserType(BuypointUtil.getUserType());
            event.setMovieType(ColumnHelpUtils.getVodTypeString(vod));
            event.setMovieName(vod.getName());
            StatManager.getInstance().sendEvent(event);
            if (!TextUtils.isEmpty(vod.getName())) {
                // Example: "A·B" shows as "A  ·  B". An empty name leaves the earlier text in
                // place.
                movieName.setText(vod.getName().replace("·", "  ·  "));
            }

            // The rating name comes from the user-manager service found by name, and the playTimes
            // view shows that name; an empty name hides the view.
            IServiceUserMgr userMgr = (IServiceUserMgr) Framework.getInstance().findService("usermgr.IServiceUserMgr");
            String ratingName = userMgr.getRatingName(vod.getRatingId());
            if (!TextUtils.isEmpty(ratingName)) {
                playTimes.setVisibility(VISIBLE);
                playTimes.setText(ratingName);
            } else {
                playTimes.setVisibility(GONE);
            }


            StringBuffer sb = new StringBuffer();
            // Only dates longer than 4 characters give a year, taken from the first 4. Example:
            // "2015-06-01" gives "2015", while exactly "2015" is skipped and the year is hidden.
            if (vod.getProduceDate() != null && vod.getProduceDate().length() > 4) {
                sb = sb.append(vod.getProduceDate().substring(0, 4));
            }
            if (TextUtils.isEmpty(sb.toString())) {
                years.setVisibility(GONE);
            } else {
                years.setVisibility(VISIBLE);
                years.setTextValue(sb.toString().replace(",", " · "));
            }

            if (vod.getMediaFiles() != null && vod.getMediaFiles().size() > 0) {
                totalTime.setVisibility(VISIBLE);
                // Duration comes from the first media file's elapse time, formatted by
                // TimeFormatUtil.
                totalTime.setTextValue(TimeFormatUtil.formatDuration(((VodMediaFile) vod.getMediaFiles().get(0)).getElapsetime()));
            } else {
                totalTime.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(vod.getLanguages())) {
                String languages = vod.getLanguages();
                // Example: "English,Urdu" shows "English"; only the first comma-separated entry is
                // used.
                if (languages.contains(",")) {
                    languages = languages.split(",", -1)[0];
                }
                this.language.setText(languages);
            } else {
                // With no language, the separator is hidden on the last visible item, either
                // duration or year; the language view keeps its earlier text.
                if (totalTime.getVisibility() == View.VISIBLE) {
                    totalTime.hideSeparator();
                } else {
                    years.hideSeparator();
                }
            }
        } else {
            // The genre, cast and synopsis views keep whatever an earlier bind set.
            years.setVisibility(GONE);
            totalTime.setVisibility(GONE);
            return;
        }

        String[] genres;
        if (!TextUtils.isEmpty(vod.getGenres())) {
            genreGrid.setVisibility(VISIBLE);
            // The split does not trim. Example: "Drama, Action" gives "Drama" and " Action".
            genres = vod.getGenres().split(",");
            ArrayList<String> genrelist = new ArrayList<String>(Arrays.asList(genres));
            GenreAdapter madapter = new GenreAdapter(getContext(), genrelist);
            genreGrid.setAdapter(madapter);
        } else {
            genreGrid.setVisibility(GONE);
        }

        // The director comes from the single getCast() object, and the actors come from the
        // getCasts() list below.
        if (vod.getCast() != null && !TextUtils.isEmpty(vod.getCast().getDirector())) {
            directorContent.setVisibility(VISIBLE);
            director.setText(vod.getCast().getDirector());
        } else {
            directorContent.setVisibility(GONE);
        }

        // getCasts() must be non-null here, unlike getCast() above, which is checked.
        int actorList = vod.getCasts().size();
        if (actorList > 0) {
            StringBuilder castName = new StringBuilder();
            for (int i = 0; i < actorList; i++) {
                // Only entries with role type "0" count, and each needs a non-null role type.
                // Names are joined with trailing commas. Example: "A", blank, "B" gives "A,B,",
                // which is shown as "A,B".
                if (((CastInfo) vod.getCasts().get(i)).getRoleType().equals("0")) {
                    String currentCastname = ((CastInfo) vod.getCasts().get(i)).getCastName();
                    if (!StringUtils.isBlank(currentCastname)) {
                        castName.append(currentCastname).append(",");
                    }
                }
            }

            // The branch below overrides this, hiding the row when no name was collected.
            actorContent.setVisibility(VISIBLE);
            if (castName.toString().length() > 0) {
                actorContent.setVisibility(VISIBLE);
                String _castname = castName.toString();
                actor.setText(_castname.substring(0, _castname.length() - 1));
            } else {
                actorContent.setVisibility(GONE);
            }
        } else {
            actorContent.setVisibility(GONE);
        }

        // An empty introduction leaves the synopsis text from any earlier bind.
        if (!TextUtils.isEmpty(vod.getIntroduce())) {
            synopsis.setText(vod.getIntroduce());
        }
    }
}
