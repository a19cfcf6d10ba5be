/*
 * Positive-button handler for the quit confirmation. It calls deleteMember with "0" on the
 * settings screen, then closes the dialog. MemberOptionsClickListener passes "1" instead.
 */
package com.lanvotia.dearyou.activity;

import android.content.DialogInterface;

class ConfirmQuitClickListener implements android.content.DialogInterface.OnClickListener {

        final QuitOrDissolveClickListener parent;
        ConfirmQuitClickListener(final QuitOrDissolveClickListener parent) {
            this.parent = parent;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            parent.activity.deleteMember("0");
            dialog.dismiss();
        }
        
        

    }
