/*
 * Binds movie search results to list rows: a poster, name, rating, a compact info line, director,
 * actor, a charge icon, and a click that opens the movie's detail page. Callers fill the public
 * vods list directly, and getView reads each field from vods at the given position. For every
 * optional field it sets the view VISIBLE with text or GONE, so a recycled row does not keep
 * another movie's text. Rating and language names come from the user-manager service found through
 * Framework on each bind, and buildInfo assembles the info line.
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
import com.elrotec.plugable.api.usermgr.IServiceUserMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * list adapter of search result list page of movies
 */

public final class SearchMovieAdapter extends BaseAdapter
{
    private Context context;

    /**
     * Starts empty and is never replaced. The adapter has no setter, so callers add to this list
     * and then notify the adapter.
     */
    public List<Vod> vods;

    public SearchMovieAdapter(Context context)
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
        MovieViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_movies, null);
            holder = new MovieViewHolder();
            holder.posterView = (ImageView)convertView.findViewById(R.id.iv_image);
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
            holder = (MovieViewHolder)convertView.getTag();
        }

        // The original-size poster is loaded into the image view, with the common_248x369_img
        // mipmap passed as the default drawable.
        UrlImageViewHelper.setUrlDrawable(holder.posterView, vods.get(position).picture()
                .getPosterOfSize(Picture.PictureSize.ORIGINAL), R.mipmap.common_248x369_img);

        if (!TextUtils.isEmpty(vods.get(position).getName()))
        {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(vods.get(position).getName());
        }
        else
        {
            holder.nameView.setVisibility(View.GONE);
        }

        // The rating name is fetched on every bind from the service looked up by its string key.
        // An empty result hides the rating view.
        String ratingName = ((IServiceUserMgr)Framework.getInstance().findService(
                "usermgr.IServiceUserMgr"))
                .getRatingName(vods.get(position).getRatingId());
        if (!TextUtils.isEmpty(ratingName))
        {
            holder.rateView.setText(ratingName);
            holder.rateView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.rateView.setVisibility(View.GONE);
        }

        // When the VOD has no year, duration or language name, the info line is empty and the view
        // is hidden.
        if (!TextUtils.isEmpty(buildInfo(vods.get(position))))
        {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(buildInfo(vods.get(position)));
        }
        else
        {
            holder.infoView.setVisibility(View.GONE);
        }

        // Director and actor rows show only when the cast value is non-null. Each is prefixed with
        // a localized label and a space.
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
        
        // With no price the icon's drawable is cleared, but the view's visibility is left as it
        // is, so it simply shows nothing.
        if (vods.get(position).getPrice() != null)
        {
            VodUtil.getInstance().setChargeIcon(vods.get(position).getPrice(), holder.chargeIcon);
        }
        else
        {
            holder.chargeIcon.setImageDrawable(null);
        }

        // A fresh listener is set on each bind so a recycled row opens the item now at this
        // position. vods is read when the click fires, not when the row is bound.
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

    final class MovieViewHolder
    {
        ImageView posterView;
        TextView nameView;
        TextView rateView;
        TextView infoView;
        TextView directorView;
        TextView actorView;
        ImageView chargeIcon;
    }
    
    /**
     * Builds the info line from up to three parts, in this order: the first four characters of the
     * produce date, the duration of the first media file formatted by TimeFormatUtil, and the
     * language name from getIsoCode1Name. A part is joined with " | " only after a non-empty
     * prefix. So a VOD with a date and a language but no media files yields year | language, and
     * one with only media files yields just the duration.
     */
    private static String buildInfo(Vod vod)
    {
        String info = "";
        // Dates shorter than four characters add no year.
        if (null != vod.getProduceDate() && !vod.getProduceDate().equals("") && vod.getProduceDate().length() >= 4)
        {
            info = vod.getProduceDate().substring(0, 4);
        }
        
        if (null != vod.getMediaFiles() && vod.getMediaFiles().size() > 0)
        {
            if (!TextUtils.isEmpty(info))
            {
                info = info + " | " + TimeFormatUtil.formatDuration(
                        (long)((VodMediaFile)vod.getMediaFiles().get(0)).getElapsetime());
            }
            else
            {
                info = info + TimeFormatUtil.formatDuration(
                        (long)((VodMediaFile)vod.getMediaFiles().get(0)).getElapsetime());
            }
        }
        
        // A language code that maps to an empty name adds nothing, leaving info as it was.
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
