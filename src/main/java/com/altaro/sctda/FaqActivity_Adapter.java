/*
 * Binds FAQ entries to accordion rows in which at most one answer is open at a time. The open
 * row's index lives in posi, and each getView shows the answer only for that index. A tap on a
 * question toggles posi and redraws every row through notifyDataSetChanged. When a new question
 * opens, the adapter asks its FaqActivity to scroll the list to it.
 */
package com.altaro.sctda;

import RaldeZa.FaqDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FaqActivity_Adapter extends BaseAdapter{

	ArrayList<FaqDetails> data;
	FaqActivity context;
	LayoutInflater inflater;
	
	// Position of the expanded answer, -1 when none is open
	int posi=-1;
	
	
	public FaqActivity_Adapter(FaqActivity context,
			ArrayList<FaqDetails> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		 Holder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.adapter_faq,
						parent, false);
				holder = new Holder();
				holder.tv_faq_Qs=(TextView)convertView.findViewById(R.id.tv_faq_Qs);
				holder.tv_faq_As=(TextView)convertView.findViewById(R.id.tv_faq_As);
				holder.layout_ans=(LinearLayout)convertView.findViewById(R.id.layout_ans);
				holder.layout_qus=(LinearLayout)convertView.findViewById(R.id.layout_qus);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.tv_faq_Qs.setText(data.get(position).Qs);
			holder.tv_faq_As.setText(data.get(position).Ans);
			
			// Every bind sets the answer's visibility, so a recycled row does not keep another
			// row's open answer.
			if(posi==position){
				holder.layout_ans.setVisibility(View.VISIBLE);
			}else{
				holder.layout_ans.setVisibility(View.GONE);
			}
			
			// The tag holds this row's position so the shared click logic knows which question was
			// tapped.
			holder.layout_qus.setTag(position);
			holder.layout_qus.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// For example, with posi at 2, tapping row 2 sets -1 and closes it; tapping
					// row 5 sets 5, which closes row 2, opens row 5 and scrolls to it.
					if(posi==(Integer)v.getTag()){
						posi=-1;
						notifyDataSetChanged();
					}else{
						posi=(Integer)v.getTag();
						notifyDataSetChanged();
						context.setselection(posi);
					}
				}
			});
			

			return convertView;
		}
	private class Holder {
		TextView tv_faq_Qs;
		TextView tv_faq_As;
		LinearLayout layout_ans,layout_qus;
	}

}
