package com.bellalin.activity;

import android.app.ActivityGroup;
import android.os.Bundle;

public class ThirdGroupTab extends GroupTab{
	/**Tab activity组**/
	public static ActivityGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		group=this;
		startRoot(ThirdActivity.class);
	}
}
