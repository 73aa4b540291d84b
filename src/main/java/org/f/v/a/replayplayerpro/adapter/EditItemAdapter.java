/*
 * Binds EditItem rows (album, artist or song) into checkbox rows of the tag editor layout and
 * copies each checkbox change back into the matching EditItem's checked field. getView inflates a
 * row and stores its ViewHolder as the row's tag. onCheckedChanged finds that holder again through
 * the checkbox's parent to learn which position was toggled.
 */
package org.f.v.a.replayplayerpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.f.v.a.replayplayerpro.R;
import org.f.v.a.replayplayerpro.provider.ContentsUtils;
import org.f.v.a.replayplayerpro.util.SdCardAccessHelper;
import org.f.v.a.replayplayerpro.util.bean.EditItem;

public class EditItemAdapter extends ArrayAdapter<EditItem> implements 
	CompoundButton.OnCheckedChangeListener {

	LayoutInflater inflater;
	/**
	 * Read once at construction; when true, song rows never show the cache icon.
	 */
	boolean isSdCard;

	public EditItemAdapter(Context context, List<EditItem> mItems) {
		super(context, R.layout.tageditor_list_item, mItems);

		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.isSdCard = ContentsUtils.isSDCard(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		
		EditItem data = getItem(position);
		
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.tageditor_list_item, null, false);
			view.setTag(holder);
			
			holder.checkbox1 = (CheckBox)view.findViewById(R.id.checkBox1);
			holder.text1 = (TextView)view.findViewById(R.id.text1);
			holder.text2 = (TextView)view.findViewById(R.id.text2);
			holder.text3 = (TextView)view.findViewById(R.id.text3);
			holder.imgCache = (ImageView)view.findViewById(R.id.imgCache);

			// The visible fields are chosen here from the item the row is first inflated for. A
			// recycled row keeps that visibility, even if it is later bound to an item of another
			// type.
			if ( data.type == EditItem.ITEM_TYPE.ALBUM ) {
				holder.setAlbumVisible();
			} else if ( data.type == EditItem.ITEM_TYPE.ARTIST ) {
				holder.setArtistVisible();
			} else if ( data.type == EditItem.ITEM_TYPE.SONG ) {
				holder.setMediaVisible();
			}
			
			// The adapter itself listens to every row's checkbox; it is attached once per inflated
			// row, not on each bind.
			holder.checkbox1.setOnCheckedChangeListener(this);
			
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// This must run before setChecked below. setChecked can fire onCheckedChanged, which reads
		// holder.position, so a recycled row would otherwise store the new state into the item it
		// showed before.
		holder.position = position;

		holder.checkbox1.setChecked(data.checked);
		if (data.type == EditItem.ITEM_TYPE.ALBUM) {
			holder.text1.setText(data.album);
			holder.text2.setText(data.artist);
		} else if (data.type == EditItem.ITEM_TYPE.ARTIST) {
			holder.text1.setText(data.artist);
		} else if (data.type == EditItem.ITEM_TYPE.SONG) {
			holder.text1.setText(data.title);
			holder.text2.setText(data.album);
			holder.text3.setText(data.artist);
			// The cache icon shows only outside SD-card mode and when SdCardAccessHelper reports a
			// cache file for the song's data path.
			if ( !(isSdCard) && SdCardAccessHelper.existCachFile(data.data) ) { 
				holder.imgCache.setVisibility(View.VISIBLE);
			} else {
				holder.imgCache.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The holder is the tag of the inflated row, so this lookup works only while the checkbox
		// is a direct child of the row's root view. A null tag or null item leaves the data
		// unchanged.
		ViewGroup parent = (ViewGroup)buttonView.getParent();
		ViewHolder vholder =(ViewHolder)parent.getTag();
		if ( vholder != null ) {
			EditItem item = getItem(vholder.position);
			if ( item != null) {
				item.checked = isChecked;
			}
		}
	}
	
	class ViewHolder {
		CheckBox checkbox1;
		TextView text1;
		TextView text2;
		TextView text3;
		ImageView imgCache;
		int position;
		/**
		 * Each of these three sets text2, text3 and imgCache for one item type; text1 and the
		 * checkbox are not touched.
		 */
		public void setAlbumVisible() {
			text2.setVisibility(View.VISIBLE);
			text3.setVisibility(View.GONE);
			imgCache.setVisibility(View.GONE);
		}
		public void setArtistVisible() {
			text2.setVisibility(View.GONE);
			text3.setVisibility(View.GONE);
			imgCache.setVisibility(View.GONE);
		}
		public void setMediaVisible() {
			text2.setVisibility(View.VISIBLE);
			text3.setVisibility(View.VISIBLE);
			imgCache.setVisibility(View.VISIBLE);
		}
	}
             
}
