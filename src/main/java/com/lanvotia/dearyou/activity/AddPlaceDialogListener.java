/*
 * Collects the name typed into a place dialog and passes it to UsalPlaceActivity.addUsalPlace,
 * together with the coordinates and address fixed when the listener was built. slotIndex and isAdd
 * are passed through unchanged, so the activity decides between adding and updating.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lanvotia.dearyou.R;

/**
 * 
 * 类描述    添加地址对话框选择器
 */
class AddPlaceDialogListener implements android.content.DialogInterface.OnClickListener {

    final UsalPlaceActivity activity ;
    final EditText nameInput;
    final double longitude;
    final double latitude;
    final String address;
    final int slotIndex;
    final boolean isAdd;
    
    AddPlaceDialogListener(UsalPlaceActivity usalplaceactivity,EditText nameinput, double longitude,
    		double latitude, String address, int slotIndex, boolean isAdd){
    	super();
    	activity = usalplaceactivity;
    	nameInput=nameinput;
    	this.longitude=longitude;
    	this.latitude=latitude;
    	this.address=address;
    	this.slotIndex=slotIndex;
    	this.isAdd=isAdd;
    	
	    
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not read, so any button routed here submits, and the name is passed without
        // trimming.
        String placeName = nameInput.getText().toString();
        activity.addUsalPlace(placeName, longitude, latitude,address==null?activity.getString(R.string.no_result):address, 200, 0, 0,
                slotIndex, isAdd);

    }
}
