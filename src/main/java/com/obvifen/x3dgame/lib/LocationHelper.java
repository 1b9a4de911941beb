/*
 * Tracks device location for the game through static calls. startUpdatingLocation creates one
 * LocationService listener, which first takes the last known fix and then subscribes to both GPS
 * and network updates on the UI thread. Each update overwrites the stored fix and raises
 * mPendingUpdate; callers poll it with isPendingUpdate and lower it with setPendingUpdate. init
 * must supply an Activity context first, because the service reads that context and casts it to
 * Activity.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationHelper {
	private static final String TAG = LocationHelper.class.getName();
	static Context sContext = null;
	private static LocationService mService = null;
	
	public static void init(Context ctx)
	{
		 sContext = ctx;
	}
	
	public static void startUpdatingLocation()
	{
		// A constructor failure is only printed and leaves mService null. The request below is
		// then skipped, and the next call tries again.
		if(mService == null)
		{
			try
			{
				mService = new LocationService();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if(mService != null)
		{
			mService.requestUpdate();
		}
	}
	/**
	 * Unsubscribes and drops the service, so the stored fix is lost and the getters return 0 until
	 * the next start.
	 */
	public static void stopUpdatingLocation()
	{
		if(mService != null)
		{
			mService.removeRequestUpdate();
		}
		mService = null;
	}
	
	public static double getLatitude()
	{
		if(mService == null || mService.mLocation == null)
		{
			// 0 is also a real coordinate, so callers cannot tell "no fix" from the equator or
			// prime meridian by value alone.
			return 0;
		}
		return mService.mLocation.getLatitude();
	}
	public static double getLongitude()
	{
		if(mService == null || mService.mLocation == null)
		{
			return 0;
		}
		return mService.mLocation.getLongitude();
	}
	
	public static boolean isPendingUpdate()
	{
		Log.d(TAG,"get into the is pendingupdate");
		boolean res = false; 
		if(mService != null)
		{
			Log.d(TAG, "mService is not null");
			res = mService.mPendingUpdate;
		}
		else
		{
			Log.d(TAG, "mService is null");
		}
		return res;
	}
	public static void setPendingUpdate( boolean pendingUpdate )
	{
		if(mService != null)
		{
			mService.mPendingUpdate = pendingUpdate;
		}
	}
	
	/**
	 * Two temporary Location objects let the platform compute the distance, which comes back in
	 * meters. For example, points one degree of latitude apart give about 111 km.
	 */
	public static double calcGPSDistance(double latA,double lngA,double latB,double lngB){
		Location locA=new Location("point A");
		locA.setLatitude(latA);
		locA.setLongitude(lngA);
        Location locB=new Location("point B");
        locB.setLatitude(latB);
        locB.setLongitude(lngB);
        return locA.distanceTo(locB);
	}
	
	static class LocationService implements LocationListener
	{
		static final String TAG = LocationService.class.getName();
		private Location mLocation = null;
		private boolean mPendingUpdate = false;
		String mProvider = null;
		
		LocationService()
		{
			LocationManager lm = (LocationManager)LocationHelper.sContext.getSystemService(Context.LOCATION_SERVICE);
			
			Criteria criteria = new Criteria();  
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);  
			criteria.setBearingRequired(false);  
			criteria.setCostAllowed(true);

			if(lm == null)
			{
				 Log.d(TAG, "Error, no available location manager.");
				 // The flag is raised even with no manager, so a poller sees an update although no
				 // fix exists.
				 mPendingUpdate = true;
			}
			else
			{
				if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

				} else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

				}


				// With enabledOnly true, only providers that are switched on are considered. A
				// null result leaves mLocation null, and the flag is raised either way.
				mProvider = lm.getBestProvider(criteria, true);

				if(mProvider != null)
				{
					mLocation = lm.getLastKnownLocation(mProvider);
				}
				else
				{
					 Log.d(TAG, "Error, no available location provider.");
				}	
				mPendingUpdate = true;
			}
		}
		
		public void requestUpdate()
		{
			Log.d(TAG,"android enter requestUpdate success.");
			((Activity)sContext).runOnUiThread(new Runnable() {
				public void run() {
					Log.d(TAG, "android requestUpdate success.");

					LocationManager lm = (LocationManager)LocationHelper.sContext.getSystemService(Context.LOCATION_SERVICE);
					if(lm != null)
					{
						// Both providers are registered with a 500 ms minimum interval and 0 m
						// minimum distance, so fixes from either overwrite mLocation as they
						// arrive. This runs on the UI thread because this overload delivers
						// callbacks on the calling thread's Looper.
						lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
								500, 0, LocationService.this);
						lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
								500, 0, LocationService.this);
					}
				} 
			});
			
		}
		public void removeRequestUpdate()
		{

			((Activity)sContext).runOnUiThread(new Runnable() {
				public void run() {
					LocationManager lm = (LocationManager)LocationHelper.sContext.getSystemService(Context.LOCATION_SERVICE);
					if(lm != null)
					{
						lm.removeUpdates(LocationService.this);
					}
				} 
			});
			
		}

		@Override
		public void onLocationChanged(Location location) {
			mLocation = location;
			// A new fix sets the flag again, even if a caller had just lowered it through
			// setPendingUpdate.
			mPendingUpdate = true;
			
		}
		@Override
		public void onProviderDisabled(String provider) {
			
		}
		@Override
		public void onProviderEnabled(String provider) {
			
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
	}

}
