/*
 * Wraps an AlertDialog.Builder. The constructor picks the theme and can inflate a custom layout as
 * the dialog view. The button setters add to the builder, and show sets title and message, creates
 * the dialog once and shows it. Buttons, title and message given after the first show don't reach
 * the dialog, because the builder is turned into a dialog only once.
 */
package com.lanvotia.dearyou.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lanvotia.dearyou.common.DearYouApplication;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseDialog {
	protected Context context;
    protected AlertDialog.Builder builder;
    protected AlertDialog dialog;
    protected View contentView;
    
    public BaseDialog(Context context, Integer layoutResID, Integer themeResID) {
    	// With a null context nothing is set up and builder stays null, so the button setters do
    	// nothing.
    	if (null != context) {
    		this.context = context;
    		// A null theme falls back to the light Holo theme; otherwise the given resource id
    		// becomes the builder theme.
    		if (null == themeResID) {
    			builder = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT);
    		} else {
    			builder = new AlertDialog.Builder(this.context, themeResID);
    		}
    		this.builder.setCancelable(true);
    		
    		if (null != layoutResID) {
    			// An Activity context inflates through its own inflater. Any other context uses
    			// the inflater service from the application context.
    			if (context instanceof Activity) {
    				contentView = ((Activity)this.context).getLayoutInflater().inflate(layoutResID, null);
    			} else {
    				LayoutInflater inflater = (LayoutInflater) DearYouApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    				contentView = inflater.inflate(layoutResID, null);
    			}
    			
    			if (null != contentView) {
    				builder.setView(contentView);
    			}
    		}
    	}
    }
    
    public void setPositiveButton(String btnText, DialogInterface.OnClickListener listener) {
    	if (null != this.builder) {
    		builder.setPositiveButton(btnText, listener);
    	}
    }
    
    public void setNegativeButton(String btnText, DialogInterface.OnClickListener listener) {
    	if (null != this.builder) {
    		builder.setNegativeButton(btnText, listener);
    	}
    }
    
    public void show(String title, String message, boolean useMorePriority, boolean cancelable) {
    	if (null != title && null != this.builder) {
    		builder.setTitle(title);
    	}
    	
    	if (null != message && null != builder) {
    		this.builder.setMessage(message);
    	}
    	
    	// The dialog is created once and reused. A title or message passed on a later call lands
    	// on the builder but not on the existing dialog.
    	if (null == dialog) {
    		dialog = builder.create();
    	}
    	
    	// TYPE_SYSTEM_ALERT places the window above normal application windows. It is set before
    	// showing, on each call that asks for it.
    	if (useMorePriority) {
    		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    	}
    	// Cancelability is set on the dialog on every show, overriding the setCancelable(true) the
    	// constructor put on the builder.
    	dialog.setCancelable(cancelable);
    	dialog.show();
    }
    
    /**
     * can get contentView component if custom layout defined
     */
    public View findContentView(int id) {
    	return null != contentView ? contentView.findViewById(id) : null;
    }
}
