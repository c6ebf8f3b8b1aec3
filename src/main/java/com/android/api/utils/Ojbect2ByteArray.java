/*
 * Round-trips objects through Java serialization in memory; a failure is printed and becomes null.
 * Since a serialized null also decodes to null, a null result alone does not show an error.
 */
package com.android.api.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of a (Serializable) object to bytes and back; null on failure.
 */
public class Ojbect2ByteArray {

    public static byte[] oject2ByteArray(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Closing flushes the stream's internal buffer into bos; reading bos earlier could
            // give a truncated array.
            oos.close();
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object byteArray2Object(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // A class missing in this process gives ClassNotFoundException and corrupt bytes an
            // IOException; both end as null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
