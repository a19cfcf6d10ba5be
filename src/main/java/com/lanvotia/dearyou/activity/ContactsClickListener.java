/*
 * Opens contact-based member adding and finishes this activity, so going back from the contacts
 * screen does not return to AddMemberActivity.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

class ContactsClickListener implements View.OnClickListener {
    final AddMemberActivity activity;

    ContactsClickListener(AddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, AddMemberFromContactsActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
