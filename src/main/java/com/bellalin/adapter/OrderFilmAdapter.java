/*
 * Binds a list of FilmDisplayList showings to rows of the filmorder_row layout, showing time,
 * unit, price and the larger of price and reference price. getView fills a recycled row through a
 * ViewHolder kept in the view's tag. Both getView and isEnabled decide whether a row can be
 * clicked from getTimeDiff, which turns the showing's time string and the device clock into
 * minutes since midnight. A row can be tapped and shows the buy icon only when the showing starts
 * at least 30 minutes from now and its state is not "1".
 */
package com.bellalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.activity.R;
import com.bellalin.data.FilmDisplayList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 *         *场次列表适配器
 */

public class OrderFilmAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<FilmDisplayList> list;
	/**
	 * Holder of the row most recently bound by getView; it is reassigned on every call, so it only
	 * describes the row being bound in that call.
	 */
	private ViewHolder holder;
	private String standardPrice;// 标准价
	private String promotionPrice;// 促销价
	private String price;// 价格
	private String definePrice;// 协议价
	private String limitPrice;// 限价
	private String referencePrice;// 参考价

	public class ViewHolder {
		public ImageView img_buy;
		public TextView time;
		public ImageView img_arrow;
		public TextView price;
		public TextView reference_price;
		public ImageView img_reference_price;
		public TextView unit;
	}

	public OrderFilmAdapter(Context context, ArrayList<FilmDisplayList> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		System.out.println("MyAdapter is create!");
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return list != null ? list.size() : 0;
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
	public boolean isEnabled(int pos) {
		// Uses the same test as the buy icon in getView, so a row shows the icon exactly when it
		// can be clicked. Example: a showing at 19:30 checked at 19:10 gives a difference of 20
		// and is disabled.
		if (getTimeDiff(pos) >= 30L && !list.get(pos).getState().equals("1")) {// 距离场次开始时间足够且状态不为1，可以点击
			return super.isEnabled(pos);

		} else {// 否则不能点击
			return false;

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("MyAdapter___getView is Start!");
		// A new row is inflated and its views are looked up once, then cached in the tag; a
		// recycled row reuses the cached views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.filmorder_row, null);
			holder.img_buy = (ImageView) convertView.findViewById(R.id.img_buy);
			holder.time = (TextView) convertView
					.findViewById(R.id.cinema_film_time_text);
			holder.price = (TextView) convertView
					.findViewById(R.id.cinema_film_price_text);
			holder.reference_price = (TextView) convertView
					.findViewById(R.id.cinema_film_reference_price_text);
			holder.img_reference_price = (ImageView) convertView
					.findViewById(R.id.cinema_film_reference_price_image);
			holder.img_arrow = (ImageView) convertView
					.findViewById(R.id.arrow_img);
			holder.unit = (TextView) convertView
					.findViewById(R.id.cinema_film_room_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position) != null) {
			FilmDisplayList aFilmDisplay = list.get(position);
			holder.time.setText(list.get(position).getTime());
			holder.price.setText("￥" + list.get(position).getPrice());
			try {
				// Shows the larger of price and reference price. A non-numeric value shows the
				// price, so a recycled row does not keep the previous row's text.
				if (Double.parseDouble(list.get(position).getReferencePrice()) < Double
						.parseDouble(list.get(position).getPrice())) {
					holder.reference_price.setText("￥"
							+ list.get(position).getPrice());
				} else {
					holder.reference_price.setText("￥"
							+ list.get(position).getReferencePrice());

				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.reference_price.setText("￥" + list.get(position).getPrice());
			}

			holder.unit.setText(list.get(position).getUnit());
			System.out.println("position=" + position);

			// Truncates before comparing, so "0.5" becomes 0 and hides every price view and the
			// arrow; so does an empty or non-numeric price.
			if (aFilmDisplay.getPrice().matches("\\d+(\\.\\d*)?") && (int) Double.parseDouble(aFilmDisplay.getPrice()) >= 1) {
				holder.price.setVisibility(View.VISIBLE);
				holder.reference_price.setVisibility(View.VISIBLE);

				holder.img_reference_price.setVisibility(View.VISIBLE);

				// The arrow follows isEnabled, so it only appears on priced rows that can still be
				// booked.
				if (isEnabled(position)) {
					holder.img_arrow.setVisibility(View.VISIBLE);
				} else {
					holder.img_arrow.setVisibility(View.INVISIBLE);
				}

			} else {
				holder.price.setVisibility(View.INVISIBLE);
				holder.reference_price.setVisibility(View.INVISIBLE);
				holder.img_reference_price.setVisibility(View.INVISIBLE);
				holder.img_arrow.setVisibility(View.INVISIBLE);

			}

		}

		// The buy icon uses GONE rather than INVISIBLE, so it takes no space when hidden.
		if (getTimeDiff(position) >= 30L
				&& !(list.get(position).getState().equals("1"))) {// 距离场次开始时间足够且状态不为1时显示购票标志
			holder.img_buy.setVisibility(View.VISIBLE);
		} else {
			holder.img_buy.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 字符串时间转变成整型时间
	 * 
	 * @return 时间
	 */
	public long changeShowTimeToInt(String showTimestr) {
		// Removes colons and keeps the first four digits as HHmm, so "19:30" and "19:30:00" both
		// give 1930; fewer than four characters left after removal throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		long showTime = Integer.parseInt(showTimestr.replace(":", "")
				.substring(0, 4));// 场次开始时间
		return showTime;
	}

	public long getNowTimeInt() {
		// Formats the device's current local time as HHmm and parses it, so 09:05 becomes 905; the
		// leading zero is dropped, but the division by 100 in getTimeDiff still splits hours and
		// minutes correctly.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
		Date nowDate = new Date();
		String nowTimeStr = dateFormat.format(nowDate);// 现在时间
		long nowTime = Integer.parseInt(nowTimeStr);
		return nowTime;
	}

	/**
	 * 场次开始时间与现在时间(HHmm整型)相差的分钟数
	 * 
	 * @return 时间差
	 */
	public long getTimeDiff(int position) {
		long showTime = changeShowTimeToInt(list.get(position).getTime());
		long nowTime = getNowTimeInt();
		// Converts each HHmm value to minutes since midnight before subtracting: show 1930 is
		// 1170, now 1845 is 1125, giving 45. A showing after midnight checked before it, such as
		// 0010 at 2350, gives 10 - 1430 = -1420, so it counts as already started.
		long time = (showTime / 100 * 60 + showTime % 100) - (nowTime / 100 * 60 + nowTime % 100);
		return time;
	}
}
