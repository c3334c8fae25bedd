/*
 * Shows the stored distance records in a list view. The constructor reads every record once
 * through the DistanceDbHelper singleton. getView then fills one row per record with its type,
 * diameter, catercorner and focal parameter, reusing recycled rows through a holder kept in each
 * row's tag.
 */
package com.lordavia.camerarange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavia.camerarange.db.xddistance.DistanceDbHelper;
import com.lordavia.camerarange.db.xddistance.DistanceRecord;
import com.lordavia.distancemeter.pro.R;

import java.util.List;

public class DistanceListAdapter extends BaseAdapter{

	private List<DistanceRecord> records;

	private Context context;
	
	public DistanceListAdapter( Context context){
        this.context = context;
        // Records are loaded only here, so later database changes appear only in a newly built
        // adapter.
        records = DistanceDbHelper.getInstance(context).getAllRecords();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int i) {
		return records.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		DistanceListViewHolder holder = null;
		
		// A null view means no row is free to recycle, so a row is inflated and its four TextViews
		// are looked up once; a recycled row brings its holder back through the tag instead.
		if(view == null){
			holder = new DistanceListViewHolder();
			
			view = LayoutInflater.from(context).inflate(R.layout.adjusttwo_list_item, null);
			holder.typeView = (TextView) view.findViewById(R.id.tv_list_type);
			holder.diameterView = (TextView) view.findViewById(R.id.tv_list_dia);
			holder.cornerView = (TextView) view.findViewById(R.id.tv_list_caterconrner);
			holder.focalView = (TextView) view.findViewById(R.id.tv_list_focalparameter);
			
			// Storing the holder as the tag lets later binds of this row skip the findViewById
			// lookups.
			view.setTag(holder);
		}else{
			holder = (DistanceListViewHolder) view.getTag();
		}
		
		holder.typeView.setText(records.get(i).getType());
		holder.diameterView.setText(records.get(i).getDiameter() );
		holder.cornerView.setText(records.get(i).getCatercorner());
		holder.focalView.setText(records.get(i).getFocalParameter());
		
		return view;
	}
	
	/**
	 * Caches one row's TextViews so binding only sets text.
	 */
	class DistanceListViewHolder{	
		TextView typeView;
		TextView diameterView;
		TextView cornerView;
		TextView focalView;
	}

}
