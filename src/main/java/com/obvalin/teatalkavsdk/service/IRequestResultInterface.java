/*
 * Binder interface with a single call, onResult, which carries an int and an optional Bundle
 * between processes. Stub receives the transaction and unpacks it for onResult. Proxy, which
 * asInterface returns for a remote binder, packs the arguments and sends them. Each Bundle is
 * preceded by an int flag: 1 when present and 0 for null.
 */
package com.obvalin.teatalkavsdk.service;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * 请求信息的中转
 * 提供异步请求的处理
 */
public interface IRequestResultInterface extends android.os.IInterface {
	public static abstract class Stub extends android.os.Binder implements IRequestResultInterface {
		private static final java.lang.String DESCRIPTOR = "com.obvalin.teatalkavsdk.service.IRequestResultInterface";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IRequestResultInterface 
		 * interface, generating a proxy if needed.
		 */
		public static IRequestResultInterface asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}

			// queryLocalInterface returns the Stub itself when the binder lives in this process,
			// so calls skip parceling; otherwise a Proxy wraps the remote binder.
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRequestResultInterface))) {
				return ((IRequestResultInterface) iin);
			}
			return new IRequestResultInterface.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onResult: {
				// Fails unless the caller wrote the same descriptor token, which Proxy.onResult
				// writes first.
				data.enforceInterface(DESCRIPTOR);
				//请求回调的操作结果             
				//携带操作的数据
				int _arg0 = data.readInt();
				Bundle _arg1;
				if ((0 != data.readInt())) {
					_arg1 = Bundle.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				this.onResult(_arg0, _arg1);
				reply.writeNoException();
				// The Bundle is written back after onResult, so any changes the implementation
				// made to it return to the caller, which reads them into its own Bundle.
				if (_arg1 != null) {
					reply.writeInt(1);
					_arg1.writeToParcel(reply,android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRequestResultInterface {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onResult(int resultAction, Bundle resultData) throws RemoteException {

				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(resultAction);
					if ((resultData != null)) {
						_data.writeInt(1);
						resultData.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
					// Rethrows any exception the remote side recorded, before the reply body is
					// read.
					_reply.readException();
					// A flag of 1 means the reply carries the Bundle back. Stub echoes the flag it
					// received, so resultData is non-null here whenever this flag is 1.
					if ((0 != _reply.readInt())) {
						resultData.readFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void onResult(int resultAction, Bundle resultData) throws android.os.RemoteException;
}
