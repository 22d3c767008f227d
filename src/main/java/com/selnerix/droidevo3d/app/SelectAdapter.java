/*
 * Supplies the select dialog's list rows from the static ModelCatalog.items array, one row per
 * entry, each with the item's icon and label. Rows are inflated from adaptor_content on first use
 * and then recycled through an ItemViewHolder stored as the view's tag. The position also serves
 * as the row id.
 */
package com.selnerix.droidevo3d.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnerix.droidevo3d.ModelCatalog;
import com.selnerix.droidevo3d.R;

final class SelectAdapter extends BaseAdapter {

	final SelectDialog dialog;
    Context context;

    public SelectAdapter(SelectDialog dialog, Context context) {
        super();
        this.dialog = dialog;
        this.context = context;
    }
	
	@Override
	public final int getCount() {

		return ModelCatalog.items.length;
	}

	@Override
	public final Object getItem(int position) {

		return ModelCatalog.items[position].text;
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

        // Fallback label, used only when there is no context to resolve textResId.
        String text = ModelCatalog.items[position].text;

        // Resolve the text from its string resource
        if (this.context != null)
            text = this.context.getResources().getString(ModelCatalog.items[position].textResId);

		if (convertView == null) {
			// Inflates with attachToRoot false, because the list attaches the returned row itself.
			final LayoutInflater vi = dialog.getLayoutInflater();
			convertView = vi.inflate(R.layout.adaptor_content, parent, false);
            final int id = ModelCatalog.items[position].iconResId;
            final ItemViewHolder holder = new ItemViewHolder(this, convertView, id, text);
			convertView.setTag(holder);
		} else {

			// A recycled view already carries the holder set in the inflate branch, so only its
			// icon and text are refreshed.
			final ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
			holder.iconView.setImageResource(ModelCatalog.items[position].iconResId);
			holder.textView.setText(text);
	         holder.textView.setEnabled(true);
		}
		
		return convertView;
	}
}
