/*
 * Binds loan product maps to recycled rows that hold a title, a sign-type badge, an interest rate,
 * a term with its unit, a rounded amount and a circular progress bar. setData supplies the list.
 * getView creates a ViewHolder for new rows and takes it from the view tag for recycled ones, then
 * rewrites each field from the map. Numeric fields arrive as text and are trimmed to their integer
 * part before display.
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.view.CircleProgressBarView;
import com.quavalor.p2papp.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TenderAdapter extends BaseAdapter {
	public Context context;
	private List<HashMap<String, String>> listMap;

	public TenderAdapter(Context context) {
		this.context = context;
	}
	public void setData(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public List<HashMap<String, String>> getData() {
		return listMap;
	}

	@Override
	public int getCount() {
		return listMap != null ? listMap.size() : 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_recommendproduct,
					null);
			
			holder.tv_interest = (TextView) convertView.findViewById(R.id.tv_touzi_interest);
			holder.tv_interest2 = (TextView) convertView.findViewById(R.id.tv_touzi_interest2);
			
			holder.tv_term = (TextView) convertView.findViewById(R.id.tv_touzi_term);
			holder.tv_term2 = (TextView) convertView.findViewById(R.id.tv_touzi_term2);
			
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_touzi_amount);
			
			holder.tv_touzi_safetype = (TextView) convertView.findViewById(R.id.tv_touzi_safetype);
			holder.roundProgressBar = (CircleProgressBarView) convertView.findViewById(R.id.touzi_roundProgressBar);
			holder.iv_chanpin_biaotype = (ImageView) convertView.findViewById(R.id.iv_chanpin_biaotype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(listMap!=null){
			String title =listMap.get(position).get("title");
			holder.tv_touzi_safetype.setText(title);
			
			//节日标、活动标、新手标设置
			String loanSign = listMap.get(position).get("loanSignType");
			// These checks are independent of each other. A sign type that matches none of the
			// listed values leaves the badge image that was set when the recycled row was last
			// bound.
			if("节日标".equals(loanSign)){
				holder.iv_chanpin_biaotype.setImageResource(R.drawable.chanpin_loantype_jieri_big);
			}
			if("活动标".equals(loanSign)){
				holder.iv_chanpin_biaotype.setImageResource(R.drawable.chanpin_loantype_huodong_big);
			}
			if("新手标".equals(loanSign)){
				holder.iv_chanpin_biaotype.setImageResource(R.drawable.chanpin_loantype_xinshou_big);
			}
			
			//普通标、VIP标,直接给背景图片为白色即可
			if("普通标".equals(loanSign)||"vip标".equals(loanSign)||"观影标".equals(loanSign)){
				// A color resource is passed as the image, so these types show a plain white
				// badge.
				holder.iv_chanpin_biaotype.setImageResource(R.color.white);
			}
			
			
			String interest = listMap.get(position).get("interest");
			// Only the integer part is kept, with no rounding, so "8.90" shows as "8".
			if(interest.contains(".")){
				interest = interest.substring(0, interest.indexOf("."));
			}
			holder.tv_interest.setText(interest);
			holder.tv_interest2.setText("%");
			
			String term = listMap.get(position).get("term");
			// getNumbers takes the first run of digits, so "12个月" shows 12. The unit is chosen
			// from the term text, and a term that holds neither unit leaves the unit text from the
			// last bind.
			holder.tv_term.setText(getNumbers(term));
			if(term.contains("月")){
			    holder.tv_term2.setText("个月");
			}
			if(term.contains("天")){
			    holder.tv_term2.setText("天");
			}
			
			String amount = listMap.get(position).get("subjectamount");
			// "10000.00元" is cut before 元 and then passed to getRounded. Without 元, the raw
			// string is shown.
			if(amount.contains("元")){
				amount = amount.substring(0, amount.indexOf("元"));
				amount = CommonUtil.getRounded(amount);
			}
			holder.tv_amount.setText(amount);
			
			String progressStr = listMap.get(position).get("progress");
			if(progressStr.contains(".")){
				progressStr = progressStr.substring(0, progressStr.indexOf("."));
			}
			// The progress text is truncated the same way, so "99.6" becomes 99. Any non-digit
			// text that is left makes parseInt throw.
			int progress = Integer.parseInt(progressStr);
			// The maximum is set to 100 before the value, so the progress is read as a percentage.
			// The row's status string is attached to the bar's tag.
			holder.roundProgressBar.setMax(100);
			holder.roundProgressBar.setTag(listMap.get(position).get("status"));
			holder.roundProgressBar.setProgress(progress);
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Returns the first sequence of digits in content, or an empty string when there is none. The
	 * loop returns on its first match, so "3-6月" gives "3".
	 */
	public String getNumbers(String content) {
		   Pattern pattern = Pattern.compile("\\d+");
		   Matcher matcher = pattern.matcher(content);
		   while (matcher.find()) {
		    return matcher.group(0);
		   }
		   return "";
		}
	
	class ViewHolder{
		private TextView tv_interest;
		private TextView tv_interest2;
		private TextView tv_term;
		private TextView tv_term2;
		private TextView tv_amount;
		private TextView tv_touzi_safetype;
		private CircleProgressBarView roundProgressBar;
		private ImageView iv_chanpin_biaotype;
	}
}
