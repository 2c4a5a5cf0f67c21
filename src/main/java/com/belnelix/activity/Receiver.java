/*
 * When a Parse push notification is opened, this launches SplashActivity with the push intent's
 * extras copied onto it.
 */
package com.belnelix.activity;

import android.content.Context;
import android.content.Intent;

import com.belnelix.appcontent.SplashActivity;
import com.parse.ParsePushBroadcastReceiver;

public class Receiver extends ParsePushBroadcastReceiver {

  @Override
  public void onPushOpen(Context context, Intent intent) {
    Intent i = new Intent(context, SplashActivity.class);
    i.putExtras(intent.getExtras());
    // The new-task flag is needed because the start comes from a receiver's context, not from an
    // Activity.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }
}
