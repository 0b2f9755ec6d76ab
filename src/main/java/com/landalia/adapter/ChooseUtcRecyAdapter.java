/*
 * Shows a list of time-zone offsets, one row per entry in utc_number, with the formatted offset on
 * a radio button and a region label taken from utc_zh or utc_es depending on Utils.isZh. The
 * checked row is driven by selectIndex. Binding copies it into the radio button tag and checks the
 * button whose tag equals its position. oldSelect remembers the last row bound as selected, so
 * setSelectIndex can refresh both the old and the new row. Row clicks only report the position to
 * ChooseUtcAdapterListener and do not rebind any row.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landalia.utils.Utils;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChooseUtcRecyAdapter extends RecyclerView.Adapter<ChooseUtcRecyAdapter.UtcHolder>{
	public Context context;
	/**
	 * Offsets in hours, possibly with a .5 fraction. The row count comes from this array and each
	 * position also indexes the label arrays, so it must not be longer than the label array in
	 * use.
	 */
	public double[] utc_number;
	public String[] utc_zh = { "萨摩亚群岛", "夏威夷", "阿拉斯加", "太平洋时间\u00a0(美国和加拿大)",
			"奇瓦瓦、拉巴斯、马萨特兰", "瓜达拉哈拉、墨西哥城、蒙特雷", "波哥大、利马、基多",
			"大西洋时间(加拿大)", "纽芬兰", "巴西利亚", "协调世界时-02", "佛得角群岛", "格林威治",
			"阿姆斯特丹、柏林、罗马", "安曼", "巴格达、莫斯科", "德黑兰", "阿布扎比、马斯喀特",
			"喀布尔", "塔什干", "钦奈、加尔各答、孟买", "阿斯塔纳", "仰光", "克拉斯诺亚尔斯克",
			"北京、香港特别行政区、乌鲁木齐", "大阪、札幌、东京、首尔", "阿德莱德", "布里斯班", "马加丹",
			"奥克兰、惠灵顿" };
	
	public String[] utc_es = {"Samoa",
			"Hawaii",
			"Alaska",
			"Pacific\u00a0Time\u00a0(US\u00a0&\u00a0Canada)",
			"Chihuahua,La\u00a0Paz,Mazatlan",
			"Guadalajara,Mexico\u00a0City,Monterrey",
			"Bogota,Lima,Quito",
			"Atlantic\u00a0Time\u00a0(Canada)" ,
			"Newfoundland",
			"Brasilia" ,
			"Coordinated\u00a0Universal\u00a0Time-02",
			"Cape\u00a0Verde\u00a0Is" ,
			"Greenwich",
			"Amsterdam,Berlin,Rome"  ,
			"Amman" , 
			"Baghdad,Moscow",
			"Tehran",
			"Abu\u00a0Dhabi,Muscat",
			"Kabul",
			"Tashkent",
			"Chennai,Kolkata,Mumbai",
			"Astana"  ,
			"Yangon\u00a0(Rangoon)",
			"Krasnoyarsk",
			"Beijing,Hong\u00a0Kong,Urumqi",
			"Osaka,Sapporo,Tokyo,Seoul",
			"Adelaide",
			"Brisbane"  ,
			"Magadan",
			"Auckland,Wellington" ,
			"Auckland,Wellington"};

	/**
	 * -1 means no row is selected; otherwise a position in utc_number.
	 */
	public int selectIndex = -1;
	/**
	 * Last position that was bound while equal to selectIndex; stays -1 until such a bind happens.
	 */
	public int oldSelect = -1;
	public ChooseUtcAdapterListener chooseUtcAdapterListener;

	public ChooseUtcRecyAdapter(Context context, double[] utc_number) {
		this.context = context;
		this.utc_number = utc_number;
	}
	
	public ChooseUtcRecyAdapter(Context context, double[] utc_number,int selectIndex) {
		this.context = context;
		this.utc_number = utc_number;
		this.selectIndex=selectIndex;
	}

	@Override
	public UtcHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_choose_utc, arg0,false);
		UtcHolder holder = new UtcHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final UtcHolder holder, final int position) {
		if(holder!=null){
			holder.utcRbtn.setText(utcToString(utc_number[position]));
			if (Utils.isZh(context)) {
				holder.utcText.setText(utc_zh[position]);
			} else {
				holder.utcText.setText(utc_es[position]);
			}
			
			// The tag is reset to selectIndex on every bind, so a position stored by an earlier
			// click on this recycled holder never survives a rebind.
			holder.utcRbtn.setTag(selectIndex);
			
			// Records the selected row only once it is actually bound, so the next setSelectIndex
			// call knows which row to refresh and uncheck.
			if(selectIndex > -1 && selectIndex !=oldSelect){
				if(selectIndex == position){
					oldSelect=selectIndex;
				}
			}
			
			holder.view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// With no listener set, a click does nothing but the analytics tracking below.
					if(chooseUtcAdapterListener!=null){
						chooseUtcAdapterListener.chooseUtc(position);
						// Changes only the tag, not the checked state; the button changes on the
						// next bind, which resets the tag to selectIndex.
						holder.utcRbtn.setTag(position);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			
			// Unboxes the Integer tag. Since the tag was just set to selectIndex, this checks
			// exactly the row whose position equals selectIndex.
			if((Integer) holder.utcRbtn.getTag()==position){
				holder.utcRbtn.setChecked(true);
			}else{
				holder.utcRbtn.setChecked(false);
			}
		}
	}
	
	/**
	 * Formats an offset from its decimal text. 5.5 gives "5.5", split into "5" and "5", so
	 * "UTC+5.5"; -3.5 gives "UTC -3.5", with the sign coming from the number. 8.0 has fraction "0"
	 * and becomes "UTC+8"; 5.75 has fraction "75" and is truncated to "UTC+5". Text without a dot
	 * is returned unchanged with no prefix.
	 */
	private String utcToString(double i) {
		String[] splitTime = String.valueOf(i).split("\\.");
		if (splitTime.length > 1) {
			if (splitTime[1].equals("5")) {
				if (i >= 0) {
					return "UTC+" + i;
				} else {
					return "UTC " + i;
				}
			} else {
				if (i >= 0) {
					return "UTC+" + (int) i;
				} else {
					return "UTC " + (int) i;
				}
			}
		} else {
			return String.valueOf(i);
		}
	}

	public class UtcHolder extends RecyclerView.ViewHolder{
		public View view;
		public RadioButton utcRbtn;
		public TextView utcText;
		public UtcHolder(View view) {
			super(view);
			this.view=view;
			utcRbtn = (RadioButton) view.findViewById(R.id.utc_rbtn);
			utcText = (TextView) view.findViewById(R.id.utc_text);
		}
	}
	
	public interface ChooseUtcAdapterListener{
		public void chooseUtc(int position);
	}
	
	public void setChooseUtcAdapterListener(ChooseUtcAdapterListener chooseUtcAdapterListener){
		this.chooseUtcAdapterListener=chooseUtcAdapterListener;
	}

	@Override
	public int getItemCount() {
		return utc_number.length;
	}
	
	/**
	 * Example: oldSelect 3 and new value 7 refresh rows 3 and 7, and the last call refreshes 7
	 * again. Rebinding row 7 sets oldSelect to 7, and rebinding row 3 unchecks it. Setting the
	 * current value again refreshes only that row.
	 */
	public void setSelectIndex(int selectIndex){
		 this.selectIndex=selectIndex;
		 if(selectIndex>-1 && selectIndex!=oldSelect){
			 if(oldSelect>-1){
				 notifyItemChanged(oldSelect);
			 }
			 notifyItemChanged(selectIndex);
		 }
		 notifyItemChanged(selectIndex);
	}

}
