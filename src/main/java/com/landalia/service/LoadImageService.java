/*
 * Downloads alarm pictures for alarm records not yet marked as checked, either for the one device
 * named in the start intent or for every contact of the active user. A main-thread Handler drives
 * the work: a once-per-second countdown stops the service when its budget runs out, and reload
 * messages start a background LoadThread up to three times. The thread posts one download message
 * per unchecked record and blocks on the LoadImageService class monitor until the broadcast
 * receiver calls notifyAll or ten seconds pass. The receiver marks a record as checked only when
 * the reply succeeds, matches the static deviceId, and the file holds at least 5 KB.
 */
package com.landalia.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.landalia.P2PConnect;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.LoadImageBean;
import com.landalia.global.NpcCommon;

import sdk.device.core.DeviceCommander;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class LoadImageService extends Service {
	public static final int LOAD_MSG = 17;
	public static final int RELOAD_MSG = 18;
	public static final int DOWNLOAD_MSG = 19;
	public static final int TIME_OUT = 20;
	/**
	 * Remaining countdown ticks. countTime sets it to 240 and each LOAD_MSG lowers it by one, so
	 * the service stops after roughly 240 seconds, or at the next tick once TIME_OUT sets it to
	 * -1.
	 */
	public int time;
	public boolean deviceAll;
	/**
	 * Static so that LoadThread, which sets it for each contact, and the receiver, which compares
	 * each reply against it, share the device whose pictures are currently being downloaded.
	 */
	public static String deviceId;
	public String password;
	public Handler handler;
	/**
	 * Number of LoadThread passes started since the last accepted start command; RELOAD_MSG caps
	 * it at three.
	 */
	public int count;

	@Nullable
	@Override
	public IBinder onBind( Intent intent ) {
		return null;
	}
	
	@Override
	public void onCreate( ) {
		// Registered before any start command can queue downloads, so no reply broadcast is
		// missed; onDestroy unregisters the same receiver.
		regFilter();
		super.onCreate( );
	}

	@Override
	public void onDestroy( ) {
		super.onDestroy();
		P2PConnect.setCurrent_state( 0 );
		// Dropping pending messages ends both the countdown and the reload loop; getListPic and
		// LoadThread check handler for null and stop once it is cleared.
		if ( handler != null ) {
			handler.removeCallbacksAndMessages( null );
			handler = null;
		}
		unregisterReceiver( receiver );
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		DeviceCommander.getInstance().init( );
		Log.e( "LoadImageService", "onStartCommand" );
		try {
			// With a null intent, getBooleanExtra throws a NullPointerException and the catch
			// returns without starting any work.
			deviceAll = intent.getBooleanExtra( "deviceAll", true );
			deviceId = intent.getStringExtra( "deviceId" );
			password = intent.getStringExtra( "password" );
		} catch ( Exception e ) {
			Log.e( "LoadImageService", "get data error" );
			return super.onStartCommand( intent, flags, startId );
		}
		// Work starts for all devices, or for one device only when both its id and password are
		// non-empty; otherwise the call only initialises DeviceCommander.
		if ( deviceAll || ( !TextUtils.isEmpty( deviceId ) && !TextUtils.isEmpty( password ) ) ) {
			// countTime replaces the handler, so a repeated start command restarts the 240-tick
			// budget, and count is reset before the first pass is queued.
			countTime();
			count = 0;
			handler.sendEmptyMessage( RELOAD_MSG );
		}
		return super.onStartCommand( intent, flags, startId );
	}
	
	@SuppressLint( "HandlerLeak" )
	private void countTime( ) {
		// Example: starting at 240, the 240th LOAD_MSG tick brings time to 0 and the 241st tick
		// calls stopSelf.
		time = 240;
		if ( handler != null ) {
			handler.removeCallbacksAndMessages( null );
		}
		handler = new Handler( ) {
			@Override
			public void handleMessage( Message msg ) {
				super.handleMessage( msg );
				switch ( msg.what ) {
					case LOAD_MSG :
						if ( time <= 0 ) {
							stopSelf();
						} else {
							sendEmptyMessageDelayed( LOAD_MSG, 1000 );
							time--;
						}
						break;
					case RELOAD_MSG :
						// time only goes below zero after TIME_OUT, because LOAD_MSG stops the
						// service as soon as it reaches 0.
						if ( time < 0 ) {
							stopSelf();
							return;
						}
						// Each LoadThread sends RELOAD_MSG when it finishes, which chains the
						// passes: reloads one to three start a thread, the fourth sends TIME_OUT,
						// and the next countdown tick then stops the service.
						if ( count < 3 ) {
							loadImageByDB( deviceAll, password );
							count++;
						} else {
							sendEmptyMessage( TIME_OUT );
						}
						break;
					case DOWNLOAD_MSG :
						// Runs on the main thread after getListPic posts it from LoadThread;
						// exceptions from the download request are logged so the handler keeps
						// processing later messages.
						LoadImageBean loadIMageBean = (LoadImageBean)msg.obj;
						Log.e( "LoadImageService", "loadIMageBean" + loadIMageBean.getAlarmPath() );
						if ( loadIMageBean == null ) {
							return;
						}
						try {
							loadImage( loadIMageBean.getDeviceId(), loadIMageBean.getPassword(), loadIMageBean.getLocalPath(), loadIMageBean.getAlarmPath() );
						} catch ( Exception e ) {
							Log.e( "LoadImageService", "loadImage error" + "loadPicPath = " + loadIMageBean.getLocalPath() + ",alarmPicturePath = " + loadIMageBean.getAlarmPath() + e.getMessage() + "," + e.getCause() + "," + e.toString() );
						}
						break;
					case TIME_OUT :
						// Forces the countdown to end at its next tick.
						time = -1;
						break;
				}
			}
		};
		handler.sendEmptyMessage( LOAD_MSG );
	}
	
	private void loadImageByDB( boolean deviceAll, String password ) {
		LoadThread loadThread = new LoadThread( this, deviceAll, password );
		loadThread.start();
	}
	
	/**
	 * Runs on LoadThread. For each record whose isCheck is not 1, it holds the class lock while
	 * posting the download and waiting; wait releases the lock so the receiver can enter its own
	 * synchronized block and call notifyAll. Records are therefore requested one at a time, each
	 * for about ten seconds at most.
	 */
	private void getListPic( List< AlarmRecord> lists, String password ) {
		for ( int i = 0; i < lists.size(); i++ ) {
			if ( lists.get( i ).isCheck != 1 ) {
				synchronized ( LoadImageService.class ) {
					String alarmPicturePath = lists.get( i ).alarmPictruePath;
					String loadPicPath = lists.get( i ).loadPicPath;
					LogUtils.info( "alarmPicturePath  = " + alarmPicturePath + ",loadPicPath = " + loadPicPath );
					Message msg = new Message();
					msg.what = DOWNLOAD_MSG;
					LoadImageBean loadIMageBean = new LoadImageBean();
					loadIMageBean.setDeviceId( lists.get( i ).deviceId );
					loadIMageBean.setPassword( password );
					loadIMageBean.setLocalPath( loadPicPath );
					loadIMageBean.setAlarmPath( alarmPicturePath );
					msg.obj = loadIMageBean;
					// A null handler means the service has been destroyed, so the remaining
					// records are skipped.
					if ( handler == null ) {
						return;
					}
					handler.sendMessage( msg );
					try {
						// Wait until the receiver reports the download or the timeout passes
						LoadImageService.class.wait( 10 * 1000 );
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Returns without a request when either the local path or the alarm path is empty, so a record
	 * missing a path is never downloaded.
	 */
	private void loadImage( String deviceId, String password, String path, String alarmPath ) {
		Log.e( "LoadImageService", "loadImage GetAllarmImage" + alarmPath + ",path = " + path );
		if ( TextUtils.isEmpty( path ) || TextUtils.isEmpty( alarmPath ) ) {
			return;
		}
		DeviceCommander.getInstance().getAlarmImage( deviceId, password, path, alarmPath );
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive( Context context, Intent intent ) {
			LogUtils.info( "LoadImageService onReceiver " + "intent = " + intent.getAction() );
			if ( intent.getAction().equals( "com.quareza.RET_GET_ALLARMIMAGE" ) ) {
				synchronized ( LoadImageService.class ) {
					// A missing errorCode extra falls back to a non-zero value and counts as a
					// failure. The reply's integer deviceId is compared as a string with the
					// static deviceId, so a reply for any other device is ignored.
					int errorcode = intent.getIntExtra( "errorCode", 8 );
					String filename = intent.getStringExtra( "filename" );
					int deviceId = intent.getIntExtra( "deviceId", 0 );
					Log.e( "LoadImageService", "receiver errorcode = " + errorcode + ", filename = " + filename + ",deviceId = " + LoadImageService.deviceId );
					if ( errorcode == 0 && !TextUtils.isEmpty( LoadImageService.deviceId ) && LoadImageService.deviceId.equals( String.valueOf( deviceId ) ) ) {
						// Files smaller than 5 KB are not accepted as alarm pictures
						File file = new File( filename );
						FileInputStream inputStream;
						try {
							inputStream = new FileInputStream( file );
							try {
								// available() is divided by 1024 using integer division, so 5,119
								// bytes gives 4 and is rejected, while 5,120 bytes gives 5 and is
								// accepted.
								int fileSize = inputStream.available() / 1024;
								if ( fileSize >= 5 ) {
									// The record is looked up by the active user, the current
									// device and the reply's filename used as the picture path; if
									// none is found, nothing is updated or broadcast.
									AlarmRecord alarmRecord = DataManager.findAlarmRecordByDeviceIdAndPicPath( getApplicationContext(), NpcCommon.mThreeNum, LoadImageService.deviceId, filename );
									if ( alarmRecord != null ) {
										//修改为玩查看
										alarmRecord.isCheck = 1;
										Log.e( "LoadImageService", "alarmRecord" + alarmRecord.alarmPictruePath );
										DataManager.updateAlarmRecord( getApplicationContext(), alarmRecord );
										//调用刷新
										Intent intent1 = new Intent();
										intent1.setAction( "com.quareza.REFRESH_ALARM_MESSAGE" );
										sendBroadcast( intent1 );
									}
								} else {
									return;
								}
							} catch ( IOException e ) {
								e.printStackTrace();
							}
						} catch ( FileNotFoundException e ) {
							e.printStackTrace();
						}
					}
					// Wakes the LoadThread waiting in getListPic so it moves on to the next record
					// before the ten-second timeout.
					LoadImageService.class.notifyAll();
				}
			}
		}
	};

	/**
	 * Method for registering broadcast
	 */
	public void regFilter() {
		Log.e( "LoadImageService", "regFilter" );
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction( "com.quareza.RET_GET_ALLARMIMAGE" );
		registerReceiver( receiver, intentFilter );
	}

	public class LoadThread extends Thread {
		public Context context;
		public String password;
		public boolean deviceAll;

		public LoadThread( Context context, boolean deviceAll, String password ) {
			this.context = context;
			this.password = password;
			this.deviceAll = deviceAll;
		}

		@Override
		public void run( ) {
			List< AlarmRecord> lists;
			// In all-devices mode each contact's own password is used instead of the password
			// passed in; the final RELOAD_MSG either starts the next pass or ends the run.
			if ( deviceAll ) {
				// Load the alarm information of all devices
				List< Contact> contacts = DataManager.findContactByActiveUser( context, NpcCommon.mThreeNum );
				for ( int i = 0; i < contacts.size(); i++ ) {
					Contact contact = contacts.get( i );
					// Set before the records are queried so that the receiver matches replies
					// against this contact while its pictures download.
					LoadImageService.deviceId = contact.getContactId();
					String password = contact.getPassword();
					lists = DataManager.findAlarmRecordByDeviceId( context, NpcCommon.mThreeNum, deviceId );
					getListPic( lists, password );
				}
			} else {
				// Load the alarm information for the specified device
				lists = DataManager.findAlarmRecordByDeviceId( context, NpcCommon.mThreeNum, deviceId );
				getListPic( lists, password );
			}
			if ( handler == null ) {
				return;
			}
			handler.sendEmptyMessage( RELOAD_MSG );
		}
	}
}
