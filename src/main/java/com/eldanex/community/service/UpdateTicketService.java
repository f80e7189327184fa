/*
 * Refreshes a ticket on a repeating cycle. Each delivered intent queues a TicketUpdater task,
 * requests a new ticket when a user is logged in, and then arms an alarm for the next round. The
 * alarm sends a broadcast rather than starting the service directly. The other lifecycle overrides
 * only log and delegate to the superclass.
 */
package com.eldanex.community.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.eldanex.community.GuaGuaApplication;
import com.eldanex.community.model.UserAccount;
import com.eldanex.community.logic.AccountManager;
import com.eldanex.community.http.request.TicketRequest;
import com.eldanex.community.utils.TokenEncoder;
import com.eldanex.community.utils.UserSession;
import com.eldanex.modules.service.task.AppComponents;
import com.eldanex.modules.util.AppLog;
import com.eldanex.modules.util.SharedPrefs;

public class UpdateTicketService extends IntentService {
    TicketUpdater updater;

    public UpdateTicketService() {
        super("UpdateTicketService");
    }

    public UpdateTicketService(String name) {
        super(name);
    }

    /**
     * Arms a one-shot wall-clock alarm everyTime milliseconds from now that sends the action
     * broadcast. RTC does not wake a sleeping device, so delivery can wait until the device wakes.
     */
    public static void scheduleUpdate(long everyTime) {
        Context context = GuaGuaApplication.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent2 = new Intent("com.gaugua.guagua.ACTION_UPDATE_TICKET");
        // FLAG_CANCEL_CURRENT with request code 0 drops any earlier pending intent for this
        // action, so repeated calls leave a single alarm rather than several.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2, flags);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + everyTime, pendingIntent);
    }

    @Override
    protected void finalize() throws Throwable {
        AppLog.info("UpdateTicketService","UpdateTicketService finalize");
        super.finalize();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.debug("UpdateTicketService", "***** UpdateTicketService *****: onBind");
        // Returning null means clients cannot bind, so the service is reached only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        AppLog.debug("UpdateTicketService", "***** UpdateTicketService *****: onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AppLog.info("UpdateTicketService","UpdateTicketService onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.debug("UpdateTicketService", "***** UpdateTicketService *****: onHandleIntent");
        // Each intent creates a new updater and hands it to the shared task queue, while the field
        // keeps only the latest one.
        updater = new TicketUpdater(UpdateTicketService.this);
        AppComponents.getInstance().getTaskQueue().add(updater);
        AppLog.debug("UpdateTicketService", "***** UpdateTicketService *****: getNewTicket");
        TicketRequest ticketRequest = new TicketRequest(UpdateTicketService.this.toString());
        if (UserSession.isLoggedIn()) {
            // The sent login type is the inverse of the stored one: a stored 1 sends 0 with the
            // encoded credential, and any other stored value sends 1 with the access token.
            int logintype = 1;
            UserAccount mAccount = AccountManager.getAccount();
            String token = null;
            // Login type 1 sends the encoded account credential, otherwise the stored access token
            if (SharedPrefs.getInt(UpdateTicketService.this, "guagua", "logintype") == 1) {
                token = TokenEncoder.encode(mAccount.credential);
                logintype = 0;
            } else {
                token = SharedPrefs.getString(UpdateTicketService.this, "guagua", "access_token");
            }
            ticketRequest.requestTicket(logintype, token, "");
        }
        // 7200000 ms is two hours, and the next alarm is set whether or not a user is logged in,
        // so the cycle continues after logout.
        UpdateTicketService.scheduleUpdate(7200000);
        UpdateTicketService.this.stopSelf();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppLog.debug("UpdateTicketService", "***** UpdateTicketService *****: onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info("UpdateTicketService","onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
