/*
 * Lists ticket orders. Every row shows the logged-in phone number, which is read once from
 * LoginParams when the adapter is built. Each row also shows the cinema, film, hall, seats and
 * order time, and a status message picked from the order's status string. The list is kept by
 * reference, and there is no method here to add to it. Each row's Holder is kept in its tag so
 * child views are looked up once.
 */
package com.bellalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalin.activity.R;
import com.bellalin.data.LoginParams;
import com.bellalin.data.MyOrder;

import java.util.List;

/**
 * 我购买的电影票订单
 *
 */
public class MyOrderAdapter extends BaseAdapter {

	private Context con;
	private List<MyOrder> myOrderList;
	
	private String phoneNo="";
	
	public MyOrderAdapter(Context con, List<MyOrder> myOrderList){
		this.con = con;
		this.myOrderList = myOrderList;
		// Read only here, so a later change of login is seen only by a new adapter.
		phoneNo = LoginParams.getPhoneNum(con);
	}
	@Override
	public int getCount(){
		// A null or empty list both give a count of 0.
		return (myOrderList != null && !myOrderList.isEmpty()) ? myOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the MyOrder itself; getItemId gives 0 for every row.
		return myOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();			
			convertView = LayoutInflater.from(con).inflate(R.layout.list_order_item, null);
			holder.tv_user_name=(TextView)convertView.findViewById(R.id.tv_user_name);
			holder.tv_cinema_name=(TextView)convertView.findViewById(R.id.tv_cinema_name);
			holder.tv_film_name=(TextView)convertView.findViewById(R.id.tv_film_name);
			holder.tv_hall_name=(TextView)convertView.findViewById(R.id.tv_hall_name);
			holder.tv_seat_name=(TextView)convertView.findViewById(R.id.tv_seat_name);
			holder.tv_date_name=(TextView)convertView.findViewById(R.id.tv_date_name);
			holder.tv_state_name=(TextView)convertView.findViewById(R.id.tv_state_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.tv_user_name.setText(phoneNo);
		holder.tv_cinema_name.setText(myOrderList.get(position).getCinemaName());
		holder.tv_film_name.setText(myOrderList.get(position).getFilmName());
		holder.tv_hall_name.setText(myOrderList.get(position).getHallName());
		holder.tv_seat_name.setText(myOrderList.get(position).getSeats());
		holder.tv_date_name.setText(myOrderList.get(position).getOrderTime());
		// Status must not be null, since equals is called on it. "0", "2" and "4" each have their
		// own message (booked, paying, no such order). Any other value, for example "1", shows the
		// booking-failed message.
		String status = myOrderList.get(position).getOrderStatus();
		if(status.equals("0")) holder.tv_state_name.setText("订座成功!");
		else if(status.equals("2")) holder.tv_state_name.setText("支付中!");
		else if(status.equals("4")) holder.tv_state_name.setText("订单不存在!");
		else holder.tv_state_name.setText("订座失败!");
		return convertView;
	}
	/**
	 * Caches the seven text views of a row; fields are package-private and filled in getView.
	 */
	public class Holder {

		TextView tv_cinema_name, tv_film_name, tv_hall_name, tv_seat_name,
				tv_state_name,tv_user_name,tv_date_name;

	}

}
