/*
 * Sorts lists in place and returns the same list object: cinemas by bookability and then distance,
 * cinemas by numeric price, and showings by time text. Both comparators are built on first use and
 * kept in static fields, so later calls reuse them.
 */
package com.bellalin.util;

import com.bellalin.data.FilmDisplayList;
import com.bellalin.data.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortList {
	private static Comparator<Store> cinemasSortComparator = null;
	private static Comparator<FilmDisplayList> filmDisplayListSortComparator = null;
	
	// Bookable cinemas first, then by distance
	public static ArrayList<Store> sortList(ArrayList<Store> list){
		if (cinemasSortComparator == null) {
			cinemasSortComparator = new Comparator<Store>() {

				public int compare(Store f1, Store f2) {

					int flag = 0;
					Boolean aCanBook = false;
					Boolean bCanBook = false;
					
					// A store counts as bookable only when both its type id and its isNull value
					// equal "1".
					if(f1.getStypeId().equals("1") && f1.getIsNull().equals("1")){
						aCanBook = true;
					}
					if(f2.getStypeId().equals("1") && f2.getIsNull().equals("1")){
						bCanBook = true;
					}
					
					if(aCanBook && bCanBook){
						if (f1.getDistance() > f2.getDistance()) {
							flag = 1;
						} else if (f1.getDistance() < f2.getDistance()) {
							flag = -1;
						} else {
							flag = 0;
						}
					}else if(aCanBook && !bCanBook){
						flag = -1;
					}else if(!aCanBook && bCanBook){
						flag = 1;
					}else{
						if (f1.getDistance() > f2.getDistance()) {
							flag = 1;
						} else if (f1.getDistance() < f2.getDistance()) {
							flag = -1;
						} else {
							flag = 0;
						}
					}
					
					
					return flag;
				}

			};
		}

		// Collections.sort is stable, so stores with the same bookability and distance keep their
		// input order.
		Collections.sort(list, cinemasSortComparator);
		return list;
	}
	
	// Bubble sort by price; entries without a price go to the end
	public static ArrayList<Store> sortListByPrice(ArrayList<Store> list){
		ArrayList<Store> noPriceList = new ArrayList<Store>();
		
		try {
			for(int m=0;m<list.size();m++){
				// Only the exact empty string counts as no price; entries with any other text stay
				// in the sort.
				if(list.get(m).getFilmPrice().equals("")){
					noPriceList.add(list.get(m));
				}
			}
			list.removeAll(noPriceList);
			
			for(int i=0;i<list.size()-1;i++){
				for(int j=1;j<list.size()-i;j++){
					try {
						// A price that doesn't parse throws here; that pair stays unswapped and
						// the sort carries on.
						if(Double.parseDouble(list.get(j-1).getFilmPrice()) > Double.parseDouble(list.get(j).getFilmPrice())){
							Store temp = list.get(j-1);
							list.set(j-1, list.get(j));
							list.set(j,temp);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Unpriced entries go last in their original order: prices "30", "", "25" end up as
			// "25", "30", "".
			list.addAll(noPriceList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		
		return list;
	}
	
	
	public static ArrayList<FilmDisplayList> sortListTime(ArrayList<FilmDisplayList> list){
		if (filmDisplayListSortComparator == null) {
			filmDisplayListSortComparator = new Comparator<FilmDisplayList>() {

		        public int compare(FilmDisplayList f1, FilmDisplayList f2) {
		        	
	        		int flag;
	        		// Null showings sort after the rest, and so do showings with a null time.
	        		if(f1!=null && f2==null){
	        			flag=-1;
	        		}else if(f1==null && f2!=null){
	        			flag=1;
	        		}else if(f1!=null && f2!=null){
	        			String tt1 = f1.getTime();
		        		String tt2 = f2.getTime();
		        		
		        		if(tt1!=null&&tt2==null){
		        			flag=-1;
		        		}else if(tt1==null&&tt2!=null){
		        			flag=1;
		        		}else if(tt1!=null&&tt2!=null){
		        			// Times compare as text, so they must share one format: "09:30" sorts
		        			// before "10:00", but "9:30" would sort after it.
		        			flag=tt1.compareTo(tt2);
		        		}else{
		        			flag=0;
		        		}
	        		}else{
	        			flag=0;
	        		}
	        		return flag;
		        }
			};
		}

		Collections.sort(list, filmDisplayListSortComparator);
		return list;
	}
}
