/*
 * Shows a list of site cards, each an icon and a name, and reuses row views through a holder.
 */
package com.video.freedoanload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.freedoanload.R;

import java.util.List;

public final class WebCardAdapter extends BaseAdapter {
    private Context context;
    private List<SiteItem> cards;

    private class WebCardViewHolder {
        ImageView image;
        TextView title;
    }

    public WebCardAdapter(Context context, List<SiteItem> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position still throws
        // from get.
        return cards == null ? null : (cards.size() > 0 ? cards.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WebCardViewHolder webCardViewHolder;
        // No null check here: the list only asks for positions below getCount, which is zero for a
        // null list.
        SiteItem item = cards.get(position);
        if (convertView == null) {
            webCardViewHolder = new WebCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.web_card, null);
            webCardViewHolder.image = convertView.findViewById(R.id.card_img);
            webCardViewHolder.title = convertView.findViewById(R.id.card_name);
            convertView.setTag(webCardViewHolder);
        } else {
            webCardViewHolder = (WebCardViewHolder) convertView.getTag();
        }
        webCardViewHolder.title.setText(item.name);
        // iconResId is used as a drawable resource id.
        webCardViewHolder.image.setImageResource(item.iconResId);
        return convertView;
    }

}
