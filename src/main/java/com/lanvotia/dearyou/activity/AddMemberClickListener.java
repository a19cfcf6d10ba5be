/*
 * Click handler for the "add" cell in the circle member grid. It starts AddMemberActivity using
 * the context held by the adapter's owning activity.
 */
package com.lanvotia.dearyou.activity;

import android.content.Intent;
import android.view.View;

class AddMemberClickListener implements View.OnClickListener {
    
    final CircleMemberAdapter adapter;
    
    AddMemberClickListener(final CircleMemberAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.context, AddMemberActivity.class);
        adapter.activity.startActivity(intent);
    }
}
