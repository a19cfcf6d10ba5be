/*
 * Binds contact rows for AddMemberFromContactsActivity. Each row gets a name, a phone number and
 * an action label, and every label is wired to the activity's one shared click listener.
 */
package com.lanvotia.dearyou.activity;

import android.content.Context;
import android.widget.TextView;

import com.lanvotia.dearyou.R;
import com.lanvotia.dearyou.adapter.BaseItemAdapter;
import com.lanvotia.dearyou.adapter.ViewHolder;

import java.util.List;

class ContactsAdapter extends BaseItemAdapter<ContactItem>{

	final AddMemberFromContactsActivity activity;
	
	ContactsAdapter(AddMemberFromContactsActivity activity,
			Context context, List<ContactItem> list, int layoutId) {
		super(context, list, layoutId);
		this.activity = activity;
	}

	@Override
	public void bindView(ViewHolder holder, ContactItem item, int position) {
		TextView name = (TextView) holder.findView(R.id.id_txt_contacts_name);
		TextView phone = (TextView) holder.findView(R.id.id_txt_contacts_phone);
		TextView select = (TextView) holder.findView(R.id.id_btntxt_contacts_add);
		// The contact is read from activity.list at the same position; a null entry leaves the
		// row's views untouched.
		ContactItem contactItem = activity.list.get(position);
		if(contactItem != null){
			// Type 0 labels the button "add" and type 1 "invite"; any other value leaves whatever
			// text the label already had.
			if(contactItem.type == 0){
				select.setText("添加");
			}
			if(contactItem.type == 1){
				select.setText("邀请");
			}
			name.setText(contactItem.name);
			phone.setText(contactItem.phone);
			// The tag carries the contact, so the shared listener can tell which row's button was
			// tapped.
			select.setTag(contactItem);
			select.setOnClickListener(activity.mListener);
		}
	}

}
