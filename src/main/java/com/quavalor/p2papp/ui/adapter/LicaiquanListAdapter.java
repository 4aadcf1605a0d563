/*
 * Shows article maps as rows with a title, a type, a creation date and a picture. The first row
 * uses a large top image and the others a small right image. setData supplies the list, and
 * getView reuses recycled rows through a ViewHolder kept in the view tag, so every visibility and
 * image is set again on each bind.
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selritor.p2papp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LicaiquanListAdapter extends BaseAdapter {
	
	private List<HashMap<String, String>> list;
	private BitmapUtils bitmapUtils;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	
	public LicaiquanListAdapter(Context context){
		this.context = context;
	}
	
	public void setData(List<HashMap<String, String>> list){
		this.list = list;
	}
	
	public List<HashMap<String, String>> getData(){
		return list;
	}
	
	/**
	 * Turns epoch milliseconds into yyyy/MM/dd in the device time zone, and returns an empty
	 * string if formatting throws.
	 */
	public String convert(long mill){
		Date date = new Date(mill);
		String text = "";
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			text = sdf.format(date);
		}catch(Exception e){
			e.printStackTrace();
		}
		return text;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is kept only for newly inflated rows. A recycled row replaces it with the
		// holder stored in its tag.
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_licaiquan_listview_first, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.licaiquan_tv1);
			holder.tv_type = (TextView) convertView.findViewById(R.id.licaiquan_tv2);
			holder.tv_time = (TextView) convertView.findViewById(R.id.licaiquan_tv3);
			holder.iv_right = (ImageView) convertView.findViewById(R.id.item_licaiquan_iv_right);
			holder.iv_top = (ImageView) convertView.findViewById(R.id.item_licaiquan_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set both image views, because a recycled row may have been bound at a
		// different position.
		if(position == 0){
			holder.iv_right.setVisibility(View.INVISIBLE);
			holder.iv_top.setVisibility(View.VISIBLE);
		}else{
			holder.iv_right.setVisibility(View.VISIBLE);
			holder.iv_top.setVisibility(View.GONE);
		}
		if(list != null){
			holder.tv_title.setText(list.get(position).get("title"));
			holder.tv_type.setText(list.get(position).get("newsType"));
			String time = "";
			// The creation time must be a decimal millisecond count, because Long.parseLong throws
			// on any other text. A missing key leaves the date empty.
			if(list.get(position).containsKey("createTime")){
				time = convert(Long.parseLong(list.get(position).get("createTime")));
			}
			holder.tv_time.setText(time);
			bitmapUtils = new BitmapUtils(context);
			if(position == 0){
				String bpic = list.get(position).get("bpicUrl");
				// The URL must contain a '?'. The segment after the first '?' is compared with
				// urlpath=null. On a match, null is passed to the loader, so the reused view does
				// not keep the previous row's picture.
				if (!"urlpath=null".equals(bpic.split("\\?")[1])) {
					imageLoader.displayImage(bpic, holder.iv_top);
				}else{
					imageLoader.displayImage(null, holder.iv_top);
				}
			}else{
				String spic = list.get(position).get("spicUrl");
				if (!"urlpath=null".equals(spic.split("\\?")[1])) {
					imageLoader.displayImage(spic, holder.iv_right);
				}else{
					imageLoader.displayImage(null, holder.iv_right);
				}
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_title;
		private TextView tv_type;
		private TextView tv_time;
		private ImageView iv_right;
		private ImageView iv_top;
	}
	
}
