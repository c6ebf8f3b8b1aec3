package com.obvalin.teatalkavsdk.audio;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
* @file	AmrUtils.java
* @brief add or remove '#!AMR\n' header
*/
public class AmrUtils {
	/** AMR 4.75 kbit/s */
	public static final int AMR_MODE_475 = 0;
	/** AMR 5.15 kbit/s */
	public static final int AMR_MODE_515 = 1;
	/** AMR 5.90 kbit/s */
	public static final int AMR_MODE_59 = 2;
	/** AMR 6.70 kbit/s */
	public static final int AMR_MODE_67 = 3;
	/** AMR 7.40 kbit/s */
	public static final int AMR_MODE_74 = 4;
	/** AMR 7.95 kbit/s */
	public static final int AMR_MODE_795 = 5;
	/** AMR 10.2 kbit/s */
	public static final int AMR_MODE_102 = 6;
	/** AMR 12.2 kbit/s */
	public static final int AMR_MODE_122 = 7;
	
	/**
	 * @brief getAmrModeFromFile
	 * <p>Prototype   : public static int getAmrModeFromFile(String amrfilename) 
	 * 
	 * @param amrfilename
	 * @return	AmrUtils.AMR_MODE_XXX, default AmrUtils.AMR_MODE_74
	 */
	public static int getAmrModeFromFile(String amrfilename) {
		// Any failure below (unreadable file, short read, unknown frame byte) falls back to this
		// 7.40 kbit/s default.
		int mode = AMR_MODE_74;

        try {
        	File file = new File(amrfilename);
            if (!file.exists()) {
                return AMR_MODE_74;
            }
            
			FileInputStream instr = new FileInputStream(file);
			byte[] headerBytes = new byte[6];
			instr.read(headerBytes);

			// Decodes with the platform charset; the six magic bytes are ASCII, so only an exact
			// "#!AMR\n" prefix matches.
			String header = new String(headerBytes);
			if (header.equals("#!AMR\n")) {
				byte[] fileBytes = new byte[1];
				instr.read(fileBytes);
				
				// first frame header byte: frame type in bits 3..6
				switch (fileBytes[0]) {
				case 4:
					mode = AMR_MODE_475;
					break;
					
				case 12:
					mode = AMR_MODE_515;
					break;
					
				case 20:
					mode = AMR_MODE_59;
					break;
					
				case 28:
					mode = AMR_MODE_67;
					break;
					
				case 36:
					mode = AMR_MODE_74;
					break;
					
				case 44:
					mode = AMR_MODE_795;
					break;
					
				case 52:
					mode = AMR_MODE_102;
					break;
					
				case 60:
					mode = AMR_MODE_122;
					break;
				}
			}
			// Not reached if a read throws, so the stream stays open on that path.
			instr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

        return mode;
	}
	
	/**
	 * @brief checkAmrHeader
	 * <p>Description : check the amr audio file has the header
	 * <p>Prototype   : public static boolean checkAmrHeader(String filename)
	 * 
	 * @param filename	amr audio file path
	 * @return	true : has header; false : no header
	 */
	public static boolean checkAmrHeader(String filename) {
		boolean hasHeader = false;
		
        FileInputStream instr  = null;
        try {
        	File file = new File(filename);
            if (!file.exists()) {
                return hasHeader;
            }
            
			instr = new FileInputStream(file);
			byte[] headerBytes = new byte[6];
			instr.read(headerBytes);

			String header = new String(headerBytes);
			if (header.equals("#!AMR\n")) {
				hasHeader = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
        }finally {
			if(instr != null){
				try {
					instr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return hasHeader;
	}
	
	/**
	 * @brief addAmrHeaderToFile
	 * <p>Description : add the amr audio header to file
	 * <p>Prototype   : public static void addAmrHeaderToFile(String rawAmrfilename, String newAmrfilename)
	 * 
	 * @param rawAmrfilename	the old amr audio file path which has no header
	 * @param newAmrfilename	the new amr audio file path has the header
	 */
	public static void addAmrHeaderToFile(String rawAmrfilename, String newAmrfilename) {
		if (TextUtils.isEmpty(rawAmrfilename)) {
			return;
		}
		
        File rawFile = new File(rawAmrfilename);
        if (!rawFile.exists()) {
            return;
        }
        
        if (TextUtils.isEmpty(newAmrfilename)) {
			return;
		}
        
        File newFile = new File(newAmrfilename);
        if (newFile.exists()) {
            // Treats an existing output exactly six bytes longer than the input as already
            // carrying the header and leaves it untouched.
            if (newFile.length() - rawFile.length() == 6) {
            	return;
            }
        }
        
        try {
			InputStream input = new FileInputStream(rawFile);
			// Reads the whole file into memory in one call; the cast limits this to files under 2
			// GB.
			byte[] dataInput = new byte[(int) rawFile.length()];
			input.read(dataInput);
			input.close();
			
			// Writes to a sibling path with "1" appended, then renames it over the target, so the
			// target is only replaced after a complete write.
			File outFile1 = new File(newAmrfilename + "1");
	        outFile1.createNewFile();
	        
			OutputStream output = new FileOutputStream(outFile1);
			byte[] header = { 0x23, 0x21, 0x41, 0x4d, 0x52, 0x0A };
			output.write(header);
			output.write(dataInput);
			output.flush();
			output.close();
			
			// Removes the old target now so the rename can replace it.
			newFile.delete();
			outFile1.renameTo(newFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * @brief removeAmrHeaderToFile
	 * <p>Description : remove the amr audio header to file
	 * <p>Prototype   : public static void removeAmrHeaderToFile(String filename)
	 * 
	 * @param filename	the old amr audio file path which has the header
	 */
	public static void removeAmrHeaderToFile(String filename) {
        File file = new File(filename);
        if (!file.exists() || file.length() < 6) {
            return;
        }
        
        try {
			InputStream input = new FileInputStream(file);
			// Assumes the file starts with the six-byte header; files shorter than six bytes
			// are skipped above.
			byte[] dataInput = new byte[(int) file.length() - 6];
			input.skip(6);
			input.read(dataInput, 0, (int) (file.length() - 6));
			input.close();
			
			File outFile = new File(filename + "1");
	        outFile.createNewFile();
			OutputStream output = new FileOutputStream(outFile);
			output.write(dataInput);
			output.flush();
			output.close();
			
			// Same temp-then-rename pattern as addAmrHeaderToFile; the result overwrites the input
			// path.
			file.delete();
			outFile.renameTo(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
