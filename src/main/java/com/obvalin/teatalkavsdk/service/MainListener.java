/*
 * Binder interface with three calls. coreToMain sends an action, an error code and an optional
 * Bundle; getSmileyCharSequence turns text, a size and a flag into a CharSequence; getNavAddr
 * returns a string. Stub is the receiving side: onTransact checks the descriptor token, reads the
 * arguments in a fixed order, calls the implementation and writes the result. Proxy is the calling
 * side and writes the same fields in the same order, so both halves must change together.
 * asInterface returns the object itself when the binder lives in this process and otherwise wraps
 * it in a Proxy.
 */
package com.obvalin.teatalkavsdk.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

public interface MainListener extends IInterface{
    public static abstract class Stub extends Binder implements MainListener{
        /**
         * Proxy writes this token and enforceInterface checks it. The code spells the string out
         * literally in each place, so every copy must match.
         */
        private static final String DESCRIPTOR = "com.obvalin.teatalkavsdk.service.MainListener";

        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2. Proxy and onTransact both dispatch on
         * these, so the numbering must stay the same on both sides.
         */
        static final int TRANSACTION_coreToMain = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getSmileyCharSequence = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getNavAddr = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * attachInterface makes queryLocalInterface on this binder return the object itself to
         * in-process callers.
         */
        public Stub() {
            this.attachInterface((IInterface) this, "com.obvalin.teatalkavsdk.service.MainListener");
        }

        public static MainListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.obvalin.teatalkavsdk.service.MainListener");
            // No local interface means the binder belongs to another process, so calls go through
            // a Proxy that parcels them.
            if (iInterface == null || !(iInterface instanceof MainListener)){
                return new MainListener.Stub.Proxy(binder);
            }
            return (MainListener)iInterface;
        }

        public IBinder asBinder() {
            return (IBinder) this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }

                case TRANSACTION_coreToMain:{
                    data.enforceInterface("com.obvalin.teatalkavsdk.service.MainListener");
                    String intent = data.readString();
                    int arg0 = data.readInt();
                    Bundle arg1;
                    // A leading int of 0 marks a null Bundle; any other value means a Bundle
                    // follows.
                    if (0 != data.readInt())
                        arg1 = Bundle.CREATOR.createFromParcel(data);
                    else
                        arg1 = null;
                    this.coreToMain(intent, arg0, arg1);
                    reply.writeNoException();
                    // The Bundle is written back after the call, so changes the implementation
                    // makes to it reach the caller, which reads them in Proxy.coreToMain.
                    if (arg1 != null) {
                        reply.writeInt(1);
                        arg1.writeToParcel(reply, 1);
                    }
                    else
                        reply.writeInt(0);
                    return true;
                }

                case TRANSACTION_getSmileyCharSequence:{
                    data.enforceInterface("com.obvalin.teatalkavsdk.service.MainListener");
                    CharSequence cs = null;
                    if (0 != data.readInt())
                        cs = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    float size = data.readFloat();
                    // Booleans travel as ints: 0 is false and any other value is true.
                    boolean bSmileyCode = (0 == data.readInt())? false :true;
                    cs = this.getSmileyCharSequence(cs, size, bSmileyCode);
                    reply.writeNoException();
                    if (cs!=null) {
                        reply.writeInt(1);
                        TextUtils.writeToParcel(cs, reply, 1);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNavAddr:{
                    data.enforceInterface("com.obvalin.teatalkavsdk.service.MainListener");
                    String str = this.getNavAddr();
                    reply.writeNoException();
                    reply.writeString(str);
                    return true;
                }

                // Answers the descriptor query for INTERFACE_TRANSACTION without checking a token.
                case INTERFACE_TRANSACTION:{
                    reply.writeString("com.obvalin.teatalkavsdk.service.MainListener");
                    return true;
                }
            }
        }

        private static class Proxy implements MainListener{
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.obvalin.teatalkavsdk.service.MainListener";
            }

            public void coreToMain(String action, int err, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obvalin.teatalkavsdk.service.MainListener");
                    data.writeString(action);
                    data.writeInt(err);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 make this a blocking two-way call. readException rethrows an
                    // exception reported by the receiving side.
                    this.mRemote.transact(TRANSACTION_coreToMain, data, reply, 0);
                    reply.readException();
                    // Reads back the Bundle that onTransact writes after the call, into the
                    // caller's own object.
                    if (0 != reply.readInt())
                        bundle.readFromParcel(reply);
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public CharSequence getSmileyCharSequence(CharSequence cs, float size, boolean smileyCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.obvalin.teatalkavsdk.service.MainListener");
                    if (cs != null) {
                        data.writeInt(1);
                        TextUtils.writeToParcel(cs, data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeFloat(size);
                    // Encoded as 1 for true and 0 for false, matching the read in onTransact.
                    data.writeInt((!smileyCode)?0:1);
                    this.mRemote.transact(TRANSACTION_getSmileyCharSequence, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt())
                        cs = (CharSequence)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(reply);
                    else
                        cs = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return cs;
            }

            public String getNavAddr() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String str = null;
                try {
                    data.writeInterfaceToken("com.obvalin.teatalkavsdk.service.MainListener");
                    this.mRemote.transact(TRANSACTION_getNavAddr, data, reply, 0);
                    reply.readException();
                    // Reads the string the Stub wrote; it may be null.
                    str = (String)reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return str;
            }
        }
    }
    public void coreToMain(String action, int err, Bundle bundle) throws RemoteException;
    public CharSequence getSmileyCharSequence(CharSequence cs, float size, boolean smileyCode) throws RemoteException;
    public String getNavAddr() throws RemoteException;
}
