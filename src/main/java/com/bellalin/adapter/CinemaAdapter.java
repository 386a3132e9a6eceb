/*
 * Lists stores in rows showing name, address, either distance or a film price, and two badges
 * chosen from string flags on each Store. The hosting Context must implement IAdapter. When the
 * last row is drawn, getView asks it once to loadMore, and the count/size pair re-arms that
 * request only after addMoreData has grown the list. addMoreData appends the new stores, replaces
 * the list with SortList's result and then refreshes the view.
 */
package com.bellalin.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.activity.R;
import com.bellalin.data.Store;
import com.bellalin.impl.IAdapter;
import com.bellalin.util.SortList;

import java.util.ArrayList;

/**
 * 电影院列表：显示所有电影院
 */
public class CinemaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	public class ViewHolder{
		public TextView cinema_name,cinema_address,cinema_distance,above_textview;
		public ImageView img_buy,img_tongpiao;
		
	}
	/**
	 * Holds the holder of the row being bound; it is reassigned on every getView call.
	 */
	private ViewHolder holder;
	
	private IAdapter ac;
	private ArrayList<Store> list = new ArrayList<Store>();
	
	
	/** 距离 **/
	private double distance = 0;
	/** 计数器 防止多次调用 **/
	private int count = 0;
	private int size;
	double latitude = 23.095697;
	double longitude = 113.2863306;
	/**
	 * Chooses the right-hand column: 0 or -1 shows distance, any other value shows the film price.
	 */
	private int way = -1;
	private Context context;
	
	public static int D = 100000;
	private double option_x;
	private double option_y;
	
	private Location location;
	
	/**
	 * Copies the given stores into the adapter's own list and records the starting size for the
	 * load-more check. The context must implement IAdapter, or the cast throws ClassCastException.
	 */
	public CinemaAdapter(Context context, ArrayList<Store> list, int way) {
		inflater = LayoutInflater.from(context);
		
		this.list.addAll(list);
		this.size = list.size();

		this.way = way;
		System.out.println("MyAdapter is create!");
		this.context = context;

		this.ac = (IAdapter) context;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("MyAdapter___getView is Start!");
		
		
		// count is reset only once the list has grown past the recorded size. Example: with 20
		// stores, drawing row 19 calls loadMore and sets count to 1, and redrawing row 19 does
		// nothing more. Once addMoreData brings 35 stores, count resets and row 34 fires the next
		// request.
		if (list.size() > size) {
			count = 0;
			size = list.size();
		}
		
		if (position == list.size() - 1 && count == 0) {
			ac.loadMore();
			count++;
		}

		if (convertView == null) {
			this.holder = new ViewHolder();
			
			convertView = this.inflater.inflate(R.layout.cinema_row, null);
			holder.cinema_name = (TextView) convertView.findViewById(R.id.cinema_name_text);
			holder.cinema_address = (TextView) convertView.findViewById(R.id.cinema_address_text);
			holder.cinema_distance = (TextView) convertView.findViewById(R.id.cinema_distance_text);
			holder.img_buy = (ImageView)convertView.findViewById(R.id.img_buy);
			holder.img_tongpiao = (ImageView) convertView.findViewById(R.id.img_tongpiao);
			holder.above_textview = (TextView) convertView.findViewById(R.id.above_textview);
			convertView.setTag(holder);
		} else {
			this.holder = (ViewHolder) convertView.getTag();
		}
		
		// 初始化按钮
		holder.img_buy.setVisibility(View.GONE);
		// Both badges start hidden, so a recycled row never keeps the badges of the store it
		// showed before.
		holder.img_tongpiao.setVisibility(View.GONE);
		
		
		// 电影院名
		if (list.get(position) != null) {
				holder.cinema_name.setText(list.get(position).getStoreName());
				holder.cinema_address.setText("地址:" + list.get(position).getAddress());

			// The distance is printed as a plain double followed by "km", with no rounding here.
			if (way == 0 || way == -1) {
				// 距离
				holder.cinema_distance.setText(Double.toString(list.get(position).getDistance()) + "km");
				if(holder.above_textview!=null)
				holder.above_textview.setVisibility(View.GONE);
			} else {
				// 价格
				if (!list.get(position).getFilmPrice()
						.equals("")) {
					holder.cinema_distance.setText("￥"
							+ list.get(position).getFilmPrice());
					if(holder.above_textview!=null)
					holder.above_textview.setVisibility(View.VISIBLE);
				}else{
					holder.cinema_distance.setText("");
					if(holder.above_textview!=null)
					holder.above_textview.setVisibility(View.GONE);
				}
			}
			Store s=list.get(position);
			
			// The buy badge shows the order_seat image for StypeId "1" and the show_only image for
			// StypeId "4", in both cases only when IsNull is "1"; any other combination hides it.
			if(list.get(position).getStypeId().equals("1")&&list.get(position).getIsNull().equals("1")){				
				holder.img_buy.setVisibility(View.VISIBLE);
				holder.img_buy.setImageResource(R.drawable.order_seat);
			}else if(list.get(position).getStypeId().equals("4")&&list.get(position).getIsNull().equals("1")){
				holder.img_buy.setVisibility(View.VISIBLE);
				holder.img_buy.setImageResource(R.drawable.show_only);
			}else{
				holder.img_buy.setVisibility(View.GONE);
			}
			
			if(list.get(position).getIsExist().equals("1")){  //有同票
				holder.img_tongpiao.setVisibility(View.VISIBLE);
			}else{
				holder.img_tongpiao.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	

	/**
	 * 加入后续数据
	 * 
	 * @param moreStatus
	 */
	public void addMoreData(ArrayList<Store> moreStatus) {
		list.addAll(moreStatus);
		// The list field is replaced by whatever SortList returns, so later getView calls read
		// from that list.
		list=SortList.sortList(list); //进行排序
		notifyDataSetChanged();
	}

}
