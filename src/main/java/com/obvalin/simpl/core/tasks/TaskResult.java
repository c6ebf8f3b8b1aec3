/*
 * Defines a Binder callback with three calls, onSuc, onProc and onFailed, for reporting the
 * outcome of a task across processes. The caller side is the Proxy, which writes each call's
 * arguments into a Parcel and transacts them. The receiving side is a Stub subclass, whose
 * onTransact reads the arguments back in the same order and invokes the abstract method. A Bundle
 * argument travels as an int presence flag followed by its contents, so both sides must agree on
 * that layout and on the transaction codes.
 */
package com.obvalin.simpl.core.tasks;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Result callback of a core task, handed from the main process to the core: onProc reports
 * progress, onSuc or onFailed ends the task.
 */
public interface TaskResult extends android.os.IInterface {
	/**
	 * Receiving side: a subclass implements the three callbacks, and passing it to another process
	 * hands over a binder to this object.
	 */
	public static abstract class Stub extends android.os.Binder implements TaskResult {
		private static final java.lang.String DESCRIPTOR = "com.obvalin.simpl.core.tasks.TaskResult";

		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface in the same process return
			// this object directly instead of a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static TaskResult asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder that lives in this process yields the local object, so calls skip
			// parceling; a remote binder falls through to a new Proxy.
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof TaskResult))) {
				return ((TaskResult) iin);
			}
			return new TaskResult.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers interface descriptor queries without calling any callback.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onSuc: {
				// Checks the token the proxy wrote with writeInterfaceToken; a mismatch throws
				// SecurityException before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				// Reads in the order the proxy wrote: the string, then the flag, then the bundle
				// only when the flag is non-zero, so a null Bundle arrives as null.
				Bundle _arg1 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
				this.onSuc(_arg0, _arg1);
				// The proxy's readException returns normally after this.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onProc: {
				data.enforceInterface(DESCRIPTOR);
				Bundle _arg0 = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
				this.onProc(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onFailed: {
				data.enforceInterface(DESCRIPTOR);
				this.onFailed(data.readString());
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements TaskResult {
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
			public void onSuc(String info, Bundle data) throws RemoteException {
				// Parcels come from a pool; the finally block recycles both even when transact
				// throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(info);
					writeBundle(_data, data);
					// Flags 0 make the call synchronous, so the caller blocks until the remote
					// onSuc returns.
					mRemote.transact(Stub.TRANSACTION_onSuc, _data, _reply, 0);
					// Rethrows an exception the remote side recorded in the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onProc(Bundle data) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					writeBundle(_data, data);
					mRemote.transact(Stub.TRANSACTION_onProc, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onFailed(String reason) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(reason);
					mRemote.transact(Stub.TRANSACTION_onFailed, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Writes 1 and the bundle, or 0 for null, which is the layout the stub's readInt check
			 * expects.
			 */
			private static void writeBundle(android.os.Parcel parcel, Bundle bundle) {
				if ((bundle != null)) {
					parcel.writeInt(1);
					bundle.writeToParcel(parcel, 0);
				} else {
					parcel.writeInt(0);
				}
			}
		}

		/**
		 * The stub and proxy share these constants, so any other copy of this interface must use
		 * the same numbering from FIRST_CALL_TRANSACTION.
		 */
		static final int TRANSACTION_onSuc = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onProc = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onFailed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	public void onSuc(String info, Bundle data) throws android.os.RemoteException;

	public void onProc(Bundle data) throws android.os.RemoteException;

	public void onFailed(String reason) throws android.os.RemoteException;
}
