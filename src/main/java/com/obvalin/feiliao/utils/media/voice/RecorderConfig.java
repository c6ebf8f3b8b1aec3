/*
 * Plain holder of recorder settings: AMR mode, pitch and tempo changes, and optional file output.
 */
package com.obvalin.feiliao.utils.media.voice;

public class RecorderConfig {
	
    int amrMode;
	
	int pitchSemiTones;	// 不同的变声效果
	
	float tempoChange;	// 变速效果，控制语速
	
	boolean enableOutputToFile;
	
	String  filePath;   // output files
}
