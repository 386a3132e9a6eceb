/*
 * Lists the history of tongpiao orders with the logged-in phone number on every row, read once
 * from LoginParams at construction. Rows reuse the text-view names of the seat-order layout but
 * fill them with ticket fields. A status message is picked from the pay status string, and a null
 * status shows no text. The list is kept by reference, and each row's Holder is cached in its tag.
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
import com.bellalin.data.TongPiaoOrderHis;

import java.util.List;

public class MyTongPiaoOrderAdapter extends BaseAdapter {

	private Context con;
	private List<TongPiaoOrderHis> tongPiaoOrderHisList;
	private String phoneNo="";
	
	public MyTongPiaoOrderAdapter(Context con, List<TongPiaoOrderHis> tongPiaoOrderHisList){
		this.con = con;
		this.tongPiaoOrderHisList = tongPiaoOrderHisList;
		// Read only here, so a change of login after construction is not shown.
		phoneNo = LoginParams.getPhoneNum(con);
	}
	@Override
	public int getCount(){
		// A null or empty list both give a count of 0.
		return (tongPiaoOrderHisList != null && !tongPiaoOrderHisList.isEmpty()) ? tongPiaoOrderHisList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the TongPiaoOrderHis itself; getItemId gives 0 for every row.
		return tongPiaoOrderHisList.get(position);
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
			convertView = LayoutInflater.from(con).inflate(R.layout.list_order_item_tp, null);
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
		// The slots are filled as follows: ticket name into the cinema view, cinema name into the
		// film view, city code into the hall view, amount into the seat view, order date into the
		// date view.
		holder.tv_cinema_name.setText(tongPiaoOrderHisList.get(position).getTicketName());
		holder.tv_film_name.setText(tongPiaoOrderHisList.get(position).getCinemaName());
		holder.tv_hall_name.setText(tongPiaoOrderHisList.get(position).getCityCode());
		holder.tv_seat_name.setText(tongPiaoOrderHisList.get(position).getAmount());
		holder.tv_date_name.setText(tongPiaoOrderHisList.get(position).getOrderDate());
		String status = tongPiaoOrderHisList.get(position).getPayStatus();
		// A null pay status clears the text, so a recycled row does not keep the status of an
		// earlier order. Otherwise "0", "2" and "4" have their own messages and any other value
		// shows the booking-failed message.
		if(status!=null){
			if(status.equals("0")) holder.tv_state_name.setText("订座成功!");
			else if(status.equals("2")) holder.tv_state_name.setText("支付中!");
			else if(status.equals("4")) holder.tv_state_name.setText("订单不存在!");
			else holder.tv_state_name.setText("订座失败!");
		}else{
			holder.tv_state_name.setText("");
		}
		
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
