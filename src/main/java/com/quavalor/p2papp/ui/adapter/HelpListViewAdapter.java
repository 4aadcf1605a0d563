/*
 * Backs an expandable help list. Each MyData supplies a title and content under info_title and
 * info_content in its map, and its expand flag decides whether the content shows. Rows are rebuilt
 * from their MyData on every getView call, so a changed flag takes effect once the list redraws.
 */
package com.quavalor.p2papp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.bangzhu.MyData;

import java.util.List;

public class HelpListViewAdapter extends BaseAdapter {

	private List<MyData> list;
	private Context context;
	
	public HelpListViewAdapter(Context context){
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// There is no null check here, so setList must run before the list view asks for a count.
		return list.size();
	}
	
	public List<MyData> getList() {
		return list;
	}
	
	public void setList(List<MyData> list) {
		this.list = list;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		   
			View help = View.inflate(this.context, R.layout.help_listview_item, null);
			TextView titleView = (TextView)help.findViewById(R.id.help_title);
			TextView contentView = (TextView)help.findViewById(R.id.help_info);
			titleView.setText(list.get(position).getMap().get("info_title"));
			contentView.setText(list.get(position).getMap().get("info_content"));
			 
			MyData myData = list.get(position);
			boolean expand = myData.isExpand();
			
			// A collapsed item still gets its content text but is set GONE, so the content takes
			// no space in the row.
			if(expand){
				 
				contentView.setVisibility(View.VISIBLE);
			}else{
				 
				contentView.setVisibility(View.GONE);
			}
				
			return help;
		}
	}
