package com.belrotro.media.choibaionline;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pelnodex.tcqpro.R;

/**
 * Receives push messages and shows each one as a system notification that opens Splash.
 */
public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCM:Service";

    /**
     * Passed to the base class. Registration requests use this sender id.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
    
    public GCMIntentService() {		
        super(SENDER_ID);       
    }

    String app_name = "Tra Chanh Quan";
    
    /**
     * Called on registration error. This is called in the worker thread.
     *
     * @param context application's context.
     * @param errorId error id.
     */
    @Override
    protected void onError(Context context, String errorId) {
        // Only logged. Nothing here retries registration.
        Log.e(TAG, "onError: errorId=" + errorId);
        
    }

    
    /**
     * Called on registration.
     *
     * This is called in the worker thread.
     *
     * @param context application's context.
     * @param registrationId the registration's id.
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "onRegistered: registrationId=" + registrationId);
    }
    

    /**
     * Called on unregistration.
     *
     * This is called in the worker thread.
     *
     * @param context application's context.
     * @param registrationId the registration id.
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
       
    }
       
    /**
     * Method called on receiving a new message; shows it as a notification.
     *
     * This is called in the worker thread.
     *
     * @param context application's context.
     * @param intent The intent has the data.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {    
    	 // May be null if the push carries no "message" extra. It is used as is for the ticker and
    	 // the text.
    	 String message = intent.getStringExtra("message"); 
    	 int icon = R.drawable.icon;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(icon, message, when);  
            
            // The title comes from the app_name resource, not from the app_name field.
            String title = context.getString(vn.com.selletix.R.string.app_name);

            Intent notificationIntent = new Intent(context, Splash.class);
            notificationIntent.putExtra("message", message);
            // NEW_TASK is required when starting an activity from a service context. SINGLE_TOP
            // reuses Splash if it is already on top.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);  
                 
            PendingIntent intent2 = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notification.setLatestEventInfo(context, title, message, intent2);
            // Tapping the notification removes it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Play default notification sound
            notification.defaults |= Notification.DEFAULT_SOUND;

            // Default vibration
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // The id is always 0, so each new message replaces the previous notification instead
            // of adding one.
            notificationManager.notify(0, notification);        
    }
}
