/*
 * Records the current network type in G.NET_STATE when a connectivity-change broadcast arrives: 0
 * for Wi-Fi, 1 for any other connected type, -1 when nothing is connected.
 */
package com.zennotec.qdwireless.qdt.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetListener extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Other broadcast actions leave G.NET_STATE untouched.
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			NetworkInfo netinfo = conManager.getActiveNetworkInfo();
			
			if(netinfo !=null && netinfo.isConnected()){
				switch(netinfo.getType()){
				case ConnectivityManager.TYPE_WIFI:
					// The check only skips a redundant write.
					if(G.NET_STATE!=0){
						G.NET_STATE=0;
					}
					break;
				default:
					G.NET_STATE=1;
				}
			}else{
				G.NET_STATE=-1;
			}
		}
	}
}
