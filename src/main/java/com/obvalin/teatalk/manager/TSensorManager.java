/*
 * Switches audio between speaker and handset using the proximity sensor. createSenssor sets up the
 * speaker helper and registers the listener at game rate; it does nothing while a sensor manager
 * is held. releaseSensor unregisters the listener and clears the manager, so a later createSenssor
 * registers again.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.utils.AudioSupport;

public class TSensorManager {

	private SensorManager mSensorManager;
	private Sensor mSensor; 
	public void createSenssor(){
		if(mSensorManager == null){
			AudioSupport.initSpeaker();
			mSensorManager = (SensorManager) RCSAppContext.getInstance().getContext()
					.getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			mSensorManager.registerListener(mSensorListener, mSensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	
	SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent event) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_PROXIMITY:
				// Readings in [0, maximum range) count as near. With a maximum range of 5, a
				// reading of 0 turns the speaker off and a reading of 5 takes the far branch.
				float value = event.values[0];
				// something close to the sensor: play through the handset
				if (value >= 0.0 && value < mSensor.getMaximumRange())
					handsetmodeMode();
				else
					telelectureMode();

				break;
			default:
				break;

			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	private void telelectureMode() {
		// In the far case, the speaker turns on unless the user setting prefers the handset. If
		// any object in the setting chain is missing, the output is left unchanged.
		if (RCSAppContext.getInstance() != null &&
			RCSAppContext.getInstance().getSettingManager() != null &&
			RCSAppContext.getInstance().getSettingManager().getUserSetting() != null ){
			if(RCSAppContext.getInstance().getSettingManager()
				.getUserSetting().isUseHandset() ){
				AudioSupport.speakOnFalse();
			}else{
				
				AudioSupport.speakOnTrue();
			}
		}

	}

	private void handsetmodeMode() {
		AudioSupport.speakOnFalse();
	}

	public void releaseSensor(){
		if(mSensorManager != null && mSensorListener != null)
			mSensorManager.unregisterListener(mSensorListener);
		mSensorManager = null;
	}
	
}
