/*
 * Binds playlet search results to list rows: a wide title image, a duration badge, name, rating,
 * info line, director, actor, a charge icon, and a click that opens the detail page. Callers fill
 * the public vods list, and getView reads the item at each position. For every optional field it
 * sets the view VISIBLE with content or GONE, so a recycled row does not show the earlier item's
 * text. The badge uses the local formatDuration, while buildInfo gives only year and language.
 */
package com.huawei.videocloud.ui.content.secondary.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.cmpak.R;
import com.huawei.videocloud.ability.image.UrlImageViewHelper;
import com.huawei.videocloud.sdk.mem.bean.Picture;
import com.huawei.videocloud.sdk.mem.bean.Vod;
import com.huawei.videocloud.sdk.mem.bean.VodMediaFile;
import com.huawei.videocloud.ui.content.util.VodUtil;
import com.huawei.videocloud.util.TimeFormatUtil;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * list adapter of search result list page of playlets
 */

public final class SearchPlayletAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Starts empty and is filled by callers directly, since no setter exists. They notify the
     * adapter after changing it.
     */
    public List<Vod> vods;

    public SearchPlayletAdapter(Context context)
    {
        this.context = context;
        this.vods = new ArrayList<Vod>();
    }

    @Override
    public final int getCount()
    {
        return vods.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return vods.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent)
    {
        PlayletViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_playlet, null);
            holder = new PlayletViewHolder();
            holder.posterView = (ImageView)convertView.findViewById(R.id.iv_image);
            holder.elapsetimeView = (TextView)convertView.findViewById(R.id.tv_elapsetime);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.rateView = (TextView)convertView.findViewById(R.id.tv_rate);
            holder.infoView = (TextView)convertView.findViewById(R.id.tv_info);
            holder.directorView = (TextView)convertView.findViewById(R.id.tv_director);
            holder.actorView = (TextView)convertView.findViewById(R.id.tv_actor);
            holder.chargeIcon = (ImageView)convertView.findViewById(R.id.charge_icon);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (PlayletViewHolder)convertView.getTag();
        }

        // Unlike the movie list, this loads the title picture rather than the poster, with the
        // common_750x424_img mipmap as the default drawable.
        UrlImageViewHelper.setUrlDrawable(holder.posterView, vods.get(position).picture()
                .getTitleOfSize(Picture.PictureSize.ORIGINAL), R.mipmap.common_750x424_img);

        if (!TextUtils.isEmpty(vods.get(position).getName()))
        {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(vods.get(position).getName());
        }
        else
        {
            holder.nameView.setVisibility(View.GONE);
        }

        // format duration of playlets
        if (null != vods.get(position).getMediaFiles() && vods.get(position).getMediaFiles().size() > 0)
        {
            // The badge shows the first media file's elapse time. With no media files it is
            // hidden.
            holder.elapsetimeView.setVisibility(View.VISIBLE);
            holder.elapsetimeView.setText(formatDuration(((VodMediaFile)vods.get(position).getMediaFiles().get(0))
                    .getElapsetime()));
        }
        else
        {
            holder.elapsetimeView.setVisibility(View.GONE);
        }

        String ratingName = ((IServiceUserMgr)Framework.getInstance().findService(
                "usermgr.IServiceUserMgr"))
                .getRatingName(vods.get(position).getRatingId());
        // Logs the resolved rating name for each row bound.
        Logger.i("SearchResultPlayletAdapter", "ratingName: " + ratingName);

        if (!TextUtils.isEmpty(ratingName))
        {
            holder.rateView.setText(ratingName);
            holder.rateView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.rateView.setVisibility(View.GONE);
        }

        // Here the info line holds only year and language, and the duration appears in the badge
        // instead. When both are missing the view is hidden.
        if (!TextUtils.isEmpty(buildInfo(vods.get(position))))
        {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(buildInfo(vods.get(position)));
        }
        else
        {
            holder.infoView.setVisibility(View.GONE);
        }

        // Director and actor are shown only when non-null, each after a localized label and a
        // space.
        if (vods.get(position).getCast().getDirector() != null)
        {
            holder.directorView.setVisibility(View.VISIBLE);
            holder.directorView.setText(context.getResources().getString(R.string.m_his_director)
                    + " " + vods.get(position).getCast().getDirector());
        }
        else
        {
            holder.directorView.setVisibility(View.GONE);
        }

        if (vods.get(position).getCast().getActor() != null)
        {
            holder.actorView.setVisibility(View.VISIBLE);
            holder.actorView.setText(context.getResources().getString(R.string.m_his_actor) + " "
                    + vods.get(position).getCast().getActor());
        }
        else
        {
            holder.actorView.setVisibility(View.GONE);
        }
        
        // Unlike the movie list, a null price hides the icon view. A non-null price makes it
        // visible again before VodUtil sets the icon.
        if (vods.get(position).getPrice() != null)
        {
            holder.chargeIcon.setVisibility(View.VISIBLE);
            VodUtil.getInstance().setChargeIcon(vods.get(position).getPrice(), holder.chargeIcon);
        }
        else
        {
            holder.chargeIcon.setVisibility(View.GONE);
        }

        // Replaced on every bind. The click reads vods at that position when it fires.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VodUtil.getInstance().goToVodDetail(context, vods.get(position), "search", "", "");
            }
        });

        return convertView;
    }
    
    /**
     * Turns a count of seconds into hours:minutes:seconds, each part passed through
     * TimeFormatUtil.padTwoDigits. Zero or negative input returns "00:00:00", and under one hour
     * the hour part is a literal 00. From 100 hours up the result is capped at "99:59:59". For
     * example, 3725 gives 62 minutes, so the hour branch yields hour 1, minute 62 % 60 = 2 and
     * second 3725 - 3600 - 120 = 5. Likewise, 125 gives minute 2 and second 5.
     */
    private static String formatDuration(int duration)
    {
        final int HOUR = 3600;
        final int MINUTE = 60;
        int temp = duration;
        if (temp <= 0)
        {
            return "00:00:00";
        }

        // temp now holds whole minutes, while seconds are later taken from the original duration.
        temp = temp / 60; // minutes

        if (temp < 60)
        {
            int second = duration % 60;
            return "00:" + TimeFormatUtil.padTwoDigits(temp) + ":"
                    + TimeFormatUtil.padTwoDigits(second);
        }
        else
        {
            temp = temp / 60; // hours
            // 99 hours still passes, so 356400 seconds prints hour 99, while 360000 (100 hours)
            // hits the cap.
            if (temp > 99)
            {
                return "99:59:59";
            }

            int minute = duration / 60 % 60;
            // Seconds are what is left after removing whole hours and minutes, equal to duration %
            // 60.
            int second = duration - temp * HOUR - minute * MINUTE;
            return TimeFormatUtil.padTwoDigits(temp) + ":" + TimeFormatUtil.padTwoDigits(minute)
                    + ":" + TimeFormatUtil.padTwoDigits(second);
        }
    }
    
    final class PlayletViewHolder
    {
        ImageView posterView;
        TextView elapsetimeView;
        TextView nameView;
        TextView rateView;
        TextView infoView;
        TextView directorView;
        TextView actorView;
        ImageView chargeIcon;
    }
    
    /**
     * Works like the movie list's info line minus the duration. It takes the first four characters
     * of a produce date at least four characters long, then the language name from
     * getIsoCode1Name, joined by " | " only when both are non-empty. A date with an empty language
     * name yields just the year.
     */
    private static String buildInfo(Vod vod)
    {
        String info = "";
        if (null != vod.getProduceDate() && !vod.getProduceDate().equals("") && vod.getProduceDate().length() >= 4)
        {
            info = vod.getProduceDate().substring(0, 4);
        }
        
        if (null != vod.getLanguages() && !vod.getLanguages().equals(""))
        {
            String language = ((IServiceUserMgr)Framework.getInstance().findService(
                    "usermgr.IServiceUserMgr"))
                    .getIsoCode1Name(vod.getLanguages());
            if (!TextUtils.isEmpty(info))
            {
                if (!TextUtils.isEmpty(language))
                {
                    info = info + " | " + language;
                }
            }
            else
            {
                if (!TextUtils.isEmpty(language))
                {
                    info = info + language;
                }
            }
        }
        
        return info;
    }
}
