/*
 * Shows search results as a list in which GROUP items are section headers and the others are
 * album, artist or song rows with a rating. Each row layout holds both a header part and an item
 * part. On every bind getView shows one part and hides the other, so a recycled view can serve any
 * item type. Text colours come from the shared ViewCache colour set, and isEnabled keeps header
 * rows from being selected.
 */
package org.f.v.a.replayplayerpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.provider.ContentsUtils;
import org.f.v.a.replayplayerpro.util.SdCardAccessHelper;
import org.f.v.a.replayplayerpro.util.ViewCache;
import org.f.v.a.replayplayerpro.util.bean.SearchItem;

public class SearchItemAdapter extends ArrayAdapter<SearchItem> {

	LayoutInflater inflater;
	ViewCache mViewcache;
	boolean isSdCard;

	public SearchItemAdapter(Context context, List<SearchItem> mItems, ViewCache viewcache) {
		super(context, R.layout.search_list_item, mItems);

		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.mViewcache = viewcache;
		this.isSdCard = ContentsUtils.isSDCard(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.search_list_item, null, false);
			view.setTag(holder);
			holder.layoutGroup = view.findViewById(R.id.layoutGroup);
			holder.layoutItem = view.findViewById(R.id.layoutItem);
			holder.text0 = (TextView) view.findViewById(R.id.text0);
			holder.text1 = (TextView) view.findViewById(R.id.text1);
			holder.text2 = (TextView) view.findViewById(R.id.text2);
			holder.text3 = (TextView) view.findViewById(R.id.text3);
			holder.imgCache = (ImageView) view.findViewById(R.id.imgCache);
			holder.ratingBar1 = (RatingBar)view.findViewById(R.id.ratingBar1);
			// Colours are applied once per inflated row: the primary key for the title texts and
			// the secondary key for the subtitle texts. Recycled rows are not coloured again.
			mViewcache.getColorset().setColor("key.default.pri.color", holder.text0);
			mViewcache.getColorset().setColor("key.default.pri.color", holder.text1);
			mViewcache.getColorset().setColor("key.default.sec.color", holder.text2);
			mViewcache.getColorset().setColor("key.default.sec.color", holder.text3);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		SearchItem data = getItem(position);
		// Visibility is reset on every bind here because one recycled row can alternate between a
		// header and an item.
		if ( data.type == SearchItem.ITEM_TYPE.GROUP ) {
			holder.layoutGroup.setVisibility(View.VISIBLE);
			holder.layoutItem.setVisibility(View.GONE);
			holder.text0.setText(data.title);
		} else {
			holder.layoutGroup.setVisibility(View.GONE);
			holder.layoutItem.setVisibility(View.VISIBLE);
			if ( data.type == SearchItem.ITEM_TYPE.ALBUM ) {
				holder.text2.setVisibility(View.VISIBLE);
				holder.text3.setVisibility(View.GONE);
				holder.imgCache.setVisibility(View.GONE);
				holder.text1.setText(data.album);
				holder.text2.setText(data.artist);
				holder.ratingBar1.setRating(data.rating);
			} else if ( data.type == SearchItem.ITEM_TYPE.ARTIST ) {
				holder.text2.setVisibility(View.GONE);
				holder.text3.setVisibility(View.GONE);
				holder.imgCache.setVisibility(View.GONE);
				holder.text1.setText(data.artist);
				holder.ratingBar1.setRating(data.rating);
			} else if ( data.type == SearchItem.ITEM_TYPE.SONG ) {
				holder.text2.setVisibility(View.VISIBLE);
				holder.text3.setVisibility(View.VISIBLE);
				// The icon is made visible first, and the cache check below sets its final state.
				// It stays shown only outside SD-card mode and when a cache file exists for
				// data.data.
				holder.imgCache.setVisibility(View.VISIBLE);
				holder.text1.setText(data.title);
				holder.text2.setText(data.album);
				holder.text3.setText(data.artist);
				if ( !isSdCard && SdCardAccessHelper.existCachFile(data.data)) { 
					holder.imgCache.setVisibility(View.VISIBLE);
				} else {
					holder.imgCache.setVisibility(View.GONE);
				}
				holder.ratingBar1.setRating(data.rating);
			}
		}
		return view;
	}

	
	/**
	 * Returning false for GROUP rows makes the list treat headers as neither clickable nor
	 * selectable. getItem must not return null here, because item.type is read without a check.
	 */
	@Override
	public boolean isEnabled(int position) {
		SearchItem item = getItem(position);
		return item.type != SearchItem.ITEM_TYPE.GROUP;
	}
	
	
	/**
	 * Unlike the edit-list holder, this one keeps no position, since these rows have no control
	 * that writes back to the item.
	 */
	class ViewHolder {
		View layoutGroup;
		View layoutItem;
		TextView text0;
		TextView text1;
		TextView text2;
		TextView text3;
		ImageView imgCache;
		RatingBar ratingBar1;
	}
}
