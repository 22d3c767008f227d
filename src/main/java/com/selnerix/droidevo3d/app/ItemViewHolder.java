/*
 * Keeps the text and icon views of one inflated list row, so a recycled row can be refilled
 * without looking its views up again.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerix.droidevo3d.R;

final class ItemViewHolder
{
	 final SelectAdapter adapter;

	 TextView textView;
	 ImageView iconView;

     /**
      * Fills the row while binding; the view must contain textLine and iconLine, or findViewById
      * returns null and the setText call throws.
      */
     ItemViewHolder(SelectAdapter adapter, View view, int icon, String text) {
         
         this.adapter = adapter;

         this.textView = (TextView)view.findViewById(R.id.textLine);
         this.textView.setText(text);

         this.iconView = (ImageView)view.findViewById(R.id.iconLine); 
         this.iconView.setImageResource(icon);
     }
}
