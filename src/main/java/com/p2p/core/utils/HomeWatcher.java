/*
 * Turns the system broadcast that closes system dialogs into home-key callbacks by reading its
 * "reason" extra. The constructor only stores the context and builds a filter for that action; the
 * receiver, listener and registered fields are public and are not set up by the code shown.
 */
package com.p2p.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/** 
 * 监听home按键 
 */  
public final class HomeWatcher {  
    public Context context;
    public IntentFilter filter;
    public HomeKeyListener homeListener;
    public boolean registered = false;

    public InnerRecevier receiver;
    
    public HomeWatcher(Context context) {
        this.context = context;  
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    } 
   
    /** 
     * 监听home键广播接收器 
     */  
    public final class InnerRecevier extends BroadcastReceiver{
        final String reasonKey = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";
       
        @Override  
        public final void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
                String reason = intent.getStringExtra(reasonKey);
                // Broadcasts without a reason extra are ignored entirely.
                if (reason != null) {
                    Log.e("hg","action:"+action+",reason:"+reason);
                    // With no listener assigned, the event is only logged.
                    if (homeListener != null)
                    {  
                        // "homekey" maps to a press and "recentapps" to a long press; any other
                        // reason, such as "globalactions", gets no callback.
                        if (reason.equals(homeKeyReason))
                        {  
                        	homeListener.onHomePressed();                         	             	
                        } 
                        else if(reason.equals(recentAppsReason))
                        {
                        	homeListener.onHomeLongPressed();                        	             	
                        }
                    }  
                }  
            }
        }  
    }  
}
