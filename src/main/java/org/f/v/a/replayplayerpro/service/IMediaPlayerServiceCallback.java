/*
 * Binder interface through which a player service pushes view refreshes, list refreshes, a
 * buffering percentage, progress updates and a close request to a client, following the standard
 * Stub/Proxy pattern. A sender calls Proxy methods, which write the interface token and arguments
 * into a Parcel and send a one-way transaction. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments in the same order and calls the implementing method. The TRANSACTION_
 * codes and the argument order are what tie the two sides together, so both must change together.
 */
package org.f.v.a.replayplayerpro.service;

public interface IMediaPlayerServiceCallback extends android.os.IInterface {
	public abstract class Stub extends android.os.Binder
	implements IMediaPlayerServiceCallback {
		/**
		 * Every Proxy call writes this token and onTransact checks it with enforceInterface. A
		 * mismatch makes enforceInterface throw SecurityException instead of dispatching the call.
		 */
		private static final java.lang.String DESCRIPTOR = "org.f.v.a.replayplayerpro.service.IMediaPlayerServiceCallback";

		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface return it directly
			// inside the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from the same process comes back as the Stub itself,
		 * so calls run directly without parcels. Any other binder is wrapped in a Proxy.
		 */
		public static IMediaPlayerServiceCallback asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMediaPlayerServiceCallback))) {
				return ((IMediaPlayerServiceCallback) iin);
			}
			return new IMediaPlayerServiceCallback.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
						throws android.os.RemoteException {
			switch (code) {
			// Answers a descriptor query from the Binder framework by writing DESCRIPTOR into the
			// reply.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_updateView: {
				data.enforceInterface(DESCRIPTOR);
				boolean updatelist;
				// The boolean is sent as an int: Proxy writes 1 or 0, and any nonzero value reads
				// back as true.
				updatelist = (0 != data.readInt());
				this.updateView(updatelist);
				return true;
			}
			case TRANSACTION_updateList: {
				data.enforceInterface(DESCRIPTOR);
				this.updateList();
				return true;
			}
			case TRANSACTION_onBufferingUpdate: {
				data.enforceInterface(DESCRIPTOR);
				int percent;
				percent = data.readInt();
				this.onBufferingUpdate(percent);
				return true;
			}
			case TRANSACTION_startProgress: {
				data.enforceInterface(DESCRIPTOR);
				long max;
				max = data.readLong();
				this.startProgress(max);
				return true;
			}
			case TRANSACTION_stopProgress: {
				data.enforceInterface(DESCRIPTOR);
				this.stopProgress();
				return true;
			}
			case TRANSACTION_progress: {
				data.enforceInterface(DESCRIPTOR);
				long pos,max;
				// pos is read before max, matching the write order in Proxy.progress. Changing
				// either order would silently swap the two values.
				pos = data.readLong();
				max = data.readLong();
				this.progress(pos,max);
				return true;
			}		
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				this.close();
				return true;
			}
			}
			// Codes not handled above fall through to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
		IMediaPlayerServiceCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void updateView(boolean updatelist)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((updatelist) ? (1) : (0)));
					// FLAG_ONEWAY makes transact return without waiting for the receiver, which is
					// why no reply parcel is passed or read.
					mRemote.transact(Stub.TRANSACTION_updateView, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}

			@Override
			public void updateList()
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_updateList, _data, null,
							android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onBufferingUpdate(int percent)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(percent);
					mRemote
					.transact(Stub.TRANSACTION_onBufferingUpdate,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void startProgress(long max) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(max);
					mRemote
					.transact(Stub.TRANSACTION_startProgress,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void stopProgress()
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote
					.transact(Stub.TRANSACTION_stopProgress,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void progress(long pos, long max) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(pos);
					_data.writeLong(max);
					mRemote
					.transact(Stub.TRANSACTION_progress,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void close()
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote
					.transact(Stub.TRANSACTION_close,
							_data, null, android.os.IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION. Proxy and onTransact both use these
		 * constants, and both ends of a connection must agree on the numbers.
		 */
		static final int TRANSACTION_updateView = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_updateList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onBufferingUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_startProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stopProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_progress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_close = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
	}

	/**
	 * Remote calls reach the implementation on a Binder thread, while same-process callers run
	 * these methods on their own thread.
	 */
	public void updateView(boolean updatelist)
			throws android.os.RemoteException;

	public void updateList()
			throws android.os.RemoteException;

	public void onBufferingUpdate(int percent)
			throws android.os.RemoteException;

	public void startProgress(long max) throws android.os.RemoteException;

	public void stopProgress()
			throws android.os.RemoteException;

	public void progress(long pos, long max) throws android.os.RemoteException;

	public void close()
			throws android.os.RemoteException;
}
